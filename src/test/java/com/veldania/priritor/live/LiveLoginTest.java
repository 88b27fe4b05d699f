/*
 * Runs the live module's IM login against a local Backend that serves canned JSON. setUp starts a
 * fresh backend, saves a signed-in User and clears the TLS-login flag; tearDown stops the backend.
 * The first test goes through LiveLauncher and polls TIMManager until the session and profile
 * match. It then checks the sign request, the cached sign, a profile update and logout. The second
 * test drives LoginManager.login2 directly against a server error and counts how often the
 * callback reports failure.
 */
package com.veldania.priritor.live;

import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.TIMManager;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import live.callback.LoginCallback;
import live.login.LoginManager;
import stubs.backend.Backend;

/**
 * The live module's IM login after the app's login: a sign from the server (1006), cached, then
 * the IM session and the AV session; the profile follows; logout ends both.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLoginTest {

    /**
     * The backend matches answers by this host and path, so both must equal what the sign request
     * uses or it goes unanswered.
     */
    private static final String HOST = "api2-test.mobile.example";
    private static final String SIGN_PATH = "/d3api2/live/user.sign.groovy";

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new backend per test keeps requests() limited to this test's calls, so index 0 below
        // is the first request of this login.
        backend = new Backend(new File("stubs/backend/data")).start();
        app = RuntimeEnvironment.getApplication();
        // Seeds the app user with id 5; the same id, name and image are passed to
        // LiveLauncher.login and checked against the IM session and profile.
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{\"userId\":5,\"userType\":\"1\",\"name\":\"小明\",\"image\":\"http://img/5.png\"}", User.class));
        // Starting from false means the later assertTrue can only pass if this login set the flag.
        LiveSdk.setIsTLSLoginSuccess(app, false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aSignedInUserGetsASignThenTheImAndAvSessionsAndLogsOut() throws Exception {
        // Status 200 with signId "sig-5"; that value is what the cache check expects to read back.
        backend.answer(HOST, SIGN_PATH, "{\"head\":{\"status\":200},\"body\":{\"signId\":\"sig-5\"}}");
        LiveLauncher.init(app);
        LiveLauncher.login("5", "小明", "http://img/5.png");
        // Both conditions are needed because the profile nickname can arrive after the login user
        // is set.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "5".equals(TIMManager.getInstance().getLoginUser()) && "小明".equals(
                        TIMManager.getInstance().getSelfProfile().getNickName());
            }
        });
        assertTrue(backend.requests().get(0).query.contains("userId=5"));
        assertTrue(LiveSdk.isTLSLoginSuccess());
        // Clearing the in-memory sign before getCache proves the sign was persisted, not merely
        // held in the singleton.
        MySelfInfo.getInstance().setSignId(null);
        MySelfInfo.getInstance().getCache(app);
        assertEquals("sig-5", MySelfInfo.getInstance().getSignId());

        // A null face URL leaves the existing image in place, as the second assertion below shows.
        LiveSdk.updateProfile("新名字", null);
        idle();
        assertEquals("新名字", TIMManager.getInstance().getSelfProfile().getNickName());
        assertEquals("http://img/5.png", TIMManager.getInstance().getSelfProfile().getFaceUrl());

        // Logout must clear both the IM login user and the cached sign.
        LiveSdk.logoutOrRelogin(app);
        idle();
        assertNull(TIMManager.getInstance().getLoginUser());
        assertNull(MySelfInfo.getInstance().getSignId());
    }

    @Test
    public void aServerErrorIsAskedOnceMoreThenTheLoginFails() throws Exception {
        backend.answer(HOST, SIGN_PATH, "{\"head\":{\"status\":500}}");
        // A one-element array lets the anonymous callback increment a count the test can read.
        final int[] failures = new int[1];
        new LoginManager(app, new LoginCallback() {
            public void loginSucc() {
            }

            public void loginFail() {
                failures[0]++;
            }
        }).login2(false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return failures[0] == 1;
            }
        });
        List<Backend.Request> requests = backend.requests();
        // A 500 leads to exactly one retry: first isInAuthSig=0, then isInAuthSig=1, and only
        // after that is a single failure reported.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).query.contains("isInAuthSig=0"));
        assertTrue(requests.get(1).query.contains("isInAuthSig=1"));
    }

    /**
     * Advances the main looper by 10 ms so callbacks posted by the SDK calls run before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
}
