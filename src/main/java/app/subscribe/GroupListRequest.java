/*
 * Requests the group list script under baseUrl with token and srpId parameters, then turns the
 * reply body into a List of Group objects.
 */
package app.subscribe;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.Group;
import com.veldania.priritor.net.JsonResponse;

import java.lang.reflect.Type;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

public final class GroupListRequest extends BaseRequest {
    private final String url = baseUrl + "subscribe/group.list.groovy";

    public GroupListRequest(int requestId, ApiCallback listener) {
        super(13010, listener);

    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void addAuthParams(String token, String srpId) {
        addParam("token", token);
        addParam("srpId", srpId);
    }

    /**
     * The base parse runs first, so null replies, interceptor handling and error checks all happen
     * before conversion. The TypeToken keeps the generic element type so Gson builds Group
     * objects, not plain maps.
     */
    @Override
    public final Object parseResponse(ApiRequest requet, String res) throws Exception {
        JsonResponse repo = (JsonResponse) super.parseResponse(requet, res);
        Type listType = new TypeToken<List<Group>>() {
        }.getType();
        return new Gson().fromJson(repo.getBody(), listType);
    }
}
