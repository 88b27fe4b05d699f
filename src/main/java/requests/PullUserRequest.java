package requests;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * Asks the room's owner to let this user watch a member's video (group id, owner id, the
 * member's user id).
 */
public final class PullUserRequest extends BaseRequest {

    public PullUserRequest(int requestId, ApiCallback listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        // Read on every call, so it follows baseUrl at send time.
        return baseUrl + "anxun/live.pull.user.groovy";
    }

    /**
     * No send helper: the caller picks the id, calls this and enqueues.
     */
    public void setParams(String groupId, String ownerId, String userId) {
        addParam("groupId", groupId);
        addParam("ownerId", ownerId);
        addParam("userId", userId);
    }
}
