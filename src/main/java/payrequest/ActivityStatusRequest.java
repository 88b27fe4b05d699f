/*
 * Asks whether a coin activity runs for the current user. The caller creates it, calls request()
 * to add the app id and user id, and then enqueues it.
 */
package payrequest;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * Whether a coin activity runs for the current user (250015).
 */
public final class ActivityStatusRequest extends BaseRequest {

    public ActivityStatusRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/activityStatus";
    }

    /**
     * Must run before the request is enqueued. The user id is read at this call, so it reflects
     * whoever is logged in then.
     */
    public void request() {
        addParam("app_id", AppUtils.getAppId());
        addParam("userid", UserManager.getInstance().getUserId());
    }
}
