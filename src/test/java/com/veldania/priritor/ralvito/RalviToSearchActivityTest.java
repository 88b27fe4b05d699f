/*
 * Exercises RalviToSearchActivity against a local Backend whose hotSearch answer lists seven
 * keywords, k1 to k7. Tests seed the search history in CacheStore under user 0 and key
 * searchHistory before building the activity, then read it back after acting. Search results come
 * from searchType, whose replies arrive asynchronously. The helpers therefore alternate real
 * sleeps with main-looper time until an adapter fills or a fixed time passes. The tests cover
 * history and hot keywords, a search that fills results, history deletion and a search left
 * unanswered.
 */
package com.veldania.priritor.ralvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.ralvito.activity.RalviToSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;

import stubs.backend.Backend;

/** The search screen: hot keywords and history before a search, results after it. */
@RunWith(RobolectricTestRunner.class)
public class RalviToSearchActivityTest {

    private static final String HOST = "license-test.corp.example";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // Builds the comma-separated items {"keyword":"k1"} to {"keyword":"k7"}, with a comma
        // before each item after the first.
        StringBuilder hot = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            hot.append(i > 1 ? "," : "").append("{\"keyword\":\"k").append(i).append("\"}");
        }
        backend.answer(HOST, "/Search/hotSearch", "{\"head\":{\"status\":200},\"body\":{\"search_list\":[" + hot + "]}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Up to 1000 rounds of 10 ms sleep and 10 ms looper time. It stops once an adapter exists with
     * at least count rows, and returns without failing on timeout.
     */
    private static void waitFor(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * A fixed wait of about one second of real time, used where no single condition marks that the
     * work is done.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void hotKeywordSearchesAndSavesHistory() throws Exception {
        // The stored history has "a" twice and "a" last, so the list shows two keywords, "a"
        // first, plus the footer row.
        CacheStore.getInstance().put(0L, "searchHistory", "a,b,a");
        // Two types with an empty top-level jump_url; they become the two result rows waited for
        // below.
        backend.answer(HOST, "/Search/searchType", "{\"head\":{\"status\":200},\"body\":{\"jump_url\":\"\","
                + "\"type_list\":[{\"name\":\"商标A\",\"jump_url\":\"http://web.example/a\"},"
                + "{\"name\":\"商标B\",\"jump_url\":\"http://web.example/b\"}]}}");
        RalviToSearchActivity search = Robolectric.buildActivity(RalviToSearchActivity.class).setup().get();
        ListView history = search.findViewById(R.id.search_history_list);
        // history newest first, each keyword once (the footer row clears it)
        assertEquals(2 + 1, history.getAdapter().getCount());
        assertEquals("a", history.getAdapter().getItem(0));
        GridView hot = search.findViewById(R.id.hot_search_grid);
        // The hot grid fills only after the hotSearch reply, so the test idles until it has an
        // adapter.
        for (int i = 0; i < 1000 && hot.getAdapter() == null; i++) {
            idle();
        }
        // Seven keywords are served, but the grid holds six.
        assertEquals(6, hot.getAdapter().getCount());

        // Position 2 is the third keyword, k3, as the request and history checks confirm.
        hot.performItemClick(null, 2, 2);
        ListView results = search.findViewById(R.id.lv_search_list);
        waitFor(results, 2);
        assertEquals(2, results.getAdapter().getCount());
        // The last recorded request must be the search triggered by the tap.
        Backend.Request sent = backend.requests().get(backend.requests().size() - 1);
        assertEquals("/Search/searchType", sent.path);
        // The query is URL-decoded before matching, since the keyword is sent encoded.
        assertTrue(URLDecoder.decode(sent.query, "UTF-8").contains("keyword=k3"));
        // The stored string only gains k3 at the end, with earlier duplicates kept; de-duplication
        // happens only when the list is shown.
        assertEquals("a,b,a,k3", CacheStore.getInstance().get(0L, "searchHistory", ""));

        // logged out, a result asks for the login first
        results.performItemClick(null, 0, 0);
        // Without a logged-in user, tapping a result starts LoginActivity instead of opening the
        // type's address.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));
    }

    @Test
    public void aResultWithoutAJumpAddressStillListsItsTypes() throws Exception {
        // The body has no jump_url at all, yet the single type still becomes one result row.
        backend.answer(HOST, "/Search/searchType", "{\"head\":{\"status\":200},\"body\":{"
                + "\"type_list\":[{\"name\":\"商标A\",\"jump_url\":\"http://web.example/a\"}]}}");
        RalviToSearchActivity search = Robolectric.buildActivity(RalviToSearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_search)).setText("x");
        search.findViewById(R.id.tv_search).performClick();
        ListView results = search.findViewById(R.id.lv_search_list);
        waitFor(results, 1);
        assertEquals(1, results.getAdapter().getCount());
    }

    @Test
    public void deletingTheLastHistoryItemHidesTheSectionAndAFailedSearchShowsTheError() throws Exception {
        // A single history entry, so deleting it empties the history.
        CacheStore.getInstance().put(0L, "searchHistory", "a");
        RalviToSearchActivity search = Robolectric.buildActivity(RalviToSearchActivity.class).setup().get();
        ListView history = search.findViewById(R.id.search_history_list);
        // Measuring and laying out forces the ListView to create its rows; without this,
        // getChildAt(0) would have no row to click.
        history.measure(0, 0);
        history.layout(0, 0, 1000, 1000);
        history.getChildAt(0).findViewById(R.id.search_item_delete).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_history_title).getVisibility());
        // The key is kept with an empty string rather than removed, or the null default would be
        // returned.
        assertEquals("", CacheStore.getInstance().get(0L, "searchHistory", null));

        // no answer for the search: the results page shows the network error
        ((TextView) search.findViewById(R.id.et_search)).setText("x");
        search.findViewById(R.id.tv_search).performClick();
        View loading = search.findViewById(R.id.ll_data_loading);
        // No searchType answer is registered; the test idles until a second request has been
        // recorded.
        for (int i = 0; i < 1000 && backend.requests().size() < 2; i++) {
            idle();
        }
        // One more second so the failed request's callback updates the loading view.
        idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        TextView tip = null;
        // Keeps the last visible TextView child of the loading view as the tip shown to the user.
        for (int i = 0; i < ((android.view.ViewGroup) loading).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) loading).getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                tip = (TextView) child;
            }
        }
        // The expected text is network_error from the com.zaipingshan R class, not the app's own.
        assertEquals(search.getString(com.zaipingshan.R.string.network_error), tip.getText().toString());
        // A failed search leaves the result list with an adapter but no rows.
        assertEquals(0, ((ListView) search.findViewById(R.id.lv_search_list)).getAdapter().getCount());
    }
}
