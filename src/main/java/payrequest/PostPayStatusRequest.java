/*
 * Pays an order entirely in coin through StbApi/postPayStatus with method code 1. The caller fills
 * every field with setParams(), and BaseRequest's parsing hands the reply to the callback.
 */
package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Pays an order in full with a coin (250011, coin type 1 own coin, 2 alliance coin): its reply names
 * the stream whose confirm page the cashier opens.
 */
public final class PostPayStatusRequest extends BaseRequest {

    public PostPayStatusRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "StbApi/postPayStatus";
    }

    /**
     * Unlike the other requests here, the app id and the user's id and token come from the caller
     * rather than from AppUtils or UserManager. coinType is passed as text, as "1" or "2". Both
     * outTradeNo and orderId are sent, under out_trade_no and order_id.
     */
    public void setParams(String outTradeNo, String appId, String subject, String totalFee, String coinType,
                          String mallCallbackUrl, String returnUrl, String behaviorType, String userId, String token,
                          String mallKey, String mallType, String liveId, String memberType, String orderId,
                          String payGoodsId, String source, String orderBuyInfo, String activityId,
                          String activityName) {
        // Every argument is added, empty or not, so the server sees the full key set on each call.
        addParam("out_trade_no", outTradeNo);
        addParam("app_id", appId);
        addParam("subject", subject);
        addParam("total_fee", totalFee);
        addParam("coin_type", coinType);
        addParam("mall_callbackurl", mallCallbackUrl);
        addParam("return_url", returnUrl);
        addParam("behaviorType", behaviorType);
        addParam("userid", userId);
        addParam("token", token);
        addParam("mall_key", mallKey);
        addParam("mall_type", mallType);
        addParam("liveId", liveId);
        addParam("member_type", memberType);
        addParam("order_id", orderId);
        addParam("pay_goods_id", payGoodsId);
        addParam("source", source);
        addParam("order_buy_info", orderBuyInfo);
        addParam("activityId", activityId);
        addParam("activityName", activityName);
    }
}
