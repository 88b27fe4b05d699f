/*
 * Builds a VIP-info request for a module, adds the current user id and the app's English name, and
 * enqueues it through NetworkUtils.
 */
package app.video.api;

import com.veldania.priritor.utils.UserManager;

import app.util.AppUtils;
import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

public final class VipRequest extends BaseRequest {

    private VipRequest(int requestId, ApiCallback callback) {
        // The id passed up is always 2020, whatever requestId is given.
        super(2020, callback);
    }

    @Override
    public final String getUrl() {
        return getApi2Url() + "dfsy/yy.dfsy.getvip.info.groovy";
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    public static void requestVip(int eventId, ApiCallback callback, String moduleUuid) {
        VipRequest request = new VipRequest(2020, callback);

        request.addParam("moduleUuid", moduleUuid);
        request.addParam("userId", UserManager.getInstance().getUserId());
        request.addParam("pfAppName", AppUtils.getAppEnglishName());
        NetworkUtils.getInstance().enqueue(request);
    }
}
