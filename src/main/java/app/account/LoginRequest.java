package app.account;

import com.veldania.priritor.module.User;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * Signs a user in: a form POST of the login name and password; the reply's body is the account.
 */
public final class LoginRequest extends BaseRequest {

    private final String url = baseUrl + "user/login.groovy";

    public LoginRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public int getMethod() {
        // Method 1 makes the dispatcher send a form POST, so the password goes in the body, not
        // the url.
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String userName, String password) {
        addParam("username", userName);
        addParam("password", password);
    }

    /** Signs the saved user in again by its token (after the account was stored). */
    public void setParams() {
        addParam("token", UserManager.getInstance().getToken());
    }

    @Override
    public Object parseResponse(ApiRequest request, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(request, res);
        // Only the envelope's body becomes a User. An exception thrown here makes the dispatcher
        // report the request as failed.
        return gson.fromJson(response.getBody(), User.class);
    }
}
