package app.pullnew;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 账号安全信息: whether the user has set a password and bound a phone (body: isSetPwd,
 * isBindMobile, 1 for yes).
 */
public final class SecurityInfoRequest extends BaseRequest {
    /**
     * On baseUrl, not the legacy host that the other pull-new requests use.
     */
    private final String url = baseUrl + "user/security.info.groovy";

    public SecurityInfoRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * The token is the session's at the time this runs.
     */
    public final void setParams() {
        addParam("token", UserManager.getInstance().getToken());
    }
}
