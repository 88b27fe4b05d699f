/*
 * After login, sends the saved user id and token to the ralvito login url through the shared
 * dispatcher, and turns the reply or error into one boolean for the callback.
 */
package app.login;

import android.app.Activity;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * The ralvito app's work after a login: the user's session is told to the ralvito server; the
 * callback hears whether that worked (not after the screen has gone).
 */
public final class PostLoginTask implements ApiCallback {

    public interface Callback {
        void onResult(boolean success);
    }

    private final Activity activity;
    private final Callback callback;

    public PostLoginTask(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void run() {
        // The request reads the user id and token when it is built, so they must already be
        // stored.
        NetworkUtils.getInstance().enqueue(new LoginSyncRequest(this));
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        // Any reply the dispatcher delivers counts as success, and any error it reports counts as
        // failure.
        report(true);
    }

    @Override
    public void onHttpError(HttpResponse request) {
        report(false);
    }

    private void report(boolean success) {
        // A finishing activity gets no result, so the callback never runs against a closing
        // screen.
        if (callback != null && !activity.isFinishing()) {
            callback.onResult(success);
        }
    }

    private static final class LoginSyncRequest extends BaseRequest {
        private final String url = getRalvitoUrl() + "User/login";

        LoginSyncRequest(ApiCallback callback) {
            super(0, callback);
            addParam("userid", UserManager.getInstance().getUserId());
            addParam("token", UserManager.getInstance().getToken());
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
