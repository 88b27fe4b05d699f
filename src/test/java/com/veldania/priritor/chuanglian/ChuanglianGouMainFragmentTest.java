/*
 * Drives the 创联够 tab of MainActivity against a stub backend whose default reply has two slides and
 * two industries. The test checks the first request's city, the banner and grid, and that a grid
 * item starts the web screen. It then runs the city picker as a real activity and hands its result
 * back so the fragment reloads. A later one-slide reply checks the single-banner layout and its
 * link. waitForRequests filters by this tab's path because other tabs request at the same time.
 */
package com.veldania.priritor.chuanglian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.chuanglian.acitivity.CLGSelectCityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;

import stubs.backend.Backend;

/** The 创联够 tab: banner and industry grid by city, a new city's one-slide banner in place of the old, and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class ChuanglianGouMainFragmentTest {

    private static final String HOST = "cloud-test.corp.example";
    private static final String PATH = "/Chuanglian/index";
    /**
     * N is replaced with a digit per use, so each one-slide reply carries its own image and link,
     * and the final assert can tell which reply is on screen.
     */
    private static final String ONE_SLIDE = "{\"head\":{\"status\":200},\"body\":{\"slide\":[{\"slide_img\":"
            + "\"http://img.example/N.jpg\",\"slide_url\":\"http://web.example/N\"}],\"industry\":[]}}";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test keeps one test's recorded requests and replies out of the next;
        // stopBackend ends it.
        backend = new Backend(new File("stubs/backend/data")).start();
        // The default reply gives two slides, so two indicator dots, and two industries, so two
        // grid items.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200},\"body\":{"
                + "\"slide\":[{\"slide_img\":\"http://img.example/1.jpg\",\"slide_url\":\"http://web.example/1\"},"
                + "{\"slide_img\":\"http://img.example/2.jpg\",\"slide_url\":\"http://web.example/2\"}],"
                + "\"industry\":[{\"industry_name\":\"机械\",\"industry_icon\":\"http://img.example/m.png\"},"
                + "{\"industry_name\":\"化工\",\"industry_icon\":\"http://img.example/c.png\"}]}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void idle() throws InterruptedException {
        // Forty rounds of a 10 ms sleep and 10 ms of main-looper time, about 400 ms of each, let
        // replies parsed on other threads reach the views.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The tab's list requests (other tabs load too). */
    private List<Backend.Request> waitForRequests(int count) throws InterruptedException {
        List<Backend.Request> list = new java.util.ArrayList<>();
        // The list is rebuilt each round from the full request history rather than appended to.
        // The loop stops once count matching requests are seen or after 1000 rounds. It may return
        // fewer, and the callers' get then throws.
        for (int i = 0; i < 1000 && list.size() < count; i++) {
            idle();
            list.clear();
            for (Backend.Request request : backend.requests()) {
                if (request.path.equals(PATH)) {
                    list.add(request);
                }
            }
        }
        // One more idle after the request is recorded gives its reply time to be drawn before the
        // asserts.
        idle();
        return list;
    }

    @Test
    public void tabLoadsBannerAndIndustriesAndThePickedCityReloads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(main.getString(R.string.tab_chuanglian));
        List<Backend.Request> requests = waitForRequests(1);
        assertEquals(PATH, requests.get(0).path);
        // The query is URL-encoded, so it is decoded before the city name is looked for.
        assertTrue(URLDecoder.decode(requests.get(0).query, "UTF-8").contains("city=北京"));

        ViewPager banner = main.findViewById(R.id.business_header_scroll_viewpager);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, ((android.widget.LinearLayout) main.findViewById(R.id.business_header_banner_ll_indicator)).getChildCount());
        RecyclerView grid = main.findViewById(R.id.clg_rv_nav);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Nothing lays the grid out here, so it is measured and laid out by hand; without this,
        // findViewHolderForAdapterPosition has no holders to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());

        // The city picker answers the fragment, which loads the picked city.
        main.findViewById(R.id.tc_location).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CLGSelectCityActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the exact intent the fragment started, so it sees the extras
        // production passes.
        CLGSelectCityActivity picker = Robolectric.buildActivity(CLGSelectCityActivity.class, pick).setup().get();
        RecyclerView cities = picker.findViewById(R.id.rv_cities);
        // The city list fills asynchronously, so up to 100 idles wait for its adapter.
        for (int i = 0; i < 100 && cities.getAdapter() == null; i++) {
            idle();
        }
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 5000);
        View shanghai = null;
        // Rows are matched by their text among the laid-out children; if several match, the last
        // one is kept.
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            if (row instanceof TextView && "上海".contentEquals(((TextView) row).getText())) {
                shanghai = row;
            }
        }
        // The reply is swapped before the click, so the reload that the result triggers gets the
        // one-slide banner with digit 3.
        backend.answer(HOST, PATH, ONE_SLIDE.replace("N", "3"));
        shanghai.performClick();
        assertTrue(picker.isFinishing());
        // receiveResult delivers the picker's result intent to main against the request it
        // started, which is how the fragment learns the city.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Index 1 is the reload, since index 0 was the first load.
        requests = waitForRequests(2);
        assertTrue(URLDecoder.decode(requests.get(1).query, "UTF-8").contains("city=上海"));
        assertEquals("上海", ((TextView) main.findViewById(R.id.tc_location)).getText().toString());

        // A second one-slide reply (the next city) replaces the banner: one image, which opens the new page.
        backend.answer(HOST, PATH, ONE_SLIDE.replace("N", "4"));
        main.findViewById(R.id.tc_location).performClick();
        // This time the result is built by hand with only the city_name extra, without running the
        // picker.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city_name", "广州"));
        waitForRequests(3);
        // The one-slide reply is shown in its own root holding one child, and its image opens the
        // link of the digit-4 reply.
        ViewGroup one = main.findViewById(R.id.clg_header_one_banner_root);
        assertEquals(1, one.getChildCount());
        one.findViewById(R.id.banner_image).performClick();
        assertEquals("http://web.example/4", shadowOf(main).getNextStartedActivity().getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }
}
