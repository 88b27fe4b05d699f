/*
 * Robolectric tests of PullNewManager's work after a login, its clipboard invite handling and its
 * set-password prompt, with a local Backend serving canned replies by host and path. Before each
 * test the manager's singleton is cleared and a Backend is started. After each test the Backend is
 * stopped and the dispatcher's observers are cleared, so no state passes from one test to the
 * next. Requests finish on other threads, so the tests poll with waitFor until the Backend records
 * a request or the screen or clipboard changes.
 */
package app.dialog;

import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priritor.platform.activity.LoginActivity;
import com.priritor.platform.utils.LoginLauncher;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.pullnew.PullNewActivity;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.google.gson.Gson;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import app.codec.Encoder;
import app.net2.NetworkUtils;
import app.user.session.UserSession;
import stubs.backend.Backend;

/** The work after a login, the clipboard invite and the set-password prompt, the backend stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class PullNewManagerTest {

    /**
     * The hosts the Backend matches replies on: API for the d3api2 scripts and LEGACY for the
     * invite lookup.
     */
    private static final String API = "api2-test.mobile.example";
    private static final String LEGACY = "cloud-test.corp.example";
    private static final String INVITER = "/Interface/getInviter";

    private Backend backend;

    @Before
    public void start() throws Exception {
        // the manager and the dispatcher are singletons of the process: each test starts afresh
        setStatic(PullNewManager.class.getDeclaredField("instance"), null);
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stop() throws Exception {
        backend.stop();
        // The dispatcher instance lives on between tests, so the observers registered during one
        // test are removed here. setAccessible makes the field readable whatever its access level.
        Field observers = NetworkUtils.class.getDeclaredField("observers");
        observers.setAccessible(true);
        ((List<?>) observers.get(NetworkUtils.getInstance())).clear();
    }

    @Test
    public void loginHandsTheAccountToTheWorkAfterALogin() throws Exception {
        // The login reply carries userId 42, token t42 and refreshToken r42, the values checked
        // after the login.
        backend.answer(API, "/d3api2/user/login.groovy",
                "{\"head\":{\"status\":200},\"body\":{\"userId\":42,\"userName\":\"zhang\",\"token\":\"t42\",\"refreshToken\":\"r42\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginLauncher.startLogin(host, true);
        // The login screen is built from the intent LoginLauncher started on the host, so it
        // receives the same extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("zhang");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // The login counts as handled once the follow-up token request reaches the Backend.
        waitFor(() -> backend.request("/d3api2/user/login.token.groovy") != null);

        assertTrue(backend.request("/d3api2/user/login.token.groovy").query.contains("token=t42"));
        assertTrue(UserSession.isLoggedIn());
        assertEquals("r42", PreferenceUtils.getString("refreshToken", null));
        // The stored user name is the Encoder form of the typed name, not the plain text.
        assertEquals(Encoder.encode("zhang"), PreferenceUtils.getString("ydy_trade_username", null));
    }

    @Test
    public void aClipboardInviteOpensTheInviteScreen() throws Exception {
        backend.answer(LEGACY, INVITER, "{\"head\":{\"status\":200},\"body\":{\"userid\":\"7\",\"username\":\"李四\","
                + "\"organization\":\"茶友会\",\"org_alias\":\"chayou\",\"shequn_invite\":0}}");
        // The invite code sits between two # marks inside other text, and the test expects it to
        // be found there.
        copy("复制这段话 #ABCDEFGHIJ# 打开应用");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the main screen reads the clipboard, looks up the inviter and starts the invite
        // screen.
        Intent invite = waitForStart(PullNewActivity.class);

        assertTrue(backend.request(INVITER).query.contains("invite_code=ABCDEFGHIJ"));
        PullNewActivity screen = Robolectric.buildActivity(PullNewActivity.class, invite).setup().get();
        // The invite screen builds its title from the inviter's username followed by 邀请你加入.
        assertEquals("李四 邀请你加入", ((TextView) screen.findViewById(R.id.tv_inviter_name)).getText().toString());
        assertEquals("茶友会", ((TextView) screen.findViewById(R.id.tv_community_name)).getText().toString());
    }

    @Test
    public void anOwnInviteIsDroppedAndAFailedLookupTurnsTheInviteFlowOff() throws Exception {
        // The logged-in user's id, 7, equals the inviter's userid, which makes the invite the
        // user's own.
        logIn(7);
        backend.answer(LEGACY, INVITER, "{\"head\":{\"status\":200},\"body\":{\"userid\":\"7\",\"username\":\"我\"}}");
        copy("#ABCDEFGHIJ#");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An own invite is used up by emptying the clipboard, and no screen is started.
        waitFor(() -> clipboardText().trim().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());

        backend.answer(LEGACY, INVITER, "{\"head\":{\"status\":500,\"message\":\"无效的邀请码\"},\"body\":{}}");
        // The second code is wrapped in @ marks, and its lookup gets a 500 envelope.
        copy("@KLMNOPQRST@");
        PullNewManager.getInstance(main).readClipboardInvite();
        // The flag is still off right after the call, so the lookup runs asynchronously; it turns
        // on only after the failure comes back.
        assertFalse(PullNewManager.isLaxinOff());
        waitFor(PullNewManager::isLaxinOff);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aUserWithoutPasswordIsPromptedToSetOne() throws Exception {
        logIn(8);
        // isSetPwd 0 with isBindMobile 1 is the case that brings up the set-password prompt.
        backend.answer(API, "/d3api2/user/security.info.groovy", "{\"head\":{\"status\":200},\"body\":{\"isSetPwd\":0,\"isBindMobile\":1}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PullNewManager.SetPasswordGuideDialog);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("处置：【设置密码】", ((TextView) prompt.findViewById(R.id.tv_content_2)).getText().toString());
        // Showing the prompt records the time it was first shown.
        assertTrue(PreferenceUtils.getLong("action_show_set_password_phone_first_time", 0L) > 0);
        ((CheckBox) prompt.findViewById(R.id.cb_not_show_again)).setChecked(true);
        prompt.findViewById(R.id.tv_cancel).performClick();
        // Runs what the click queued on the main looper before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // With "not show again" checked, cancelling stores that choice together with the time of
        // this showing.
        assertTrue(PreferenceUtils.getBoolean("action_show_set_password_phone", false));
        assertTrue(PreferenceUtils.getLong("action_show_set_password_phone_last_time", 0L) > 0);
    }

    private static void logIn(long userId) {
        // Builds a user with the given id and fixed other fields, and stores it as the current
        // user through UserManager.
        User user = new Gson().fromJson("{\"userId\":" + userId + ",\"userName\":\"u\",\"token\":\"t\",\"userType\":\"1\"}", User.class);
        UserManager.getInstance().saveUser(user);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static void copy(String text) {
        clipboard().setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static String clipboardText() {
        // Reads the first item of the primary clip as text; this fails if the clipboard holds no
        // clip.
        return clipboard().getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Intent waitForStart(Class<?> screen) throws Exception {
        // A one-element array lets the lambda keep the intent it finds.
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll takes the next started activity and compares its component class name.
            // Non-matching intents are skipped, and the first match is kept.
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void setStatic(Field field, Object value) throws Exception {
        field.setAccessible(true);
        field.set(null, value);
    }
}
