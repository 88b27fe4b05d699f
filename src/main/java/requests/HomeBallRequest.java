/*
 * Builds the home channel request. setParams adds the token, the URL is fixed from the api base at
 * construction, and parseResponse turns the reply's body array into a list of HomeBallBean that
 * the callback receives.
 */
package requests;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

import java.util.List;

/**
 * 首页频道 (1001): the channels of the home tab, in their order.
 */
public final class HomeBallRequest extends BaseRequest {
    public String url = getApiUrl() + "home/homeball.groovy";

    public HomeBallRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setParams(String token) {
        addParam("token", token);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        // The TypeToken lets gson build HomeBallBean elements rather than maps, and the list keeps
        // the array's order.
        return gson.fromJson(response.getBodyArray(), new TypeToken<List<HomeBallBean>>() {
        }.getType());
    }
}
