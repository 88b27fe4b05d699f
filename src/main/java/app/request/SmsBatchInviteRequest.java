/*
 * Sends a batch SMS invite for a list of users on behalf of the current user. fillUserList gathers
 * the app id, platform type, user id and name, and the app name string. parseResponse wraps the
 * whole response body as a JsonResponse instead of using the base parse.
 */
package app.request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.AppIdResolver;
import com.tuita.sdk.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

public final class SmsBatchInviteRequest extends BaseRequest {
    public String url = UrlConfig.getShareToFirend() + "api/smsapi/batchToMsgList";

    public SmsBatchInviteRequest(int requestId, ApiCallback callback) {
        super(35009, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillUserList(String ulist) {
        // UserManager must already hold a user; the user id and name are read from it here.
        User user = UserManager.getInstance().getUser();
        addParam("pfappname", AppIdResolver.resolve(MainApplication.getInstance().getApplicationContext()));
        addParam("plat_type", AppUtils.getAppType());
        addParam("userid", user.userId() + "");
        addParam("username", user.userName());
        // ulist is sent as given; this class does not build or check its format.
        addParam("ulist", ulist);
        // app_name is read from the R class of the com.tuita.sdk package imported above.
        addParam("appname", MainApplication.getInstance().getString(R.string.app_name));
        addParam("ext", "");
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        JsonParser parser = new JsonParser();
        // A body that is not a JSON object fails this cast, and malformed JSON makes the parser
        // throw.
        JsonObject obj = (JsonObject) parser.parse(res);
        JsonResponse response = new JsonResponse(obj);
        return response;
    }
}
