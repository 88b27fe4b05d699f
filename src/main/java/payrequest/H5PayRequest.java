/*
 * Sends the cashier's choice to PayApi/h5Pay with method code 1. setParams() adds every field in
 * one call: the order, the user, the coin ratios and amounts, the RMB part, the pay way, the
 * return addresses and the activity. The reply is left to BaseRequest's parsing, and the caller
 * reads from it which way to go on.
 */
package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Hands the cashier's choice to the server (250012): the amounts per coin and RMB, the way and the
 * order. Its reply says whether to go on with an order of our own or a web pay page.
 */
public final class H5PayRequest extends BaseRequest {

    public H5PayRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/h5Pay";
    }

    /**
     * Several keys differ from the argument names. appName goes as pfAppName, lmbCoinAmount and
     * benbiCoinAmount as lmb_num and benbi_num, and lmbDeduction and benbiDeduction as lmb_amount
     * and benbi_amount. payMethod goes as pay_way and payType as paytype. Check the key, not the
     * argument name, when changing a field.
     */
    public void setParams(String outTradeNo, String subject, String userId, String token, String behaviorType,
                          String appName, String totalFee, String makeChannel, String lmbRatio, String benbiRatio,
                          String lmbCoinAmount, String benbiCoinAmount, String rmbAmount, String lmbDeduction,
                          String benbiDeduction, String coinName, String payMethod, String payType, String source,
                          String mallCallbackUrl, String mallType, String liveId, String memberType,
                          String payGoodsId, int payGoodsType, String returnUrl, int cashDay, String activityId,
                          String activityName) {
        addParam("out_trade_no", outTradeNo);
        addParam("subject", subject);
        addParam("userid", userId);
        addParam("token", token);
        addParam("behaviorType", behaviorType);
        addParam("pfAppName", appName);
        addParam("total_fee", totalFee);
        addParam("make_channel", makeChannel);
        addParam("lmb_ratio", lmbRatio);
        addParam("benbi_ratio", benbiRatio);
        addParam("lmb_num", lmbCoinAmount);
        addParam("benbi_num", benbiCoinAmount);
        addParam("rmb_amount", rmbAmount);
        addParam("lmb_amount", lmbDeduction);
        addParam("benbi_amount", benbiDeduction);
        addParam("coin_name", coinName);
        addParam("pay_way", payMethod);
        addParam("paytype", payType);
        addParam("source", source);
        addParam("mall_callbackurl", mallCallbackUrl);
        addParam("mall_type", mallType);
        addParam("liveId", liveId);
        addParam("member_type", memberType);
        addParam("pay_goods_id", payGoodsId);
        // The two int arguments, payGoodsType and cashDay, are written in decimal; for example, a
        // cashDay of 7 is sent as "7".
        addParam("pay_goods_type", String.valueOf(payGoodsType));
        addParam("return_url", returnUrl);
        addParam("cash_day", String.valueOf(cashDay));
        addParam("activityId", activityId);
        addParam("activityName", activityName);
    }
}
