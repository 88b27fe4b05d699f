/*
 * Queries traffic near a point: setParams adds lat and lng as text, getUrl points at the traffic
 * script on baseUrl, and parseResponse lets BaseRequest read the reply envelope before the shared
 * gson maps its body into an AnXunTrafficInfo.
 */
package requests;

import com.priritor.platform.module.AnXunTrafficInfo;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * Traffic near a position (latitude, longitude): the reply body is an AnXunTrafficInfo.
 */
public final class TrafficQueryRequest extends BaseRequest {

    public TrafficQueryRequest(int requestId, ApiCallback listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return baseUrl + "anxun/traffic.query.groovy";
    }

    public void setParams(double latitude, double longitude) {
        // String.valueOf gives Java's text form of a double, so 39.9 is sent as "39.9".
        addParam("lat", String.valueOf(latitude));
        addParam("lng", String.valueOf(longitude));
    }

    @Override
    public Object parseResponse(ApiRequest request, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(request, res);
        // The cast expects the base parse to yield a JsonResponse; only its body element is
        // mapped.
        return gson.fromJson(response.getBodyElement(), AnXunTrafficInfo.class);
    }
}
