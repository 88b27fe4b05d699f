/*
 * Asks whether an order was paid by querying PayApi/queryOrder with its trade number, using method
 * code 0.
 */
package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Whether an order has been paid (250016).
 */
public final class QueryOrderRequest extends BaseRequest {

    public QueryOrderRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/queryOrder";
    }

    /**
     * This is the only parameter, and it must be set before the request is sent.
     */
    public void setOutTradeNo(String outTradeNo) {
        addParam("out_trade_no", outTradeNo);
    }
}
