/*
 * Drives the discover screen against a stub backend that setup starts from a data folder. Each
 * test primes a reply for the list path before the activity is built. One test checks that a
 * three-entry reply gives three rows and that a tap routes by the entry's category field. The
 * other checks that an empty body shows the no-data text and that tapping that text fetches the
 * list again. Both tests wait on the adapter or the loading view, since the reply is applied after
 * setup returns.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.SRPActivity;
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

/** The discover list: each entry once, a tap opens it by its category; an empty reply and a retry. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/webdata/sy.applys.groovy";
    /**
     * Three entries in this order: one with only a title, one srp entry with a keyword and an id,
     * and one interactWeb entry with a URL. The click checks rely on this order at positions 1 and
     * 2.
     */
    private static final String LIST = "{\"head\":{\"status\":200},\"body\":[{\"title\":\"生活\"},"
            + "{\"category\":\"srp\",\"title\":\"本地新闻\",\"keyword\":\"新闻\",\"srpId\":\"5\"},"
            + "{\"category\":\"interactWeb\",\"title\":\"活动\",\"url\":\"http://act.example/\"}]}";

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
    public void entriesAreListedOnceAndOpenByCategory() throws Exception {
        backend.answer(HOST, PATH, LIST);
        DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.discover_list);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // The entry without a category still counts as a row, so three entries give a count of
        // three, not two.
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is the srp entry, so its intent must target SRPActivity and carry that
        // entry's keyword.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent srp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRPActivity.class.getName(), srp.getComponent().getClassName());
        assertEquals("新闻", srp.getStringExtra("keyword"));
        // Position 2 is the interactWeb entry. Its URL is expected as the source_url extra of the
        // intent taken from the application's shadow rather than the activity's.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("http://act.example/", shadowOf(activity.getApplication()).getNextStartedActivity()
                .getStringExtra("source_url"));
    }

    @Test
    public void anEmptyReplyOffersARetry() throws Exception {
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200},\"body\":[]}");
        final DiscoverActivity activity = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        final String empty = activity.getString(R.string.loading_no_data);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(activity.findViewById(R.id.ll_data_loading)).contains(empty);
            }
        });
        // The full list is primed before the tap, so the retry request gets three entries instead
        // of the empty body.
        backend.answer(HOST, PATH, LIST);
        Waits.find(activity.findViewById(R.id.ll_data_loading), empty).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.discover_list);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Two requests: the first load and the one triggered by the tap on the no-data text.
        assertEquals(2, backend.requests().size());
    }
}
