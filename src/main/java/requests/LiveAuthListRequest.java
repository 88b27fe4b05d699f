/*
 * Builds the request for a live room's watch permissions. setParams adds the group id, the URL is
 * formed from baseUrl on each getUrl call, and parseResponse turns the reply body into a list.
 */
package requests;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.AnXunLiveAuthInfo;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * Who may be watched in a live room: the reply body is a list of AnXunLiveAuthInfo.
 */
public final class LiveAuthListRequest extends BaseRequest {

    public LiveAuthListRequest(int requestId, ApiCallback listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return baseUrl + "anxun/live.auth.list.groovy";
    }

    public void setParams(String groupId) {
        addParam("groupId", groupId);
    }

    @Override
    public Object parseResponse(ApiRequest request, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(request, res);
        // The TypeToken keeps the element type, so gson builds AnXunLiveAuthInfo objects rather
        // than maps. The body element is read whole, so it has to be a JSON array.
        return gson.fromJson(response.getBodyElement(), new TypeToken<ArrayList<AnXunLiveAuthInfo>>() {
        }.getType());
    }
}
