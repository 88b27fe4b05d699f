package app.net2;

import android.content.Context;

import app.util.AppUtils;

/**
 * Sends the small requests that carry only the session's token: request 111 tells the server
 * the token of a login that just happened.
 */
public final class RequestHelper {

    private final Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }

    /**
     * Sends the token with this app's alias; the reply reaches callback under requestId.
     */
    public void requestWithToken(int requestId, String token, ApiCallback callback) {
        TokenRequest request = new TokenRequest(requestId, callback);
        request.addParam("token", token);
        request.addParam("app_alias", AppUtils.getAppEnglishName(context));
        NetworkUtils.getInstance().enqueue(request);
    }

    private static final class TokenRequest extends BaseRequest {
        /**
         * Set when the request is built, so baseUrl is read then and not on each call of getUrl.
         */
        private final String url = baseUrl + "user/login.token.groovy";

        TokenRequest(int requestId, ApiCallback callback) {
            super(requestId, callback);
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
