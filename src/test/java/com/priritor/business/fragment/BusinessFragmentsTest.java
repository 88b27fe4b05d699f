/*
 * Covers two screens, each with a local backend and a saved user 7. The community centre takes its
 * tab titles and create button from the app settings reply, and its web tabs follow whichever user
 * is logged in. The value tab fragment writes a splash reply into preferences. The first test
 * drives the centre through clicks, direct fragment calls and a pause and resume. The second calls
 * onHttpResponse itself with a response built by hand, without going through the network.
 */
package com.priritor.business.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessMainTabActivity;
import com.priritor.business.activity.BusinessSnsActivity;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.concurrent.Callable;

import app.net2.HttpError;
import app.net2.HttpResponse;
import stubs.backend.Backend;

/** The micro-community centre and the value tab's splash-ad cache. */
@RunWith(RobolectricTestRunner.class)
public class BusinessFragmentsTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":7,\"userType\":\"1\"}", User.class));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theCentreTakesItsTitlesAndCreateButtonFromTheAppSettings() throws Exception {
        // zsorg_name titles the first tab. With is_create 2 and role 3, the test expects the
        // create button to be shown.
        backend.answer("cloud-test.corp.example", "/ZsorgCli/getappsetinfo", "{\"head\":{\"status\":200},"
                + "\"appsetinfo\":{\"zsorg_name\":\"广场A\",\"myzsorg_name\":\"我的B\",\"is_create\":2},\"userinfo\":{\"role\":3}}");
        // Index 1 is passed, and the second tab is expected to be checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessSnsActivity.class).putExtra("index", 1);
        ActivityController<BusinessSnsActivity> shown = Robolectric.buildActivity(BusinessSnsActivity.class, intent).setup();
        final BusinessSnsActivity centre = shown.get();
        final View join = centre.findViewById(R.id.joinsns);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("广场A", ((TextView) centre.findViewById(R.id.tab1)).getText().toString());
        // The activity's first fragment is the SnsFragment that holds the web tabs.
        SnsFragment sns = (SnsFragment) centre.getSupportFragmentManager().getFragments().get(0);
        assertEquals(true, ((android.widget.RadioButton) centre.findViewById(R.id.tab2)).isChecked());

        join.performClick();
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        // The create button opens a web page titled 新建社群.
        assertEquals("新建社群", web.getStringExtra("web_title"));

        // switchToSquare loads the given URL in the first tab's web view.
        sns.switchToSquare("http://square.example/new");
        SnsDetailFragment square = (SnsDetailFragment) sns.fragments.get(0);
        assertEquals("http://square.example/new", shadowOf(square.webView).getLastLoadedUrl());

        // A JS click with isIndexJump opens the community, taking its alias from region (r5).
        square.onJSClick(new Gson().fromJson("{\"isIndexJump\":true,\"projectId\":\"5\",\"sname\":\"丁社\",\"region\":\"r5\"}",
                JSClick.class));
        Intent community = shadowOf(centre).getNextStartedActivity();
        assertEquals(BusinessCommunityActivity.class.getName(), community.getComponent().getClassName());
        assertEquals("r5", community.getStringExtra(BusinessCommunityActivity.ORG_ALIAS));

        // another user logs in meanwhile: back on the centre, my communities are that user's
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":8,\"userType\":\"1\"}", User.class));
        // Resuming after the user change reloads the second tab, and its URL must name the new
        // userid 8.
        shown.pause().resume();
        String mine = shadowOf(((SnsDetailFragment) sns.fragments.get(1)).webView).getLastLoadedUrl();
        assertTrue(mine, mine.contains("ZsorgCli/myzsorg?") && mine.contains("userid=8"));
    }

    /**
     * The value tab stores exhibitionTime, jumpUrl and id from a splash reply under the splash_
     * keys.
     */
    @Test
    public void theSplashReplyIsCachedForTheSplashScreen() throws Exception {
        BusinessMainTabActivity tab = Robolectric.buildActivity(BusinessMainTabActivity.class).setup().get();
        BusinessValueTabFragment value = (BusinessValueTabFragment) tab.getSupportFragmentManager().getFragments().get(0);
        final JsonObject reply = new Gson().fromJson("{\"head\":{\"status\":200},\"body\":{\"id\":\"s2\",\"exhibitionTime\":5,"
                + "\"isJump\":\"1\",\"jumpUrl\":\"http://ad.example\"}}", JsonObject.class);
        // The response is built by hand with request id 1006, the parsed reply as its result and
        // no error.
        value.onHttpResponse(new HttpResponse() {
            public int getRequestId() {
                return 1006;
            }

            @SuppressWarnings("unchecked")
            public <T> T getResult() {
                return (T) new JsonResponse(reply);
            }

            public HttpError getError() {
                return null;
            }

            public Object getParam(String key) {
                return null;
            }
        });
        // Each stored value matches a field of the reply body.
        assertEquals(5, PreferenceUtils.getInt("splash_display_time", 0));
        assertEquals("http://ad.example", PreferenceUtils.getString("splash_jump_url", ""));
        assertEquals("s2", PreferenceUtils.getString("splash_id", ""));
    }
}
