package profile;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 修改用户资料: the user's picture and, where given, nickname, signature and sex; a null value
 * leaves that field as it is.
 */
public final class UpdateProfileRequest extends BaseRequest {

    public UpdateProfileRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return getApiUrl() + "webdata/user.profile.update.groovy";
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    /**
     * The token is always sent; the nickname goes out under the key "nick", not "nickname".
     */
    public final void setParams(String token, String image, String nickname, String signature, String sex) {
        addParam("token", token);
        if (image != null) {
            addParam("image", image);
        }
        if (nickname != null) {
            addParam("nick", nickname);
        }
        if (signature != null) {
            addParam("signature", signature);
        }
        if (sex != null) {
            addParam("sex", sex);
        }
    }
}
