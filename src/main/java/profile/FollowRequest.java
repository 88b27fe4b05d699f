/*
 * Builds the call that follows or unfollows a user. The URL is fixed from baseUrl when the object
 * is made, and setParams adds the viewer uid, token and type before the request is enqueued.
 */
package profile;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Follows a user (type 1) or stops following them (type 2).
 */
public final class FollowRequest extends BaseRequest {

    private final String url = baseUrl + "user/follow.groovy";

    public FollowRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(long viewerUid, String token, int type) {
        addParam("viewerUid", String.valueOf(viewerUid));
        addParam("token", token);
        addParam("type", String.valueOf(type));
    }
}
