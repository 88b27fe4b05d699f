/*
 * Asks which RMB channels the cashier may offer. setParams() adds the user name, the amount and
 * the source, and the request goes to PayApi/channelStatus with method code 0.
 */
package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Which RMB channels (Alipay, WeChat) the cashier may offer for an amount (250006).
 */
public final class PayChannelStatusRequest extends BaseRequest {

    public PayChannelStatusRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/channelStatus";
    }

    /**
     * The amount goes as the text the caller passes and is not reformatted here.
     */
    public void setParams(String userName, String totalFee, String source) {
        addParam("username", userName);
        addParam("total_fee", totalFee);
        addParam("source", source);
    }
}
