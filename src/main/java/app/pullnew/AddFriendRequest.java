/*
 * Adds the inviter as the user's friend through the legacy host. setParams supplies the org alias,
 * the user id and the friend id, and getMethod is left as BaseRequest gives it.
 */
package app.pullnew;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 添加好友: makes the inviter a friend of the user (body: AddFriendInfo).
 */
public final class AddFriendRequest extends BaseRequest {
    /**
     * Built from the legacy base URL when the object is constructed, and returned as is by getUrl.
     */
    public String url = getYdyLegacyUrl() + "Interface/addFriend";

    public AddFriendRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setParams(String orgAlias, String userId, String friendId) {
        addParam("org_alias", orgAlias);
        addParam("userid", userId);
        addParam("friendid", friendId);
    }
}
