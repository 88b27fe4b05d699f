/*
 * Tests the i1898 tab of MainActivity, where each section loads from its own backend path. The
 * first test answers five paths and checks the banner, the group sections, lives and headlines. It
 * also checks the nav grid's mall entry and the search entry. The other two tests answer nothing,
 * so every request fails, and check the error page. One keeps the network up; the other drops it
 * before the last failure is handled. waitFor keys on the news request.
 */
package com.veldania.priritor.i1898;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubs.backend.Backend;

/** The i1898 community tab: banner, groups, activities, lives, headlines and the nav grid. */
@RunWith(RobolectricTestRunner.class)
public class I1898MainFragmentTest {

    private static final String HOST = "cloud-test.corp.example";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static String ok(String body) {
        // Wraps a body in the status-200 envelope all replies here share.
        return "{\"head\":{\"status\":200},\"body\":" + body + "}";
    }

    private int requests(String path) {
        // Counts recorded requests whose path matches exactly.
        int n = 0;
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    private void waitFor(String path) throws InterruptedException {
        // Waits up to 1000 idle rounds for the first request of path, then idles twice, about 400
        // ms, so replies are drawn.
        for (int i = 0; i < 1000 && requests(path) == 0; i++) {
            idle();
        }
        idle();
        idle();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of a 10 ms sleep and 10 ms of looper time, about 200 ms of each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static MainActivity openTab() {
        // setup() runs the activity through resume; picking the tab by its string tag makes the
        // fragment start its requests.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.tab_i1898));
        return main;
    }

    @Test
    public void sectionsFillFromTheirRequestsAndTheMallOpensWithoutShare() throws Exception {
        backend.answer(HOST, "/CustomizeI/rollingImage", ok("[{\"picurl\":\"http://img.example/1.jpg\",\"title\":\"b1\",\"link\":\"http://web.example/1\"},"
                + "{\"picurl\":\"http://img.example/2.jpg\",\"title\":\"b2\",\"link\":\"http://web.example/2\"}]"));
        // %d is filled with 1 to 3, giving three entries titled G1 to G3, each listing two groups.
        String org = "{\"title\":\"G%d\",\"jump_url\":\"http://web.example/g\",\"list\":[{\"org_alias\":\"a1\",\"organization\":\"o1\"},{\"org_alias\":\"a2\",\"organization\":\"o2\"}]}";
        backend.answer(HOST, "/CustomizeI/orgList", ok("[" + String.format(org, 1) + "," + String.format(org, 2) + "," + String.format(org, 3) + "]"));
        backend.answer(HOST, "/CustomizeI/activityList", ok("{\"title\":\"活动\",\"jump_url\":\"http://web.example/acts\","
                + "\"list\":[{\"title\":\"act1\",\"link\":\"http://web.example/a1\"},{\"title\":\"act2\",\"link\":\"http://web.example/a2\"}]}"));
        backend.answer(HOST, "/CustomizeI/liveList", ok("{\"title\":\"直播\",\"list\":[{\"invokeType\":10000,\"title\":\"l1\",\"liveRoom\":{\"watchCount\":3}},{\"invokeType\":10002,\"title\":\"l2\"}]}"));
        backend.answer(HOST, "/CustomizeI/newsList", ok("{\"module_uuid\":\"m1\",\"list\":[{\"title\":\"n1\"},{\"title\":\"n2\"}]}"));
        MainActivity main = openTab();
        waitFor("/CustomizeI/newsList");
        // The headlines root may still be hidden, so up to 50 more idles wait for it.
        for (int i = 0; i < 50 && main.findViewById(R.id.top_line_root).getVisibility() != View.VISIBLE; i++) {
            idle();
        }

        assertEquals(View.VISIBLE, main.findViewById(R.id.i1898_header_scroll_viewpager).getVisibility());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.i1898_header_banner_ll_indicator)).getChildCount());
        // Each of the four sections must be visible with two entries, matching the two-entry lists
        // in the replies above.
        for (int id : new int[] {R.id.community_root_1, R.id.community_root_2, R.id.community_root_3, R.id.community_root_4}) {
            View section = main.findViewById(id);
            assertEquals(View.VISIBLE, section.getVisibility());
            assertEquals(2, ((RecyclerView) section.findViewById(R.id.rc_community)).getAdapter().getItemCount());
        }
        // Section 2 takes its title from the second orgList entry, G2.
        assertEquals("G2", ((TextView) main.findViewById(R.id.community_root_2).findViewById(R.id.textview_title)).getText().toString());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rc_live)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_line_root).getVisibility());

        RecyclerView nav = main.findViewById(R.id.rc_nav);
        assertEquals(4, nav.getAdapter().getItemCount());
        // Laid out by hand so a view holder exists at position 2.
        nav.measure(0, 0);
        nav.layout(0, 0, 1080, 400);
        nav.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        // The entry at position 2 opens the web screen with its mall title and NO_SHARE set to 1.
        assertEquals("优选商城", web.getStringExtra(WebSrcViewActivity.WEB_TITLE));
        assertEquals("1", web.getStringExtra(WebSrcViewActivity.NO_SHARE));

        // no title-tab config is loaded: the search still opens
        main.findViewById(R.id.input_bg_view).performClick();
        assertEquals(SearchAllActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestsBeforeAnyDataShowTheErrorPage() throws Exception {
        // No reply is registered in this test, so each section's request fails.
        MainActivity main = openTab();
        waitFor("/CustomizeI/newsList");
        View loading = main.findViewById(R.id.ll_data_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // texts collects what the loading area shows, and passing it as the assert message prints
        // it on failure.
        String shown = Waits.texts(loading);
        assertTrue(shown, shown.contains(main.getString(com.zaipingshan.R.string.network_error)));
    }

    @Test
    public void failedRequestsWithTheNetworkGoneShowTheErrorPage() throws Exception {
        MainActivity main = openTab();
        // the requests go out with the network up; it is gone before the last failure is handled
        for (int i = 0; i < 2000 && requests("/CustomizeI/newsList") == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no connection to code that asks the ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewGroup loading = main.findViewById(R.id.ll_data_loading);
        TextView tip = null;
        // Up to 50 idles wait for a visible TextView among the loading area's direct children; if
        // there are several, the last one is kept.
        for (int n = 0; n < 50 && tip == null; n++) {
            idle();
            for (int i = 0; i < loading.getChildCount(); i++) {
                View child = loading.getChildAt(i);
                if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                    tip = (TextView) child;
                }
            }
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(main.getString(com.zaipingshan.R.string.network_error), tip.getText().toString());
    }
}
