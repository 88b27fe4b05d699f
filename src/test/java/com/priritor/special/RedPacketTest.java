/*
 * Checks the red packet sending screen and the detail screen against canned replies under one
 * host. The sending screen loads the coin types first. It then calls send, then pay with the
 * open_id that send returned, and finishes with result 10 and the paid type. A failed coin list
 * makes it finish with result 11. The detail screen loads by openId and shows the sender, the
 * decoded wishes and the receivers, and it closes its loading dialog when the load fails. Requests
 * are read by index, so index 0 is always the first call the screen makes.
 */
package com.priritor.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priritor.special.activity.RedPacketActivity;
import com.priritor.special.activity.RedPacketDetailActivity;
import com.veldania.priritor.Waits;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** Sending a lucky red packet, a failed coin list, the detail of a packet. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Every red packet reply is registered under this host.
     */
    private static final String HOST = "cloud-test.corp.example";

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
    public void aLuckyPacketIsSentAndPaid() throws Exception {
        // One coin type, with coin_id 7, which the send request must carry.
        backend.answer(HOST, "/Redpacket/getCoinType", "{\"head\":{\"status\":200},\"body\":{\"info\":["
                + "{\"name\":\"积分红包\",\"balance\":\"50\",\"type\":\"积分\",\"coin_id\":\"7\"}]}}");
        backend.answer(HOST, "/Redpacket/send", "{\"head\":{\"status\":200},\"body\":{\"open_id\":\"op1\"}}");
        backend.answer(HOST, "/Redpacket/pay", "{\"head\":{\"status\":200},\"body\":{\"wishes\":\"w\",\"redPacketName\":\"积分红包\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class);
        // Target id 42 must come back as receiveid=42 in the send query.
        intent.putExtra("rp_chat_target_type", 1);
        intent.putExtra("rp_chat_target_id", 42L);
        final RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();
        // The loading view goes GONE once the coin list is applied, so the fields below are ready
        // for input.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.rp_rl_loading).getVisibility() == View.GONE;
            }
        });

        EditText count = (EditText) activity.findViewById(R.id.rp_coin_count);
        count.requestFocus();
        count.setText("2");
        EditText amount = (EditText) activity.findViewById(R.id.rp_coin_total_amount);
        amount.requestFocus();
        amount.setText("10");
        // A total of 10 across a count of 2 is shown with two decimals, as 10.00. The same
        // formatted value is sent as amount=10.00.
        assertEquals("10.00", ((TextView) activity.findViewById(R.id.rp_show_amount)).getText().toString());
        Button send = (Button) activity.findViewById(R.id.rp_action_put);
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending opens the password dialog; its appearance marks that send has replied.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Index 1 is the send request, because index 0 is the coin type load.
        String query = backend.requests().get(1).query;
        assertTrue(query, query.contains("receiveid=42") && query.contains("type=3") && query.contains("count=2")
                && query.contains("amount=10.00") && query.contains("coin_id=7"));

        // Confirming the dialog calls pay, the third request, which must carry the open_id from
        // send.
        ShadowDialog.getLatestDialog().findViewById(R.id.rp_psw_action_sure).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(backend.requests().get(2).query.contains("open_id=op1"));
        // Result 10 carries the pay reply's redPacketName back as payType.
        assertEquals(10, shadowOf(activity).getResultCode());
        assertEquals("积分红包", shadowOf(activity).getResultIntent().getStringExtra("payType"));
    }

    @Test
    public void aFailedCoinListClosesWithResult11() throws Exception {
        // No coin type reply is registered and there are no target extras, so the failed load must
        // finish the screen.
        final RedPacketActivity activity = Robolectric.buildActivity(RedPacketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPacketActivity.class)).setup().get();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(11, shadowOf(activity).getResultCode());
    }

    @Test
    public void theDetailShowsSenderWishesAndReceivers() throws Exception {
        // The reply carries wishes Base64 encoded, with NO_WRAP so no line break ends up inside
        // the JSON string, and the screen must show the decoded text.
        String wishes = Base64.encodeToString("恭喜".getBytes("UTF-8"), Base64.NO_WRAP);
        backend.answer(HOST, "/Redpacket/detail", "{\"head\":{\"status\":200},\"body\":{\"redPacketInfo\":"
                + "{\"sender_nickname\":\"老王\",\"wishes\":\"" + wishes + "\",\"showStr\":\"2个红包共10积分\"},"
                + "\"receivelist\":[{\"nickname\":\"小李\",\"amount\":\"6\"},{\"nickname\":\"小张\",\"amount\":\"4\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class);
        intent.putExtra("openId", "op1");
        final RedPacketDetailActivity activity = Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup().get();
        // Polls for the last receiver, so both rows have been drawn.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(activity.findViewById(R.id.re_detail_recycleview)).contains("小张");
            }
        });
        String shown = Waits.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("老王") && shown.contains("恭喜") && shown.contains("小李"));
        assertTrue(backend.requests().get(0).query.contains("open_id=op1"));
    }

    @Test
    public void aFailedDetailClosesTheLoadingDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketDetailActivity.class);
        intent.putExtra("openId", "op1");
        // No detail reply is registered, so the load fails. The wait ends when the loading dialog
        // is no longer showing, and only one request may have been made.
        Robolectric.buildActivity(RedPacketDetailActivity.class, intent).setup();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(1, backend.requests().size());
    }
}
