/*
 * Robolectric tests of the city picker. Each test starts a fresh local Backend, registers JSON
 * replies by host and path, opens the activity with 北京 as the current city, and then checks the
 * screen and the requests the Backend recorded. The first test loads the list, taps 深圳, and
 * expects the set-city request, the new title, a toast, and a broadcast on back. The second
 * registers no list reply and expects the loading view to show the network error text.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldania.priritor.Waits;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** Picking a city: the list, the set request and the new title, the back broadcast, a failed list. */
@RunWith(RobolectricTestRunner.class)
public class ChangeCityActivityTest {

    /**
     * Replies are keyed by this host and a path.
     */
    private static final String HOST = "api2-test.mobile.example";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A new Backend before every test keeps one test's replies and recorded requests out of
        // the next.
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aTappedCityIsSetAndTitled() throws Exception {
        // The reply has two index groups: B with one city, and S with two. The wait below expects
        // six child views for it, and the last one, at index 5, is 深圳.
        backend.answer(HOST, "/d3api2/client/getCityList.groovy", "{\"head\":{\"status\":200},\"body\":{"
                + "\"currentCity\":{\"keyword\":\"北京\"},\"citys\":[{\"index\":\"B\",\"city\":[{\"keyword\":\"北京\"}]},"
                + "{\"index\":\"S\",\"city\":[{\"keyword\":\"上海\"},{\"keyword\":\"深圳\"}]}]}}");
        // The test registers this reply before opening, so it is ready when the tap sends the
        // request.
        backend.answer(HOST, "/d3api2/user/setUserCity.groovy", "{\"head\":{\"status\":200},\"body\":{}}");
        final ChangeCityActivity activity = open();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_cities);
        // The adapter can still be null before the list reply arrives, so the wait checks it
        // before counting children.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() == 6;
            }
        });
        assertEquals("切换城市-北京", title(activity));

        TextView shenzhen = (TextView) list.getChildAt(5);
        assertEquals("深圳", shenzhen.getText().toString());
        shenzhen.performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return title(activity).equals("切换城市-深圳");
            }
        });
        assertEquals("城市设置成功", ShadowToast.getTextOfLatestToast());
        // Index 1 assumes only the list request came before the set request. The city value is the
        // UTF-8 percent-encoding of 深圳.
        assertTrue(backend.requests().get(1).query.contains("city=%E6%B7%B1%E5%9C%B3"));

        activity.onBackPressed();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so any broadcasts sent earlier do not affect the
        // result.
        assertEquals("refresh_ball_from_cache", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aFailedListShowsTheNetError() throws Exception {
        final ChangeCityActivity activity = open();
        final String error = activity.getString(R.string.network_error);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(activity.findViewById(R.id.loading)).contains(error);
            }
        });
    }

    private static ChangeCityActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeCityActivity.class);
        intent.putExtra(ChangeCityActivity.PARAM_KEY_CURRENT_CITY, "北京");
        // setup() takes the activity through creation to a resumed, visible state before it is
        // returned.
        return Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
    }

    private static String title(ChangeCityActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }
}
