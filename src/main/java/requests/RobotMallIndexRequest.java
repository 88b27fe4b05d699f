/*
 * Builds the mall home request. setParam adds the type, the URL is fixed from the shop base at
 * construction, and parseResponse maps the reply body into a RobotMallIndexInfo for the callback.
 */
package requests;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 商城首页 (150001 first load, 150002 pull-down, 150003 pull-up).
 */
public final class RobotMallIndexRequest extends BaseRequest {
    public String url = getShopUrl() + "robotMall/index";

    public RobotMallIndexRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setParam(String type) {
        addParam("type", type);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        // The parent's gson maps the body object; fields the model lacks are ignored.
        return gson.fromJson(response.getBody(), RobotMallIndexInfo.class);
    }
}
