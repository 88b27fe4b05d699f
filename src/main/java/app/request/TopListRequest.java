/*
 * Fetches a ranking list, passing the caller's requestId to the base class. fillTopParams adds a
 * fixed org alias and type, the user's token and the requested blog count. parseResponse wraps the
 * whole response object as a JsonResponse.
 */
package app.request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 获取排行列表
 */
public final class TopListRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/gettoplist";

    public TopListRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillTopParams(String blogCount) {
        // The org alias and type are fixed here and do not come from the caller.
        addParam("org_alias", "com.shangmai");
        addParam("zorgtyp", "0");
        addParam("token", UserManager.getInstance().getToken());
        addParam("blognum", blogCount);
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        JsonParser parser = new JsonParser();
        // A body that is not a JSON object fails this cast.
        JsonObject obj = (JsonObject) parser.parse(res);
        JsonResponse response = new JsonResponse(obj);
        return response;
    }
}
