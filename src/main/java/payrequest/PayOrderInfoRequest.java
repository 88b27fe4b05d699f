/*
 * Fetches an existing order by its trade number from PayApi/orderInfo with method code 0.
 */
package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * The pre-generated order of the cashier (250017).
 */
public final class PayOrderInfoRequest extends BaseRequest {

    public PayOrderInfoRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/orderInfo";
    }

    /**
     * This is the only parameter, so the call must come before sending.
     */
    public void setOutTradeNo(String outTradeNo) {
        addParam("out_trade_no", outTradeNo);
    }
}
