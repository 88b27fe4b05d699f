/*
 * Sends the data of a new order to PayApi/createOrder with method code 1. setParams() adds each
 * argument under its server key. The class does not override parseResponse, so the callback gets
 * whatever BaseRequest makes of the reply.
 */
package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Makes the order that the RMB channel pays (250008): its reply holds out_trade_no and, for WeChat,
 * the pay request in "body"; for Alipay the reply text is the order string itself.
 */
public final class CreateOrderRequest extends BaseRequest {

    public CreateOrderRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/createOrder";
    }

    /**
     * Each argument maps to exactly one parameter, with the key spelled as the server expects.
     * liveId keeps camel case while the others use underscores. Arguments are not checked here, so
     * empty or null values go on as they are.
     */
    public void setParams(String totalFee, String payMethod, String body, String lmbAmount, String benbiAmount,
                          String coinAmount, String outTradeNo, String channelAmount, String subject, String attach,
                          String password, String image, int payGoodsType, String payGoodsId, String memberType,
                          String liveId, String orderBuyInfo) {
        addParam("total_fee", totalFee);
        addParam("pay_method", payMethod);
        addParam("body", body);
        addParam("lmb_amount", lmbAmount);
        addParam("benbi_amount", benbiAmount);
        addParam("coin_amount", coinAmount);
        addParam("out_trade_no", outTradeNo);
        addParam("channel_amount", channelAmount);
        addParam("subject", subject);
        addParam("attach", attach);
        addParam("password", password);
        addParam("image", image);
        // The only non-text argument, written in decimal; for example, 3 is sent as "3".
        addParam("pay_goods_type", String.valueOf(payGoodsType));
        addParam("pay_goods_id", payGoodsId);
        addParam("member_type", memberType);
        addParam("liveId", liveId);
        addParam("order_buy_info", orderBuyInfo);
    }
}
