/*
 * Fetches the cashier's coin settings and balances from PayApi/paySetting with method code 0.
 * setParams() adds the app name and id and the current user's id and token.
 */
package payrequest;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * The cashier's coin settings and balances (250014).
 */
public final class PaySettingRequest extends BaseRequest {

    public PaySettingRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/paySetting";
    }

    public void setParams(String appName, String appId) {
        addParam("pfAppName", appName);
        addParam("app_id", appId);
        // The user id and token are read from UserManager at this call, not when the request is
        // sent.
        addParam("userid", UserManager.getInstance().getUserId());
        addParam("token", UserManager.getInstance().getToken());
    }
}
