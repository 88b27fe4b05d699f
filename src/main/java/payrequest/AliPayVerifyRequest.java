package payrequest;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Verifies an Alipay payment with the server (250005).
 */
public final class AliPayVerifyRequest extends BaseRequest {

    public AliPayVerifyRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/aliPayVerify";
    }

    /** The result text that the Alipay SDK handed back, for the server to verify. */
    public void setResult(String result) {
        // Sent under the key "result"; call it before the request is sent.
        addParam("result", result);
    }
}
