/*
 * Sends a red packet. send builds the request with a fixed id, fills all nine fields through
 * setParams and enqueues it. The URL is fixed from the legacy base at construction, and the reply
 * is returned as the parent's parsed JsonResponse.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 发红包 (38001)
 */
public final class SendRedPacketRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Redpacket/send";

    public SendRedPacketRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    /**
     * Builds, fills and enqueues in one call with id 38001. Every value, amounts and counts
     * included, goes as a string, so the caller does the formatting.
     */
    public static void send(ApiCallback callback, String source, String token, String receiveid, String type, String count, String wishes, String amount, String paytype, String coinId) {
        SendRedPacketRequest request = new SendRedPacketRequest(38001, callback);
        request.setParams(source, token, receiveid, type, count, wishes, amount, paytype, coinId);
        NetworkUtils.getInstance().enqueue(request);
    }

    /**
     * Keys follow the server's names: receiveid and paytype as given, and coinId under coin_id.
     */
    public final void setParams(String source, String token, String receiveid, String type, String count, String wishes, String amount, String paytype, String coinId) {
        addParam("source", source);
        addParam("token", token);
        addParam("receiveid", receiveid);
        addParam("type", type);
        addParam("count", count);
        addParam("wishes", wishes);
        addParam("amount", amount);
        addParam("paytype", paytype);
        addParam("coin_id", coinId);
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
