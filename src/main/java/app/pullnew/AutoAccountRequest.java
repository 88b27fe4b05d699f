/*
 * Asks the legacy host to create an account for an invited guest, with getMethod overridden to
 * return 1. setParams adds the caller's time value and the app alias.
 */
package app.pullnew;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 自动创建账户: an account made for an invited guest (body: the new account).
 */
public final class AutoAccountRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/autoAccount";

    public AutoAccountRequest(int requestId, ApiCallback callback) {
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

    public final void setParams(String time) {
        addParam("time", time);
        // Uses the no-argument AppUtils.getAppEnglishName, not the Context version that some
        // sibling requests call.
        addParam("app_alias", AppUtils.getAppEnglishName());
    }
}
