/*
 * Checks the goods picker against a stub shop backend whose shop info path answers with shop id s9
 * in every test. The first test waits for the initial rows, sends a searched word through the
 * editor action and waits for at least four rows. It then checks the page and shop parameters of
 * the first and second requests for that word, and the picked row returned as the result. The
 * second test expects the server's error message as a toast.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.priritor.platform.module.GoodsInfo;
import com.veldania.priritor.Waits;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** Picking goods: the shop, a searched word, more pages on pull-up, the picked row; an error reply. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {

    private static final String HOST = "shop-test.corp.example";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // The shop id s9 answered here must come back as the shopId parameter of the search
        // request.
        backend.answer(HOST, "/shop/info", "{\"head\":{\"status\":200},\"body\":{\"shopId\":\"s9\"}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aSearchedWordPagesOnAndThePickedRowIsReturned() throws Exception {
        // The same two-row reply answers every request to the search path, including the initial
        // load and each page.
        backend.answer(HOST, "/shop/goods/search", "{\"head\":{\"status\":200},\"body\":["
                + "{\"title\":\"茶叶\",\"marketprice\":\"30\"},{\"title\":\"茶杯\",\"marketprice\":\"12\"}]}");
        final SearchGoodsActivity activity = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.search_auto_complete)).getRefreshableView();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
            }
        });
        EditText edit = (EditText) activity.findViewById(R.id.search_edit);
        edit.setText("茶");
        // The send editor action is what starts the search here.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four rows take two of the two-row replies.
                return list.getAdapter().getCount() >= 4;
            }
        });
        List<Backend.Request> sent = backend.requests();
        String search = null;
        String more = null;
        for (Backend.Request request : sent) {
            // Only requests carrying the word parameter count. The first is taken as the search
            // and the second as the next page; any later ones are ignored.
            if (request.query != null && request.query.contains("word=%E8%8C%B6")) {
                if (search == null) {
                    search = request.query;
                } else if (more == null) {
                    more = request.query;
                }
            }
        }
        // The search must be page 1 for shop s9 and the next request page 2. Each assertion's
        // message is the query itself.
        assertTrue(search, search.contains("page=1") && search.contains("shopId=s9"));
        assertTrue(more, more.contains("page=2"));

        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked GoodsInfo comes back as the serializable goodsinfor extra of the result
        // intent.
        GoodsInfo picked = (GoodsInfo) shadowOf(activity).getResultIntent().getSerializableExtra("goodsinfor");
        assertEquals("茶叶", picked.getTitle());
    }

    @Test
    public void anErrorReplyIsToldWithTheServersMessage() throws Exception {
        backend.answer(HOST, "/shop/goods/search", "{\"head\":{\"status\":500,\"message\":\"搜索服务忙\"},\"body\":{}}");
        // The activity reference is not kept, since only the toast is checked.
        Robolectric.buildActivity(SearchGoodsActivity.class).setup();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "搜索服务忙".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
