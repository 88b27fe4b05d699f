/*
 * Asks whether the current user may join a given group. fillGroupId adds the group id and the user
 * id from UserManager, read at the time it is called.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import com.veldania.priritor.utils.UserManager;

/**
 * 检查加入社群权限
 */
public final class CheckUserImgroupRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/checkUserImgroup";
    public CheckUserImgroupRequest(int requestId, ApiCallback callback) {
        super(35005, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillGroupId(String groupId) {
        addParam("gid", groupId);
        addParam("userId", UserManager.getInstance().getUserId());
    }
}
