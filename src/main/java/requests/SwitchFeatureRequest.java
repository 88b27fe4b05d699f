/*
 * Asks the legacy host for the red packet coin types and switch under request id 38004: send
 * builds the request, adds source and token, and queues it on the shared dispatcher, whose
 * BaseRequest parse turns the reply into a JsonResponse.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 红包币种与开关 (38004)
 */
public final class SwitchFeatureRequest extends BaseRequest {
    /**
     * getUrl returns this field, and the field is public and not final, so a caller can replace
     * the address before the request is queued.
     */
    public String url = getYdyLegacyUrl() + "Redpacket/getCoinType";

    public SwitchFeatureRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public static void send(ApiCallback callback, String source, String token) {
        SwitchFeatureRequest request = new SwitchFeatureRequest(38004, callback);
        request.setParams(source, token);
        NetworkUtils.getInstance().enqueue(request);
    }

    public final void setParams(String source, String token) {
        addParam("source", source);
        addParam("token", token);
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
