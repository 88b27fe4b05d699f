/*
 * Builds the logistics home request on the getYuntongUrl base, sends the user id as userid and
 * parses the reply as the shared JSON envelope.
 */
package api;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 物流首页 (37003): the user's logistics role and certification and the home entries.
 */
public final class LogisticsRequest extends BaseRequest {
    /**
     * Public and not final, so a caller can point the request at another url before it is sent.
     */
    public String url = getYuntongUrl() + "logistics/home";

    public LogisticsRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setUserId(String userId) {
        addParam("userid", userId);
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
