package iw;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * The signed-in user's account info for a token; the result is the reply's body, whose userInfo
 * holds the level and its title.
 */
public final class UserInfoRequest extends BaseRequest {

    private final String url = baseUrl + "user/userInfo.groovy";

    public UserInfoRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setToken(String token) {
        // The token selects whose info the server returns.
        addParam("token", token);
    }

    @Override
    public Object parseResponse(ApiRequest request, String res) throws Exception {
        // Only the body reaches the callback; the rest of the envelope is dropped.
        return ((JsonResponse) super.parseResponse(request, res)).getBody();
    }
}
