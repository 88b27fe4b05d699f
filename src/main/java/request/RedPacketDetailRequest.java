/*
 * Builds the red packet detail request. setParams adds the source, open id and user id, and the
 * URL comes from the legacy base at construction.
 */
package request;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 红包详情 (38006): sender, wishes and receivers of one red packet.
 */
public final class RedPacketDetailRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Redpacket/detail";

    public RedPacketDetailRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setParams(String source, String openId, String userId) {
        addParam("source", source);
        addParam("open_id", openId);
        addParam("userid", userId);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        // The cast only checks that the parent parsed a JsonResponse; callers get that response
        // back and read its body themselves.
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }
}
