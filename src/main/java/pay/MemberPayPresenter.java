package pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.callback.PayDataCallback;
import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.request.ExitOrgRequest;
import app.request.JoinVipRequest;
import app.request.VipInfoRequest;

/**
 * A community's membership for the user: joining as an ordinary member, paying for VIP (an order
 * from the server, paid through Alipay), confirming a paid order, and leaving VIP. Each reply goes
 * to the callback under the request's id; a failure or an unpaid order reports that id as failed.
 * A paid order is announced with the broadcast "com.paysuccess" (extra out_trade_no), which the
 * screens answer with queryPayResult.
 */
public final class MemberPayPresenter implements ApiCallback {
    public static final String ACTION_PAY_SUCCESS = "com.paysuccess";
    public static final int REQUEST_JOIN = 36001;
    public static final int REQUEST_ORDER = 36002;
    public static final int REQUEST_CONFIRM = 36003;
    public static final int REQUEST_VIP_INFO = 50001;
    public static final int REQUEST_EXIT = 35008;
    /** The isPay value of a VIP member. */
    private static final String PAY_VIP = "2";

    private final Activity activity;
    private final PayDataCallback callback;
    private final String communityName;
    private final String orgAlias;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last VIP info reply: null until refresh is answered, and cleared again by init.
     */
    private JsonResponse vipInfo;

    public MemberPayPresenter(Activity activity, PayDataCallback callback, String communityName, String orgAlias) {
        this.activity = activity;
        this.callback = callback;
        this.communityName = communityName;
        this.orgAlias = orgAlias;
    }

    /** Readies the payment; Alipay needs no setup, the order brings what it pays. */
    public void init() {
        vipInfo = null;
    }

    public void refresh() {
        VipInfoRequest request = new VipInfoRequest(REQUEST_VIP_INFO, this);
        request.fillVipParams(orgAlias, UserManager.getInstance().getUserId());
        NetworkUtils.getInstance().enqueue(request);
    }

    /** Joins the community with the given isPay state, for yearSum years. */
    public void joinCommunity(String payStatus, String yearSum) {
        JoinVipRequest request = new JoinVipRequest(REQUEST_JOIN, this);
        request.fillJoinVipParams(orgAlias, UserManager.getInstance().getUserId(), payStatus, yearSum);
        NetworkUtils.getInstance().enqueue(request);
    }

    public void joinMember(String payStatus, String yearSum) {
        joinCommunity(payStatus, yearSum);
    }

    /** Buys (renew false) or renews a year of VIP: asks the server for the order, then pays it. */
    public void payVip(boolean renew) {
        JoinVipRequest request = new JoinVipRequest(REQUEST_ORDER, this);
        // Each order is for one year, at the VIP isPay state "2".
        request.fillJoinVipParams(orgAlias, UserManager.getInstance().getUserId(), PAY_VIP, "1");
        NetworkUtils.getInstance().enqueue(request);
    }

    public void pay(boolean renew) {
        payVip(renew);
    }

    /** Confirms a paid order with the server; the membership then counts. */
    public void queryPayResult(String outTradeNo) {
        JoinVipRequest request = new JoinVipRequest(REQUEST_CONFIRM, this);
        // The confirm repeats the order's state and year, together with the out_trade_no that was
        // paid.
        request.fillJoinVipOrderParams(orgAlias, UserManager.getInstance().getUserId(), PAY_VIP, "1", outTradeNo);
        NetworkUtils.getInstance().enqueue(request);
    }

    public void onPayResult(String orderId) {
        queryPayResult(orderId);
    }

    public void exitVip(Activity host) {
        ExitOrgRequest request = new ExitOrgRequest(REQUEST_EXIT, this);
        request.fillExitParams(orgAlias);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
            case REQUEST_VIP_INFO:
                // VIP info is both kept and, by falling through, passed to getPayDataSuccess.
                vipInfo = request.getResult();
                break;
            case REQUEST_ORDER:
                // An order reply is not reported as success. Its outcome comes later, as the
                // broadcast or as a failure of REQUEST_ORDER.
                payOrder(((JsonResponse) request.getResult()).getBody());
                return;
            case REQUEST_EXIT:
                // A leave reply asks the screen to refresh instead of calling getPayDataSuccess.
                callback.refreshData();
                return;
            default:
                break;
        }
        callback.getPayDataSuccess(request.getRequestId(), request);
    }

    @Override
    public void onHttpError(HttpResponse request) {
        // Every failed request, whatever its id, goes to getPayDataFail with that id.
        callback.getPayDataFail(request.getRequestId());
    }

    /** Pays the order (body: orderinfo, out_trade_no) through Alipay off the main thread. */
    private void payOrder(JsonObject order) {
        final String orderInfo = text(order, "orderinfo");
        final String outTradeNo = text(order, "out_trade_no");
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and its
        // result is handed back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus 9000 counts as paid; any other status, such as a
                        // cancel, reports REQUEST_ORDER as failed.
                        if (result.contains("resultStatus={9000}")) {
                            Intent paid = new Intent(ACTION_PAY_SUCCESS);
                            // The broadcast carries the out_trade_no so that the receiver can pass
                            // it to queryPayResult.
                            paid.putExtra("out_trade_no", outTradeNo);
                            activity.sendBroadcast(paid);
                        } else {
                            callback.getPayDataFail(REQUEST_ORDER);
                        }
                    }
                });
            }
        }).start();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        // A missing order, key or JSON null gives "" instead of null.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
