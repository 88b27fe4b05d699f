package requests;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

/**
 * Posts a logistics user's post (its text and picture urls) to the logistics host; the reply comes
 * back as 37004.
 */
public final class UserPublishRequest extends BaseRequest {

    public UserPublishRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    /**
     * Id 37004 is shared with WaybillPublishRequest, so the id alone does not tell the two replies
     * apart.
     */
    public static void send(ApiCallback callback, String ytUserId, String content, String imageUrls) {
        UserPublishRequest request = new UserPublishRequest(37004, callback);
        request.addParam("yt_user_id", ytUserId);
        request.addParam("content", content);
        request.addParam("images", imageUrls);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public int getMethod() {
        // The same 1 as WaybillPublishRequest; the other requests here keep BaseRequest's default.
        return 1;
    }

    @Override
    public String getUrl() {
        return getYuntongUrl() + "user/publish";
    }
}
