/*
 * Fetches which community features are switched on for this app from the legacy host, with
 * getMethod returning 0. setParams is where the org alias and the current user id are added, so it
 * must run before the request is sent.
 */
package app.pullnew;

import android.content.Context;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 社群功能开关: which community features this app has on (body: redpack, shop, live, buy_vip,
 * "0" for on).
 */
public final class CommunitySwitchRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/getswitch";

    public CommunitySwitchRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setParams(Context context) {
        // The org alias sent here is the app's own English name. The user id is read from
        // UserManager at the moment of the call, so it belongs to whoever is logged in then.
        addParam("org_alias", AppUtils.getAppEnglishName(context));
        addParam("userid", UserManager.getInstance().getUserId());
    }
}
