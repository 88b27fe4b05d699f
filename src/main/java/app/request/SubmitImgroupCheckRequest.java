/*
 * Applies to join a group, sending the group id, the current user id and the applicant's
 * introduction text.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import com.veldania.priritor.utils.UserManager;

/**
 * 申请加入社群
 */
public final class SubmitImgroupCheckRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/submitImgroupCheck";
    public SubmitImgroupCheckRequest(int requestId, ApiCallback callback) {
        super(35006, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillSubmitParams(String groupId, String introduce) {
        addParam("gid", groupId);
        addParam("userId", UserManager.getInstance().getUserId());
        addParam("introduce", introduce);
    }
}
