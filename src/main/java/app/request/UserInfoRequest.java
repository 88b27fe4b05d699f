/*
 * Fetches a user's profile and returns the base parse's JsonResponse. fillViewUserInfo is for
 * viewing another user within an org; fillUserInfo is for loading one's own profile.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

/**
 * 查看用户信息接口
 */
public final class UserInfoRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ShangmaiApi/userInfo";

    public UserInfoRequest(int requestId, ApiCallback callback) {
        // The base class receives the fixed id 50001; the requestId argument is not passed on.
        super(50001, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }

    public final void fillViewUserInfo(String viewUserId, String orgAlias) {
        addParam("viewUserid", viewUserId);
        addParam("userId", UserManager.getInstance().getUserId());
        addParam("org_alias", orgAlias);
    }

    public final void fillUserInfo(String userId) {
        // Viewer and viewed user are the same id, and the org alias is sent empty.
        addParam("viewUserid", userId);
        addParam("userId", userId);
        addParam("org_alias", "");
    }
}
