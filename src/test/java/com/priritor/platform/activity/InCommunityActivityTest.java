/*
 * Opens a community screen for one srp id and checks the live list tab it hosts, with the stub
 * backend primed for the live list path before the activity is built. start builds the activity
 * with the srp_id extra and returns the fragment in the community content container, so both tests
 * read that fragment's adapter and view. The first test checks the two live rows, the id sent in
 * the request and the forecast title in the view. The second checks an error reply, a tap on the
 * error text and the reload that follows.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.Waits.find;
import static com.veldania.priritor.Waits.texts;
import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.priritor.platform.fragment.LiveTabFragment;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;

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

/** The live list tab of a community: first load (2025), and an error reply with a retry (2026). */
@RunWith(RobolectricTestRunner.class)
public class InCommunityActivityTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/live/pgc/value.live.srp.list.groovy";
    /**
     * One forecast entry and two live entries. The forecast is not counted as a list row, so the
     * adapter count waited for is two.
     */
    private static final String PAGE = "{\"head\":{\"status\":200,\"hasMore\":false},\"body\":{\"foreshowCount\":1,"
            + "\"foreshowViewList\":[{\"title\":\"明晚八点\"}],\"liveList\":["
            + "{\"invokeType\":10000,\"title\":\"直播一\"},{\"invokeType\":10002,\"title\":\"回放二\"}]}}";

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
    public void listsTheCommunitysLivesWithTheForecasts() throws Exception {
        backend.answer(HOST, PATH, PAGE);
        final LiveTabFragment fragment = start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getListAdapter().getCount() == 2;
            }
        });
        assertEquals("直播一", fragment.getListAdapter().getItem(0).getTitle());
        assertEquals("回放二", fragment.getListAdapter().getItem(1).getTitle());
        // The srp_id extra given in start must reach the request as the srpId query parameter.
        assertTrue(backend.requests().get(0).query.contains("srpId=srp9"));
        assertTrue(texts(fragment.getView()).contains("明晚八点"));
        assertNotNull(fragment.getDragLayout());
    }

    @Test
    public void anErrorReplyShowsTheNetErrorAndATapLoadsAgain() throws Exception {
        // A head status of 500 with an empty body is what this test uses to produce the error
        // view.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":500},\"body\":{}}");
        final LiveTabFragment fragment = start();
        final String error = RuntimeEnvironment.getApplication().getString(com.zaipingshan.R.string.network_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(fragment.getView()).contains(error);
            }
        });
        // The good page is primed before the tap so the retry gets rows.
        backend.answer(HOST, PATH, PAGE);
        find(fragment.getView(), error).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the rows are present and the error text has left the view.
                return fragment.getListAdapter().getCount() == 2 && !texts(fragment.getView()).contains(error);
            }
        });
        // One failed load plus one retry.
        assertEquals(2, backend.requests().size());
    }

    /**
     * Builds the community activity with srp id srp9 and returns the fragment in its content
     * container. The cast throws if a fragment of another type sits there.
     */
    private LiveTabFragment start() {
        Activity activity = Robolectric.buildActivity(InCommunityActivity.class,
                new android.content.Intent().putExtra("srp_id", "srp9")).setup().get();
        return (LiveTabFragment) ((InCommunityActivity) activity).getSupportFragmentManager()
                .findFragmentById(com.zaipingshan.R.id.community_content);
    }
}
