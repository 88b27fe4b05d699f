/*
 * Builds the member-list request for one group. setParams adds the group id, the URL is formed
 * from baseUrl each time getUrl is called, and parseResponse turns the reply body into a list.
 */
package requests;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.AnXunGroupMemberInfo;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * The members of a live room's group: the reply body is a list of AnXunGroupMemberInfo.
 */
public final class GroupMemberRequest extends BaseRequest {

    public GroupMemberRequest(int requestId, ApiCallback listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return baseUrl + "anxun/group.member.list.groovy";
    }

    public void setParams(String groupId) {
        addParam("groupId", groupId);
    }

    @Override
    public Object parseResponse(ApiRequest request, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(request, res);
        // The TypeToken keeps the element type, so gson builds AnXunGroupMemberInfo objects rather
        // than maps. The body element is read whole, so it has to be a JSON array.
        return gson.fromJson(response.getBodyElement(), new TypeToken<ArrayList<AnXunGroupMemberInfo>>() {
        }.getType());
    }
}
