package com.priritor.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.ToastUtil;
import com.zaipingshan.R;

import app.account.LoginRequest;
import app.dialog.PullNewManager;
import app.net2.HttpError;
import app.net2.HttpResponse;

/**
 * The login screen that LoginLauncher opens: login name and password, sent as a LoginRequest.
 * With the extra "Only_Login" it only logs in and goes back; without it, it goes on to the main
 * screen. The result is RESULT_OK after a login.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String ONLY_LOGIN = "Only_Login";

    private EditText userNameInput;
    private EditText passwordInput;
    private View loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameInput = (EditText) findViewById(R.id.et_login_username);
        passwordInput = (EditText) findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Going back finishes without setting a result, so the caller sees RESULT_CANCELED.
        if (v.getId() == R.id.goBack) {
            finish();
            return;
        }
        // The name is trimmed but the password is not, so spaces in the password count.
        String userName = userNameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, getString(R.string.login_input_empty));
            return;
        }
        // The button stays disabled until a reply comes, so a second tap cannot send a second
        // login. Only the error path enables it again, because success finishes the screen.
        loginButton.setEnabled(false);
        LoginRequest request = new LoginRequest(10001, this);
        request.setParams(userName, password);
        requestManager.enqueue(request);
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        User user = request.getResult();
        // The work after a login: the account is stored as the logged-in user, and the live,
        // trade and invite accounts follow it.
        PullNewManager.getInstance(this).loginSuccess(user);
        // The result is set before finish so the caller receives RESULT_OK. Without the ONLY_LOGIN
        // extra the flag reads false and the main screen opens first.
        setResult(RESULT_OK);
        if (!getIntent().getBooleanExtra(ONLY_LOGIN, false)) {
            MainActivity.invoke(this);
        }
        finish();
    }

    @Override
    public void onHttpError(HttpResponse request) {
        loginButton.setEnabled(true);
        HttpError error = request.getError();
        // Code 0 with a response shows that response's own message. Every other failure shows the
        // network error text.
        if (error.getCode() == 0 && error.getResponse() != null) {
            ToastUtil.show(this, error.getResponse().getMessage(), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(this, getString(R.string.user_login_networkerror));
        }
    }
}
