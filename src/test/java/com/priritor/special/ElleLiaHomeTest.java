/*
 * Drives the community home tab inside MainActivity against the local backend, with canned replies
 * for the channel list and the community list. A new backend is started before each test and
 * stopped after it. openTab reaches the tab through the tab host, so the fragment's view exists
 * before anything reads it. The first test waits until both replies are drawn, checks the header
 * text and counts, then follows four taps in order to the screen each one starts. The second test
 * checks that channels loaded once come back from the cache store on a later start whose backend
 * has no channel reply.
 */
package com.priritor.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.special.fragment.ElleLiaHomePageTabFragment;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The community home tab: channel tabs and their cache, the community grids, more, a re-tapped tab. */
@RunWith(RobolectricTestRunner.class)
public class ElleLiaHomeTest {

    /**
     * Channel list reply with two channels. Only the first has invokeType 70 and a url, and the
     * re-tap assertion expects that url as the started page's source_url.
     */
    private static final String BALLS = "{\"head\":{\"status\":200},\"body\":[{\"title\":\"资讯\",\"category\":\"srp\","
            + "\"invokeType\":70,\"url\":\"http://h/news\"},{\"title\":\"活动\",\"category\":\"srp\"}]}";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds and resumes MainActivity and selects the community tab by its tag string. It runs
     * pending transactions at once, so findFragmentByTag returns the fragment with its view
     * already created, and that view is returned.
     */
    private static View openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragmentTabHost tabHost = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(main.getString(R.string.tab_elle_lia_home));
        main.getSupportFragmentManager().executePendingTransactions();
        return ((ElleLiaHomePageTabFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.tab_elle_lia_home))).getView();
    }

    /**
     * Counts channel tabs as the children of the sliding strip's first child; with BALLS this
     * gives 2.
     */
    private static int tabCount(View tab) {
        ViewGroup strip = (ViewGroup) tab.findViewById(R.id.cloud_chain_home_sliding_tab);
        return ((ViewGroup) strip.getChildAt(0)).getChildCount();
    }

    @Test
    public void channelsCommunitiesAndMore() throws Exception {
        backend.answer("api2-test.mobile.example", "/d3api2/home/homeball.groovy", BALLS);
        // Community reply: two organs, one community of the user's own, and org_num for the search
        // hint.
        backend.answer("cloud-test.corp.example", "/ZsorgCli/getAppNewCommunity", "{\"head\":{\"status\":200},"
                + "\"organ\":[{\"id\":\"1\",\"organization\":\"茶社\"},{\"id\":\"2\",\"organization\":\"书社\"}],"
                + "\"myCommunity\":[{\"id\":\"3\",\"organization\":\"琴社\"}],\"setinfo\":{\"org_num\":12345}}");
        final View tab = openTab();
        final RecyclerView organs = (RecyclerView) tab.findViewById(R.id.business_header_organ_gridview);
        // Both loads finish asynchronously, so this polls until there are two channel tabs and two
        // entries in the organ grid. The later assertions read views that these replies fill.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tabCount(tab) == 2 && organs.getAdapter().getItemCount() == 2;
            }
        });
        // org_num 12345 is shown with a thousands separator, as 12,345.
        assertEquals("已入驻社群 12,345", ((TextView) tab.findViewById(R.id.cloud_chain_home_contant_search_hint)).getText().toString());
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.business_header_organ_gridview_mine)).getAdapter().getItemCount());
        // The pager has one page per channel, matching the two tabs.
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.cloud_chain_home_vp)).getAdapter().getCount());

        tab.findViewById(R.id.tv_more_community_mine).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap below is checked
        // against only the activity it started.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessSnsActivity.class.getName(), more.getComponent().getClassName());

        // With no user logged in, tapping a community starts a login screen; only the class name's
        // suffix is checked.
        organs.getChildAt(0).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().endsWith("LoginActivity"));

        // tapping the tab that is already selected opens its channel (invokeType 70: its page)
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.cloud_chain_home_sliding_tab)).getChildAt(0);
        // Child 0 of the strip is the first channel, the one with invokeType 70.
        strip.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/news", web.getStringExtra("source_url"));

        // no title-tab config is loaded: the search still opens, without a tab's uuid
        tab.findViewById(R.id.cloud_chain_home_contant_search).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchAllActivity.class.getName(), search.getComponent().getClassName());
        // A null extra shows that no uuid was put on the intent.
        assertEquals(null, search.getStringExtra(SearchAllActivity.TAB_UUID));
    }

    @Test
    public void loadedChannelsAreCachedForTheNextStart() throws Exception {
        backend.answer("api2-test.mobile.example", "/d3api2/home/homeball.groovy", BALLS);
        final View first = openTab();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the tabs and a non-empty cache entry under homeball plus the user
                // id, so the cache is written before the backend is replaced.
                return tabCount(first) == 2 && !CacheStore.getInstance()
                        .get(0L, "homeball" + UserManager.getInstance().getUserId(), "").isEmpty();
            }
        });
        // The new backend has no channel reply registered. The two tabs asserted right after
        // opening, without any wait, are expected to come from the cached entry.
        backend.stop();
        backend = new Backend(new File("stubs/backend/data")).start();
        View second = openTab();
        assertEquals(2, tabCount(second));
    }
}
