/*
 * Drives the business post editor against a local backend that answers the column request and the
 * save request at the host and paths of Toc_PostActivityTest. The send helper types content, taps
 * complete and returns the newest recorded request. Tests inspect its form body for the column,
 * the comment switch and the goods card. Columns and goods are fed back through receiveResult, the
 * way the column list and goods search screens would return them.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.platform.module.GoodsInfo;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The business post editor: the column picked in the column list with the comment switch, and the goods card of a shop app. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTopicSendActivityTest {

    /**
     * Same host as the post editor test, so that class's paths apply here.
     */
    static final String HOST = Toc_PostActivityTest.HOST;

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // User 5 with a token is logged in. The tags reply lists columns 7 闲聊 and 8 求助, and the
        // save reply reports state 1 with blog_id 9.
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":5,\"userType\":\"1\",\"token\":\"t\"}", User.class));
        backend.answer(HOST, Toc_PostActivityTest.TAGS, "{\"head\":{\"status\":200},\"body\":[{\"id\":\"7\",\"tag_name\":\"闲聊\"},{\"id\":\"8\",\"tag_name\":\"求助\"}]}");
        backend.answer(HOST, Toc_PostActivityTest.SAVE, "{\"head\":{\"status\":200},\"body\":{\"state\":1,\"blog_id\":9,\"point\":0}}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostGoesToTheColumnPickedInTheListWithComments() throws Exception {
        final BusinessTopicSendActivity activity = open(20L);
        final TextView column = (TextView) activity.findViewById(R.id.tv_post_to_circle_name);
        // The column label first shows the first tag from the reply.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "闲聊".equals(column.getText().toString());
            }
        });
        activity.findViewById(R.id.ll_post_to).performClick();
        // Choosing a column opens the circle list for a result and passes the columns as a list
        // extra.
        ShadowActivity.IntentForResult list = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusinessCircleListActivity.class.getName(), list.intent.getComponent().getClassName());
        ArrayList<CommunityTabInfo.TagAllBean> columns =
                (ArrayList<CommunityTabInfo.TagAllBean>) list.intent.getSerializableExtra("interest_circle_column_list");
        // Marks column 8 as chosen and returns the list the way the circle list would.
        columns.get(1).setChoice(true);
        shadowOf(activity).receiveResult(list.intent, Activity.RESULT_OK,
                new Intent().putExtra("interest_circle_column_list", columns));
        assertEquals("求助", column.getText().toString());

        // Tapping the comment switch is expected to make the save carry isComment=1.
        activity.findViewById(R.id.comment_setting).performClick();
        Backend.Request save = send(activity);
        assertTrue(save.body, save.body.contains("tag_id=8"));
        assertTrue(save.body, save.body.contains("isComment=1"));
        assertFalse(save.body, save.body.contains("goods_info"));
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // After the save the editor finishes and opens a web page.
        assertEquals(WebSrcViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShopPostCarriesItsGoodsCardUntilItIsRemoved() throws Exception {
        // Sets TUITA_APPID in the app's package meta-data to the value for which the editor offers
        // the goods card.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.veldania.priritor").applicationInfo.metaData
                .putString("TUITA_APPID", "com.mayishangcheng");
        // With that app id and interest 20305, no column request is sent, as the request count
        // below asserts.
        BusinessTopicSendActivity activity = open(20305L);
        activity.findViewById(R.id.rl_add_goods).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchGoodsActivity.class.getName(), search.intent.getComponent().getClassName());
        GoodsInfo cup = new Gson().fromJson("{\"title\":\"茶杯\",\"marketprice\":\"9.9\"}", GoodsInfo.class);
        // The search result comes back under goodsinfor, and its title fills the card.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("goodsinfor", cup));
        assertEquals("茶杯", ((TextView) activity.findViewById(R.id.search_item_text)).getText().toString());

        Backend.Request save = send(activity);
        // The goods card is sent as goods_info, including its price 9.9.
        assertTrue(save.body, save.body.contains("goods_info=") && save.body.contains("9.9"));
        assertEquals("no column request for the shop's own circle", 1, backend.requests().size());

        // A second editor adds the same goods and then removes them with the delete button, so its
        // save carries no goods_info.
        BusinessTopicSendActivity second = open(20305L);
        second.findViewById(R.id.rl_add_goods).performClick();
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("goodsinfor", cup));
        second.findViewById(R.id.deletegoods).performClick();
        Backend.Request plain = send(second);
        assertFalse(plain.body, plain.body.contains("goods_info"));
    }

    /**
     * Notes the request count first, so the wait ends only once the save adds a new request; the
     * newest request is returned.
     */
    private Backend.Request send(BusinessTopicSendActivity activity) throws Exception {
        final int before = backend.requests().size();
        ((EditText) activity.findViewById(R.id.post_content)).setText("内容");
        activity.findViewById(R.id.tv_complete).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.requests().size() > before;
            }
        });
        return backend.requests().get(backend.requests().size() - 1);
    }

    /**
     * Builds and sets up the editor for the given interest id, passed as a long extra.
     */
    private static BusinessTopicSendActivity open(long interestId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessTopicSendActivity.class);
        intent.putExtra("interest_id", interestId);
        return Robolectric.buildActivity(BusinessTopicSendActivity.class, intent).setup().get();
    }
}
