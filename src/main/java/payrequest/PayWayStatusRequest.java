/*
 * Asks which coin ways the cashier offers the current user. request() adds the app id and user id,
 * and the request goes to PayApi/payWayStatus with method code 0.
 */
package payrequest;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * Which coin ways the cashier offers to the current user (250010).
 */
public final class PayWayStatusRequest extends BaseRequest {

    public PayWayStatusRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return getYdyUrl() + "PayApi/payWayStatus";
    }

    /**
     * Must run before enqueueing, because the user id is taken at this moment.
     */
    public void request() {
        addParam("app_id", AppUtils.getAppId());
        addParam("userid", UserManager.getInstance().getUserId());
    }
}
