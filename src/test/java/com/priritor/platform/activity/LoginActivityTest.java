/*
 * Exercises the login screen as LoginLauncher opens it, with the stub backend answering the login
 * path. open lets a plain host activity call the launcher, takes the intent it started and builds
 * LoginActivity from it, so whatever the launcher puts in the intent reaches the screen. type
 * fills the name and password fields. The first test checks that a good reply leaves the session
 * logged in with the returned token, sets an OK result and starts the main screen. The second
 * checks the empty-field toast, which sends nothing, and then the server's refusal message.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.priritor.platform.utils.LoginLauncher;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import app.user.session.UserSession;
import stubs.backend.Backend;

/** Login from LoginLauncher: the account is stored as logged in; empty fields and a refusal are told. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/user/login.groovy";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void loginStoresTheUserAndGoesOnToTheMainScreen() throws Exception {
        // The token t42 in this reply is what UserManager must hold afterwards.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200},\"body\":{\"userId\":42,\"userName\":\"zhang\",\"token\":\"t42\"}}");
        final LoginActivity login = open(false);
        type(login, "zhang", "secret");
        login.findViewById(R.id.btn_login).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The activity finishing marks the reply as handled; the session and result checks
                // below depend on it.
                return login.isFinishing();
            }
        });

        assertTrue(UserSession.isLoggedIn());
        assertEquals("t42", UserManager.getInstance().getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The request body is form-encoded and must carry the typed user name.
        assertTrue(backend.requests().get(0).body.contains("username=zhang"));
    }

    @Test
    public void emptyFieldsAndARefusalAreToldAndNobodyLogsIn() throws Exception {
        backend.answer(HOST, PATH, "{\"head\":{\"status\":401,\"message\":\"密码错误\"},\"body\":{}}");
        final LoginActivity login = open(true);
        // A filled name with an empty password is enough for the empty-input toast.
        type(login, "zhang", "");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
        // The empty-field check happens before any request, so the backend has recorded nothing.
        assertEquals(0, backend.requests().size());

        // The second attempt has a non-empty password, so it reaches the server and gets the 401
        // reply primed above.
        type(login, "zhang", "wrong");
        login.findViewById(R.id.btn_login).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal the button is usable again, no session exists and the screen stays
        // open.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertTrue(!UserSession.isLoggedIn() && !login.isFinishing());
    }

    /**
     * Builds a bare Activity as host, has LoginLauncher start the login from it, and rebuilds that
     * started intent as a real LoginActivity. getNextStartedActivity takes the intent off the
     * host's queue of started intents.
     */
    private static LoginActivity open(boolean onlyLogin) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.startLogin(host, onlyLogin);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
    }
}
