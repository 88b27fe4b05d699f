/*
 * Inflates the channel view in a plain activity, points it at the test backend through the
 * channel's url, and checks the first page's list and ad flipper; a drag to the list's end must
 * then ask for the next page.
 */
package com.priritor.platform.view;

import static com.veldania.priritor.Waits.dragUp;
import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** A channel page (160003 first load) shows its news, puts the reply's ads (not the ios ones) in the flipper and loads
 *  the next page (160001) once the user drags the list to its end. */
@RunWith(RobolectricTestRunner.class)
public class CPriritorTabInnerChannelTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/news/channel.groovy";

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
    public void loadsTheNewsFillsTheAdFlipperAndPagesAtTheEnd() throws Exception {
        // Three ads, one of them for ios, so two should reach the flipper; hasMore is true, so a
        // next page exists.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200,\"hasMore\":true,\"adList\":["
                + "{\"category\":\"android\",\"image\":\"http://img.example/a.png\"},{\"category\":\"ios\",\"image\":\"x\"},"
                + "{\"category\":\"android\",\"image\":\"http://img.example/b.png\"}]},"
                + "\"body\":{\"topList\":[],\"focusList\":[],"
                + "\"newsList\":[{\"id\":1,\"title\":\"新闻一\"},{\"id\":2,\"title\":\"新闻二\"}]}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CPriritorTabInnerChannel channel = (CPriritorTabInnerChannel) activity.getLayoutInflater()
                .inflate(R.layout.tab_inner_channel, null);
        activity.setContentView(channel);
        // The channel's url is the backend path, so its requests are recorded; no fragment is
        // passed.
        channel.setData(new Gson().fromJson("{\"keyword\":\"要闻\",\"url\":\"http://" + HOST + PATH + "\"}",
                HomeBallBean.class), (BaseTabFragment) null);
        final ListView list = ((PullToRefreshListView) channel.findViewById(R.id.pull_to_refresh_list))
                .getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 4; // the header, two news and the footer
            }
        });
        ViewFlipper ads = (ViewFlipper) channel.findViewById(R.id.home_ad_flipper);
        // Two children, the android ads only; the flipper runs and its parent is shown.
        assertEquals(2, ads.getChildCount());
        assertTrue(ads.isFlipping());
        assertEquals(View.VISIBLE, ((View) ads.getParent()).getVisibility());
        // The first page is asked for with lastId=0.
        assertTrue(backend.requests().get(0).query.contains("lastId=0"));

        // The next page request must carry lastId=2, the id of the last news item shown.
        dragUp(list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.requests().toString().contains("lastId=2");
            }
        });
    }
}
