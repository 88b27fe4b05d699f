/*
 * Registers an account on the legacy host from a phone number, its verification code and a user
 * name, with getMethod returning 1. setParams adds all four fields, the fourth being the app
 * alias.
 */
package app.pullnew;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 手机号注册: registers an account by phone number and verification code.
 */
public final class PhoneRegisterRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/phoneRegister";

    public PhoneRegisterRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setParams(String phone, String verifyCode, String userName) {
        addParam("phone", phone);
        // The verification code goes out under the key code. The alias comes from the no-argument
        // AppUtils lookup, so no Context is needed.
        addParam("code", verifyCode);
        addParam("username", userName);
        addParam("app_alias", AppUtils.getAppEnglishName());
    }
}
