/*
 * Tests of the community live list. The fragment is found by its container inside
 * CommunityLiveActivity, which is opened with srp id srp7 against a local Backend. The first test
 * serves a page with hasMore true, then expects a second request carrying the last row's sortInfo
 * and the rows repeated. The second test serves status 500, expects the network error with an
 * empty adapter, then taps to load again and expects exactly one page.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.Waits.find;
import static com.veldania.priritor.Waits.texts;
import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priritor.platform.fragment.CommunityLiveFragment_priritor;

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

/** The community live list: first page, the page after the last row, and an error with retry. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLiveActivityTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/live/pgc/value.live.srp.list.groovy";
    /**
     * Two live rows with sortInfo ids a and b, plus one foreshow entry whose title should appear
     * on screen.
     */
    private static final String PAGE = "{\"head\":{\"status\":200,\"hasMore\":true},\"body\":{\"foreshowCount\":1,"
            + "\"foreshowViewList\":[{\"title\":\"明晚八点\"}],\"liveList\":["
            + "{\"invokeType\":10000,\"title\":\"直播一\",\"sortInfo\":{\"id\":\"a\"}},"
            + "{\"invokeType\":10002,\"title\":\"回放二\",\"sortInfo\":{\"id\":\"b\"}}]}}";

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
    public void listsTheFirstPageThenThePageAfterTheLastRow() throws Exception {
        backend.answer(HOST, PATH, PAGE);
        final CommunityLiveFragment_priritor fragment = start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The same reply answers the next page, so rows repeat. ">=" allows further pages
                // to follow while hasMore stays true.
                return fragment.getAdapter().getCount() >= 4 && backend.requests().size() >= 2;
            }
        });

        assertEquals("直播一", fragment.getAdapter().getItem(0).getTitle());
        assertEquals("回放二", fragment.getAdapter().getItem(1).getTitle());
        // Item 2 is the first row of the repeated second page, so it is 直播一 again.
        assertEquals("直播一", fragment.getAdapter().getItem(2).getTitle());
        String first = backend.requests().get(0).query;
        assertTrue(first, first.contains("srpId=srp7") && first.contains("psize=10"));
        // The first request carries no sortInfo. The next one carries the last row's sortInfo,
        // {"id":"b"}, percent-encoded.
        assertFalse(first, first.contains("sortInfo"));
        assertTrue(backend.requests().get(1).query.contains("sortInfo=%7B%22id%22%3A%22b%22%7D"));
        assertTrue(texts(fragment.getView()).contains("明晚八点"));
    }

    @Test
    public void anErrorReplyShowsTheNetErrorAndATapLoadsAgain() throws Exception {
        backend.answer(HOST, PATH, "{\"head\":{\"status\":500},\"body\":{}}");
        final CommunityLiveFragment_priritor fragment = start();
        final String error = RuntimeEnvironment.getApplication().getString(com.zaipingshan.R.string.network_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(fragment.getView()).contains(error);
            }
        });
        // After the error reply the adapter stays empty.
        assertEquals(0, fragment.getAdapter().getCount());

        // With hasMore false, no page follows the retry. That leaves 2 rows and 2 requests: the
        // failed one and the retry.
        backend.answer(HOST, PATH, PAGE.replace("\"hasMore\":true", "\"hasMore\":false"));
        find(fragment.getView(), error).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getAdapter().getCount() == 2;
            }
        });
        assertFalse(texts(fragment.getView()).contains(error));
        assertEquals(2, backend.requests().size());
    }

    private CommunityLiveFragment_priritor start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityLiveActivity.class);
        intent.putExtra(CommunityLiveActivity.SRP_ID, "srp7");
        CommunityLiveActivity activity = Robolectric.buildActivity(CommunityLiveActivity.class, intent).setup().get();
        // After setup() the activity has attached the fragment, so it can be found by its
        // container id.
        return (CommunityLiveFragment_priritor) activity.getSupportFragmentManager()
                .findFragmentById(com.zaipingshan.R.id.fl_community_live);
    }
}
