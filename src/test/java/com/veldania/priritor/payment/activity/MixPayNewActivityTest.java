/*
 * Opens MixPayNewActivity the way a pay page does, with subject, fee, order number and goods type
 * extras. It runs against a local Backend that answers the cashier's PayApi paths with canned
 * JSON. startBackend registers the answers common to all tests, and each test adds orderInfo,
 * createOrder or aliPayVerify as it needs. The static paid answer of PayTask decides whether the
 * wallet reports success. open builds the activity, and settle pumps the main looper until a given
 * request or finishing is seen, so assertions run after the asynchronous network callbacks.
 */
package com.veldania.priritor.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

import stubs.backend.Backend;

/**
 * The cashier, opened the way a pay page opens it (an Intent with the order), against the backend
 * stand-in and the Alipay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MixPayNewActivityTest {

    private static final String HOST = "cloud-test.corp.example";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // the tap that came before this test's first one (the screens ignore a double tap)
        ClickUtil.isFastClick();
        // Both channels report enabled; the first test expects the rl_mode_zfb row to be visible
        // after opening.
        backend.answer(HOST, "/PayApi/channelStatus", "{\"code\":\"1\",\"data\":{\"ali_status\":true,\"wx_status\":true}}");
        backend.answer(HOST, "/PayApi/paySetting", "{\"coin_name\":\"\",\"make_channel\":\"2\",\"paytype\":\"2\",\"pfappname\":\"priritor\"}");
        backend.answer(HOST, "/PayApi/activityStatus", "{\"code\":false}");
        backend.answer(HOST, "/PayApi/payWayStatus", "{\"code\":200,\"ratestatus\":\"0\",\"stbstatus\":\"0\"}");
        backend.answer(HOST, "/PayApi/h5Pay", "{\"code\":200,\"alipay_type\":0}");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // PayTask's paid answer is static, so it is reset here to keep a paid answer from leaking
        // into the next test.
        PayTask.answerPaid(false);
    }

    private MixPayNewActivity open() {
        // rmb_amount 10 is what the screen later formats as "10.00".
        backend.answer(HOST, "/PayApi/orderInfo", "{\"code\":true,\"rmb_amount\":10}");
        // payWayStatus is treated as the last request the cashier sends while opening.
        return open("/PayApi/payWayStatus");
    }

    /** Opens the cashier and waits until it has sent the request of lastPath. */
    private MixPayNewActivity open(final String lastPath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MixPayNewActivity.class);
        intent.putExtra("subject", "会员");
        intent.putExtra("total_fee", "10");
        intent.putExtra("out_trade_no", "T1");
        intent.putExtra("pay_goods_type", 1);
        // setup() runs create, start and resume, but the network replies land later, hence the
        // settle call.
        MixPayNewActivity activity = Robolectric.buildActivity(MixPayNewActivity.class, intent).setup().get();
        settle(() -> backend.request(lastPath) != null);
        return activity;
    }

    /**
     * Gives up to 1000 rounds of 20 ms looper time plus 10 ms real sleep so backend threads can
     * reply. On timeout it returns without failing and leaves the next assertion to report it. The
     * final 600 ms runs callbacks posted after the condition turned true, such as those following
     * finish.
     */
    private static void settle(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void alipayPaymentThatTheWalletRefusesStaysOpenAndUnpaid() {
        // The order is created, but PayTask keeps its default unpaid answer, so no verification
        // request may follow.
        backend.answer(HOST, "/PayApi/createOrder", "{\"code\":\"1\",\"out_trade_no\":\"T9\"}");
        MixPayNewActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_mode_zfb).getVisibility());
        assertEquals("10.00", activity.<android.widget.TextView>findViewById(R.id.tv_coin_amount).getText().toString());

        activity.findViewById(R.id.tv_pay_submit).performClick();
        // Waits for createOrder rather than for finishing, because an unpaid cashier never
        // finishes.
        settle(() -> backend.request("/PayApi/createOrder") != null);

        Backend.Request order = backend.request("/PayApi/createOrder");
        assertNotNull(order);
        // The body carries pay_method=1 and the fee as a double, 10.0, rather than the "10" extra;
        // the body is the failure message.
        assertTrue(order.body, order.body.contains("pay_method=1") && order.body.contains("total_fee=10.0"));
        assertNull(backend.request("/PayApi/aliPayVerify"));
        // An unpaid order leaves the cashier open, and nothing is broadcast.
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void paidAlipayOrderIsVerifiedThenReportedAndClosed() {
        backend.answer(HOST, "/PayApi/createOrder", "{\"code\":\"1\",\"out_trade_no\":\"T9\"}");
        backend.answer(HOST, "/PayApi/aliPayVerify", "{\"code\":\"1\"}");
        MixPayNewActivity activity = open();
        // Set before the click so the wallet step reports success and verification follows.
        PayTask.answerPaid(true);

        activity.findViewById(R.id.tv_pay_submit).performClick();
        settle(activity::isFinishing);

        assertNotNull(backend.request("/PayApi/aliPayVerify"));
        assertTrue(activity.isFinishing());
        assertEquals(MixPayNewActivity.RESULT_CODE_PAY, shadowOf(activity).getResultCode());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The broadcast carries T1 from the opening intent, not T9 from the createOrder answer.
        assertEquals("com.paysuccess", broadcasts.get(0).getAction());
        assertEquals("T1", broadcasts.get(0).getStringExtra("out_trade_no"));
    }

    @Test
    public void cashierClosesWhenThePreOrderCannotBeRead() {
        // orderInfo is never answered here, so the cashier cannot read the pre-order; the wait
        // ends once orderInfo has been requested.
        MixPayNewActivity activity = open("/PayApi/orderInfo");
        settle(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // paySetting is never requested, so the cashier closes before loading its settings.
        assertNull(backend.request("/PayApi/paySetting"));
    }
}
