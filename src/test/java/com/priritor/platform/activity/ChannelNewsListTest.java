/*
 * Tests of a news channel list reached the way the app reaches it. start() registers a home reply
 * with one news channel whose URL points at the channel path, opens MainActivity, selects the home
 * tab, and waits for the channel fragment as a child of that tab. Before each test a user is saved
 * through UserManager. The first test checks the first page's items (carousel, ads, read marks)
 * and the request's lastId and count, then drags the list to load a second page. The second test
 * gets a status 500, sees the network error, and taps it to load again.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.Waits.find;
import static com.veldania.priritor.Waits.texts;
import static com.veldania.priritor.Waits.dragUp;
import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.priritor.platform.fragment.PlatformSystemRecommendFragmentV2;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.module.User;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import cache.ReadStatusCache;
import stubs.backend.Backend;

/** A channel's news list (160003 first load, 160001 more, an error with retry), with its carousel, ads and read marks. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsListTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/news/channel.groovy";
    /**
     * The first page has one focus item, two news rows with ids 1 and 2, and two ads of different
     * categories. The tests expect five adapter items and a single ad view for it.
     */
    private static final String PAGE = "{\"head\":{\"status\":200,\"hasMore\":true,\"adList\":[{\"category\":\"android\","
            + "\"image\":\"http://img.example/ad.png\"},{\"category\":\"ios\",\"image\":\"x\"}]},"
            + "\"body\":{\"topList\":[],\"focusList\":[{\"id\":9,\"title\":\"焦点\"}],"
            + "\"newsList\":[{\"id\":1,\"title\":\"新闻一\"},{\"id\":2,\"title\":\"新闻二\"}]}}";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1,\"token\":\"t1\"}", User.class));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void loadsTheChannelThenTheNextPageAfterTheLastItem() throws Exception {
        // The key holds the channel title and id 2. The assertions below expect only item 3 (the
        // id 2 row) to read as read, and item 2 (id 1) not to.
        ReadStatusCache.getInstance().markRead("1", "0_要闻_2");
        backend.answer(HOST, PATH, PAGE);
        final PlatformSystemRecommendFragmentV2 fragment = start();
        final ListView list = listOf(fragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 5;
            }
        });
        assertTrue(list.getAdapter().getItem(1) instanceof CrouselItemBean);
        assertFalse(((com.veldania.priritor.module.listmodule.BaseListData) list.getAdapter().getItem(2)).isHasRead());
        assertTrue(((com.veldania.priritor.module.listmodule.BaseListData) list.getAdapter().getItem(3)).isHasRead());
        ViewFlipper ads = (ViewFlipper) fragment.getView().findViewById(R.id.home_ad_flipper);
        assertEquals(1, ads.getChildCount());
        assertEquals(View.VISIBLE, ((View) ads.getParent()).getVisibility());
        // The query is also passed as the failure message, so a failure shows what was actually
        // sent.
        assertTrue(queries().get(0), queries().get(0).contains("lastId=0") && queries().get(0).contains("count=10"));

        // The replaced patterns include the trailing comma, so "id":1, and "id":2, become 3 and 4
        // while the focus item's "id":9, stays. hasMore false stops any further page.
        backend.answer(HOST, PATH, PAGE.replace("\"hasMore\":true", "\"hasMore\":false").replace("\"id\":1,", "\"id\":3,")
                .replace("\"id\":2,", "\"id\":4,"));
        dragUp(list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two new news rows take the count from 5 to 7, one item per row.
                return list.getAdapter().getCount() == 7;
            }
        });
        assertEquals(2, queries().size());
        // The second request carries lastId=2, the id of the last news row on the first page.
        assertTrue(queries().get(1), queries().get(1).contains("lastId=2"));
    }

    @Test
    public void aFailedFirstLoadShowsTheNetErrorAndATapLoadsAgain() throws Exception {
        backend.answer(HOST, PATH, "{\"head\":{\"status\":500},\"body\":{}}");
        final PlatformSystemRecommendFragmentV2 fragment = start();
        final String error = fragment.getString(R.string.network_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(fragment.getView()).contains(error);
            }
        });
        // The successful reply is registered before the tap so the reload receives the page
        // instead of the error.
        backend.answer(HOST, PATH, PAGE);
        find(fragment.getView(), error).performClick();
        final ListView list = listOf(fragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are required: the rows have loaded and the error text is gone.
                return list.getAdapter().getCount() == 5 && !texts(fragment.getView()).contains(error);
            }
        });
    }

    /** The queries of the channel requests, in order. */
    private java.util.List<String> queries() {
        java.util.List<String> queries = new java.util.ArrayList<String>();
        for (Backend.Request request : backend.requests()) {
            // The Backend also records the home request, so filtering by the channel path makes
            // index 0 the first channel request.
            if (request.path.equals(PATH)) {
                queries.add(request.query);
            }
        }
        return queries;
    }

    private static ListView listOf(PlatformSystemRecommendFragmentV2 fragment) {
        // The id finds the pull-to-refresh wrapper, and getRefreshableView() returns the ListView
        // inside it.
        return ((com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView) fragment.getView()
                .findViewById(R.id.pull_to_refresh_list)).getRefreshableView();
    }

    /** The channel as the program shows it: a "news" channel of the home tab (ElleLia), from MainActivity. */
    private PlatformSystemRecommendFragmentV2 start() throws Exception {
        // The single channel's URL uses HOST and PATH, so the fragment's page requests go to the
        // replies registered under PATH.
        backend.answer(HOST, "/d3api2/home/homeball.groovy", "{\"head\":{\"status\":200},\"body\":[{\"title\":\"要闻\","
                + "\"category\":\"news\",\"url\":\"http://" + HOST + PATH + "\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragmentTabHost tabHost = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(main.getString(R.string.tab_elle_lia_home));
        // Running pending transactions at once lets findFragmentByTag see the home fragment on the
        // next line.
        main.getSupportFragmentManager().executePendingTransactions();
        final Fragment home = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_elle_lia_home));
        // The channel fragment is added to the home tab later and gets its view later, so the test
        // waits for both.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return channelOf(home) != null && channelOf(home).getView() != null;
            }
        });
        return channelOf(home);
    }

    private static PlatformSystemRecommendFragmentV2 channelOf(Fragment home) {
        // Returns the first child of the channel type, or null while none is attached yet, which
        // keeps the wait above polling.
        for (Fragment child : home.getChildFragmentManager().getFragments()) {
            if (child instanceof PlatformSystemRecommendFragmentV2) {
                return (PlatformSystemRecommendFragmentV2) child;
            }
        }
        return null;
    }
}
