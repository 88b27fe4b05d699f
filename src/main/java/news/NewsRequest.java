/*
 * Asks for the community's headlines. addNewsParams() adds the app id and the current user's id,
 * getUrl() returns the url field, and parseResponse() lets BaseRequest read the reply, then maps
 * its body into a RobotMallNewsInfo.
 */
package news;

import com.priritor.special.models.RobotMallNewsInfo;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 社区头条 (80005): the community's headlines and the module that lists them.
 */
public final class NewsRequest extends BaseRequest {
    /**
     * Public and not final, so a caller can change the address before sending; getUrl() returns
     * whatever it holds at that moment.
     */
    public String url = getYdyLegacyUrl() + "CustomizeI/newsList";

    public NewsRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void addNewsParams() {
        addParam("org_alias", AppUtils.getAppId());
        addParam("userid", UserManager.getInstance().getUserId());
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        // The base parser runs first, so the body read here is the JsonResponse body, not the raw
        // text.
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        return gson.fromJson(response.getBody(), RobotMallNewsInfo.class);
    }
}
