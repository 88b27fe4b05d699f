/*
 * Opens the mall tab inside the main activity against the test backend and checks its content and
 * navigation. The index reply fills the header, entries and goods grid, and the news reply fills
 * the marquee; taps then start activities whose intents are read from the shadow application. The
 * other tests follow the chat entry into the group list and end a pull while offline.
 */
package com.priritor.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.special.fragment.DianBaoMallFragment;
import com.priritor.special.views.marquee.MarqueeView;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;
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
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The mall tab: index and news into header, cubes and goods; the pages they open; an offline pull. */
@RunWith(RobolectricTestRunner.class)
public class DianBaoMallTest {

    private static final String HOST = "shop-test.corp.example";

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
     * Switches to the mall tab by its tag and runs pending transactions so the fragment and its
     * view exist before returning.
     */
    private static View openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragmentTabHost tabHost = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(main.getString(R.string.tab_dianbao_mall));
        main.getSupportFragmentManager().executePendingTransactions();
        return ((DianBaoMallFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.tab_dianbao_mall))).getView();
    }

    @Test
    public void theIndexFillsTheMallAndItsEntriesOpenTheirPages() throws Exception {
        // Index with a search url, two ads, two navs, one cube group and three goods.
        backend.answer(HOST, "/robotMall/index", "{\"head\":{\"status\":200},\"body\":{\"search\":\"http://s/search\","
                + "\"goodsList\":\"http://s/all\",\"ads\":[{\"link\":\"http://s/ad1\"},{\"link\":\"http://s/ad2\"}],"
                + "\"navs\":[{\"name\":\"直播\",\"is_zhibo\":1},{\"name\":\"优选\",\"url\":\"http://s/nav\"}],"
                + "\"selritra\":[{\"list\":[{\"url\":\"http://s/c1\"},{\"url\":\"http://s/c2\"}]}],"
                + "\"goods\":[{\"title\":\"茶叶\",\"url\":\"http://s/g1\"},{\"title\":\"茶杯\",\"url\":\"http://s/g2\"},"
                + "{\"title\":\"茶壶\",\"url\":\"http://s/g3\"}]}}");
        // News with module m9 and two items for the marquee.
        backend.answer(HOST, "/robotMall/news", "{\"head\":{\"status\":200},\"body\":{\"module_uuid\":\"m9\","
                + "\"list\":[{\"title\":\"行情一\"},{\"title\":\"行情二\"}]}}");
        final View tab = openTab();
        final GridView grid = ((PullToRefreshHeaderViewGridView) tab.findViewById(R.id.robot_mall_GView)).getRefreshableView();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for five grid entries and two marquee items; position 3 below is the
                // second goods item, so the three goods take positions 2 to 4 after two other
                // entries.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 5
                        && ((MarqueeView) tab.findViewById(R.id.marqueeView)).getChildCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, tab.findViewById(R.id.business_header_part1_root).getVisibility());

        // A goods item opens the web activity with its url as source_url.
        grid.performItemClick(null, 3, 3);
        Intent goods = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("http://s/g2", goods.getStringExtra("source_url"));

        // The search box opens the index's search url.
        tab.findViewById(R.id.input_bg_view).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SrpWebViewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://s/search", search.getStringExtra("source_url"));

        // The more link opens the news module by the uuid from the news reply.
        tab.findViewById(R.id.ll_more).performClick();
        Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MixedModuleActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("m9", news.getStringExtra("ModuleUuid"));
    }

    @Test
    public void theChatEntryOpensTheChatListOfTheAppsCommunity() throws Exception {
        // Two chat groups, answered on another host.
        backend.answer("cloud-test.corp.example", "/Interface/chatlist", "{\"head\":{\"status\":200},"
                + "\"body\":[{\"gid\":\"11\",\"name\":\"茶友一群\"},{\"gid\":\"12\",\"name\":\"茶友二群\"}]}");
        openTab().findViewById(R.id.ll_jiaoliu).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BusinessIMGroupActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the chat list from the intent the tab sent; its list is the content view's first
        // child.
        BusinessIMGroupActivity chats = Robolectric.buildActivity(BusinessIMGroupActivity.class, intent).setup().get();
        final ListView list = (ListView) ((ViewGroup) chats.findViewById(android.R.id.content)).getChildAt(0);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        Backend.Request sent = backend.request("/Interface/chatlist");
        // Wrapping the query in & matches the parameter whole: "a=1&org_alias=priritor" becomes
        // "&a=1&org_alias=priritor&", which contains it, while a longer value would not.
        assertTrue(sent.query, ("&" + sent.query + "&").contains("&org_alias=priritor&"));
        // Each row the adapter builds must show its group's name.
        assertTrue(Waits.texts(list.getAdapter().getView(0, null, list)).contains("茶友一群"));
        assertTrue(Waits.texts(list.getAdapter().getView(1, null, list)).contains("茶友二群"));
    }

    @Test
    public void anOfflinePullEndsTheSpinner() throws Exception {
        View tab = openTab();
        final PullToRefreshHeaderViewGridView pull = (PullToRefreshHeaderViewGridView) tab.findViewById(R.id.robot_mall_GView);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the pull cannot load.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The spinner is running before the end is reached.
        pull.setRefreshing(true);
        // the end of the grid reached: a pull up
        Method endReached = PullToRefreshBase.class.getDeclaredMethod("onEndReached");
        endReached.setAccessible(true);
        // onEndReached is private, so it is called by reflection; the spinner must stop and the
        // network-error toast appear.
        endReached.invoke(pull);
        assertFalse(pull.isRefreshing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cricle_manage_networkerror),
                ShadowToast.getTextOfLatestToast());
    }
}
