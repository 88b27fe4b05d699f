/*
 * Asks to remove the current user from an org. fillExitParams adds the alias and the user id read
 * from UserManager when it is called.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import com.veldania.priritor.utils.UserManager;

/**
 * 退出圈子
 */
public final class ExitOrgRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ShangmaiApi/exitOrg";
    public ExitOrgRequest(int requestId, ApiCallback callback) {
        super(35008, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillExitParams(String orgAlias) {
        addParam("org_alias", orgAlias);
        addParam("userId", UserManager.getInstance().getUserId());
    }
}
