/*
 * Sends a red packet payment. send builds the request under a fixed id, adds the source, open id
 * and psw, and enqueues it; the reply is returned as the parent's parsed JsonResponse.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 红包支付结果 (38002)
 */
public final class PayWithPasswordRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Redpacket/pay";

    public PayWithPasswordRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public static void send(ApiCallback callback, String source, String openId, String psw) {
        // send fixes the id at 38002. A caller using the constructor instead can pick another id,
        // but then has to call setParams itself.
        PayWithPasswordRequest request = new PayWithPasswordRequest(38002, callback);
        request.setParams(source, openId, psw);
        NetworkUtils.getInstance().enqueue(request);
    }

    public final void setParams(String source, String openId, String psw) {
        addParam("source", source);
        addParam("open_id", openId);
        addParam("psw", psw);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }
}
