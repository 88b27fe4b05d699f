/*
 * Exercises the search screen against a local backend holding canned replies for the suggest,
 * community and content paths. Replies come back off the main thread, so waitFor polls the
 * recorded requests while advancing the main looper, and settle gives queued work about 300 ms
 * more before views are read. Replies must be set before the screen is opened or the button
 * clicked. History is read from CacheStore under key 0L and "searchHistory".
 */
package com.priritor.platform.newsouyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.CommCommenListView;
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
import java.time.Duration;

import stubs.backend.Backend;

/**
 * The search screen: suggestions while typing, a search submitted by a suggestion, the button or
 * the hint, the community rows of the reply, a search again before the reply and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformSearchAllActivityTest {

    private static final String API = "api2-test.mobile.example";
    /**
     * Shared head of each reply; callers append the body or data part and the closing brace.
     */
    private static final String OK = "{\"head\":{\"status\":200},";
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
     * The extra sets the screen's search text; the first test passes null, the others a keyword
     * that becomes the hint.
     */
    private PlatformSearchAllActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformSearchAllActivity.class);
        intent.putExtra(PlatformSearchAllActivity.SEARCH_TEXT, text);
        return Robolectric.buildActivity(PlatformSearchAllActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 300 rounds of 10 ms looper time plus a 10 ms sleep, about 3 s, and returns the
     * first recorded request whose path ends with the suffix. On a match it sleeps 50 ms and idles
     * once more so the reply can be posted and run; with no match it fails, listing the requests
     * seen.
     */
    private Backend.Request waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (Backend.Request r : backend.requests()) {
                if (r.path.endsWith(path)) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                    return r;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no request to " + path + ": " + backend.requests());
    }

    /**
     * Counts recorded requests ending with the suffix, used to wait until a repeated search has
     * gone out twice.
     */
    private int sent(String path) {
        int count = 0;
        for (Backend.Request r : backend.requests()) {
            count += r.path.endsWith(path) ? 1 : 0;
        }
        return count;
    }

    /**
     * Thirty rounds of 10 ms looper time and 10 ms real sleep, about 300 ms, for posted replies to
     * be handled.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void typingSuggestsAndASuggestionSearchesCommunitiesAndKeepsHistory() throws Exception {
        backend.answer(API, "/d3api2/search/suggest.groovy", OK + "\"body\":[{\"keyword\":\"春节\"},{\"keyword\":\"春游\"}]}");
        backend.answer(API, "/d3api2/search/community.search.groovy", OK + "\"data\":["
                + "{\"organization\":\"春游会\",\"slogan\":\"一起走\",\"is_auth\":\"1\",\"org_alias\":\"cy\"},"
                + "{\"organization\":\"春游社\",\"slogan\":\"周末\",\"is_auth\":\"0\",\"org_alias\":\"cs\"}]}");
        backend.answer(API, "/d3api2/search/search.content.groovy", OK + "\"hasMore\":false,\"body\":{"
                + "\"newsList\":[{\"title\":\"春游攻略\"}]}}");
        PlatformSearchAllActivity activity = open(null);

        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.performClick();
        // Typing one character must send a suggest request carrying it percent-encoded as UTF-8.
        edit.setText("春");
        assertTrue(waitFor("/search/suggest.groovy").query.contains("keyword=%E6%98%A5"));
        settle();
        ListView suggestions = (ListView) activity.findViewById(R.id.search_auto_complete);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // The two keyword entries in the reply give two rows.
        assertEquals(2, suggestions.getAdapter().getCount());

        // Position 1 is the second suggestion, 春游, whose encoding the community query must then
        // carry.
        shadowOf(suggestions).performItemClick(1);
        assertTrue(waitFor("/search/community.search.groovy").query.contains("keyword=%E6%98%A5%E6%B8%B8"));
        // Picking a suggestion sends the content search as well; the list is read only after both.
        waitFor("/search/search.content.groovy");
        settle();
        assertEquals(View.GONE, suggestions.getVisibility());
        RelativeLayout results = (RelativeLayout) activity.findViewById(R.id.searchdataView);
        CommCommenListView list = (CommCommenListView) results.getChildAt(0);
        // One header per community row, two here, so position 2 is the first news item after them.
        assertEquals(2, list.getHeaderViewsCount());
        assertEquals("春游攻略", ((com.veldania.priritor.module.listmodule.BaseListData) list.getItemAtPosition(2)).getTitle());
        // The chosen suggestion, not the typed text, is kept as the latest history entry.
        assertEquals("春游", CacheStore.getInstance().get(0L, "searchHistory", null));
    }

    @Test
    public void anEmptyBoxSearchesTheHintsKeyword() throws Exception {
        PlatformSearchAllActivity activity = open("春节");
        // The keyword passed in becomes the hint after a fixed prefix.
        assertEquals("大家都在搜:春节", ((TextView) activity.findViewById(R.id.search_edit)).getHint().toString());

        // With the box left empty, the button searches the hint's keyword.
        activity.findViewById(R.id.search_button).performClick();

        assertTrue(waitFor("/search/community.search.groovy").query.contains("keyword=%E6%98%A5%E8%8A%82"));
        assertEquals("春节", CacheStore.getInstance().get(0L, "searchHistory", null));
    }

    @Test
    public void aSearchAgainBeforeTheReplyShowsOneResultList() throws Exception {
        backend.answer(API, "/d3api2/search/community.search.groovy", OK + "\"data\":[{\"organization\":\"春游会\"}]}");
        // Two clicks go out before any reply; the loop waits up to about 3 s for both community
        // requests. The results area must then hold a single list with the reply's one header, not
        // one list per search.
        PlatformSearchAllActivity activity = open("春节");
        activity.findViewById(R.id.search_button).performClick();
        activity.findViewById(R.id.search_button).performClick();
        for (int i = 0; i < 300 && sent("/search/community.search.groovy") < 2; i++) {
            Thread.sleep(10);
        }
        settle();
        RelativeLayout results = (RelativeLayout) activity.findViewById(R.id.searchdataView);
        assertEquals(1, results.getChildCount());
        assertEquals(1, ((CommCommenListView) results.getChildAt(0)).getHeaderViewsCount());
    }

    @Test
    public void aCommunityAsksAGuestToLogInAndOpensForAUser() throws Exception {
        backend.answer(API, "/d3api2/search/community.search.groovy", OK + "\"data\":["
                + "{\"organization\":\"春节\",\"org_alias\":\"cj\"}]}");
        // The reply's only community has the keyword as its name; with no user saved, the reply
        // alone starts the login screen, without any click.
        PlatformSearchAllActivity activity = open("春节");

        activity.findViewById(R.id.search_button).performClick();
        waitFor("/search/community.search.groovy");
        settle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LoginActivity"));

        User user = new User();
        user.userType_$eq("1");
        // A saved user of type 1 makes the same row open the community instead.
        UserManager.getInstance().saveUser(user);
        RelativeLayout results = (RelativeLayout) activity.findViewById(R.id.searchdataView);
        CommCommenListView list = (CommCommenListView) results.getChildAt(0);
        // On a list with headers, getAdapter is the header-wrapping adapter, so view 0 is the
        // community header row.
        list.getAdapter().getView(0, null, list).performClick();
        Intent community = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.priritor.business.activity.BusinessCommunityActivity", community.getComponent().getClassName());
        // The community screen gets the row's org_alias.
        assertEquals("cj", community.getStringExtra("org_alias"));
    }
}
