/*
 * Loads the vehicle length and type lists. load builds the request with a fixed id and enqueues
 * it; the reply body is then mapped by the parent's gson into a LogisticsBean for the callback.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;
import com.priritor.special.models.LogisticsBean;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * 车长车型 (37001): loads the lists of vehicle lengths and types that certification picks from.
 */
public final class LoadingHelper extends BaseRequest {
    public String url = getYuntongUrl() + "logistics/carInfo";

    public LoadingHelper(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public static void load(ApiCallback callback) {
        // load always uses id 37001, so the callback tells this reply apart by that id.
        NetworkUtils.getInstance().enqueue(new LoadingHelper(37001, callback));
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        return gson.fromJson(response.getBody(), LogisticsBean.class);
    }
}
