/*
 * Checks the WeChat bind screen against a local backend that answers the third-account path with
 * canned JSON, which the test replaces before each step that needs a different state. The backend
 * records requests in order, so indexes 0, 1 and 2 are the state query, the bind and the unbind.
 * Each step waits for its label, request or toast before reading them.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.Waits;
import com.veldania.priritor.module.WeiXinUserInfo;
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

import stubs.backend.Backend;

/** Binding WeChat: the state query, the WeChat sign-in and its answer, then the unbind. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinBindActivityTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/user/thirdAccount.groovy";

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
    public void bindsThroughWeChatThenUnbinds() throws Exception {
        // With isthirdbind 0 the screen labels the button for binding, which the wait below
        // checks.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200},\"body\":{\"info\":{\"isthirdbind\":0}}}");
        final WeiXinBindActivity activity = Robolectric.buildActivity(WeiXinBindActivity.class).setup().get();
        final Button bind = (Button) activity.findViewById(R.id.bindWeixinBtn);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "绑定微信号".contentEquals(bind.getText());
            }
        });
        // The first request is the state query, reqType=3, sent while the screen is set up.
        assertTrue(backend.requests().get(0).query.contains("reqType=3"));

        bind.performClick();
        // The click must hand a sign-in request to WeChat, read here as the last entry of
        // WXAPIFactory.sent.
        SendAuth.Req auth = (SendAuth.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
        assertEquals("snsapi_userinfo", auth.scope);
        // The reply is switched before the answer arrives, so the bind request gets isthirdbind 1
        // and the label turns to bound.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200},\"body\":{\"info\":{\"isthirdbind\":1,\"thirdUid\":\"u1\",\"nickName\":\"小明\"}}}");
        // WeChat's answer comes from inside the app; one without the account is passed over
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.veldania.login.wxlogin"));
        Intent answer = new Intent("com.veldania.login.wxlogin");
        // The user info parsed from JSON carries unionid u1, which the bind request must send as
        // thirdUid=u1.
        answer.putExtra("weiXinUserInfo", new Gson().fromJson("{\"unionid\":\"u1\"}", WeiXinUserInfo.class));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(answer);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting on the request count as well keeps index 1 pointing at the bind request.
                return "已绑定".contentEquals(bind.getText()) && backend.requests().size() == 2;
            }
        });
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        String query = backend.requests().get(1).query;
        assertTrue(query, query.contains("reqType=1") && query.contains("thirdUid=u1"));

        // A click while bound unbinds, sent as the third request with reqType=2.
        bind.performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "成功解除绑定".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(backend.requests().get(2).query.contains("reqType=2"));
    }
}
