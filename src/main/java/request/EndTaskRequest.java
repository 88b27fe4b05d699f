/*
 * Builds the task-list request with method 1. The URL is taken from the ant base when the object
 * is made, and setParams adds the app id, user id and status as the server's snake-case keys.
 */
package request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 安寻历史任务列表: the tasks of a user in the given state.
 */
public final class EndTaskRequest extends BaseRequest {
    public String url = getAntUrl() + "task/endTaskList";

    public EndTaskRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setParams(String appId, String userId, String status) {
        addParam("app_id", appId);
        addParam("user_id", userId);
        addParam("status", status);
    }
}
