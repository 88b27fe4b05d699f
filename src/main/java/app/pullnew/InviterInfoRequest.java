/*
 * Looks up the inviter behind an invite code on the legacy host. setParams adds the code and the
 * app alias, and getMethod stays as BaseRequest defines it.
 */
package app.pullnew;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 获取邀请人信息: the inviter behind an invite code (body: InviteInfo).
 */
public final class InviterInfoRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/getInviter";

    public InviterInfoRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setParams(String inviteCode) {
        // The code is sent exactly as given, with no trimming or null check here.
        addParam("invite_code", inviteCode);
        addParam("app_alias", AppUtils.getAppEnglishName());
    }
}
