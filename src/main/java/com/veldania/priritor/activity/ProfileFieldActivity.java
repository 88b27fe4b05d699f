package com.veldania.priritor.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import app.net2.HttpResponse;
import profile.UpdateProfileRequest;

/**
 * Edits one field of the user's profile: the field's value in a text box; saving sends it with an
 * UpdateProfileRequest, stores the user and goes back.
 */
public abstract class ProfileFieldActivity extends BaseActivity {

    /**
     * apply changes this user before the reply arrives. After an error the change stays in memory
     * but is not saved.
     */
    protected User user;
    private EditText input;

    /** The field's value as the user has it. */
    protected abstract String currentValue();

    /** Sets the value on the user, and on the request (the other fields null). */
    protected abstract void apply(String value, UpdateProfileRequest request);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserManager.getInstance().getUser();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(this);
        // Ids let the views restore their state, such as typed text, when the screen is recreated.
        input.setId(R.id.profile_field_input);
        input.setText(currentValue());
        Button save = new Button(this);
        save.setId(R.id.profile_field_save);
        save.setText(R.string.post_ok);
        save.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                UpdateProfileRequest request = new UpdateProfileRequest(50001, ProfileFieldActivity.this);
                // The value is trimmed first. An empty value is sent as it is.
                apply(input.getText().toString().trim(), request);
                requestManager.enqueue(request);
            }
        });
        root.addView(input);
        root.addView(save);
        setContentView(root);
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        // The user is stored only once a response arrives, then the screen closes.
        UserManager.getInstance().saveUser(user);
        finish();
    }

    @Override
    public void onHttpError(HttpResponse request) {
        // The screen stays open after an error, so the user can save again.
        Toast.makeText(this, R.string.modification_request_error, Toast.LENGTH_SHORT).show();
    }
}
