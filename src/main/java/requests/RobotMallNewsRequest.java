/*
 * Builds the mall industry news request. setParam adds the type, the URL comes from the shop base
 * at construction, and the reply body becomes a RobotMallNewsInfo for the callback.
 */
package requests;

import com.priritor.special.models.RobotMallNewsInfo;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 商城行业资讯 (40002).
 */
public final class RobotMallNewsRequest extends BaseRequest {
    public String url = getShopUrl() + "robotMall/news";

    public RobotMallNewsRequest(int requestId, ApiCallback callback) {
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
        return gson.fromJson(response.getBody(), RobotMallNewsInfo.class);
    }
}
