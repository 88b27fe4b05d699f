package profile;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * The profile on a user's home page (nickname, avatar, sex, level, signature, follow counts and
 * whether the viewer follows the user), for the viewer's token.
 */
public final class UserHomeRequest extends BaseRequest {

    /**
     * url is fixed when the object is made, from baseUrl as it stands then.
     */
    private final String url = baseUrl + "user/userHome.info.groovy";

    public UserHomeRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * viewerUid goes out as decimal text; ProfileLoader sends 0 when it has no page parameter.
     */
    public void setParams(long viewerUid, String token) {
        addParam("viewerUid", String.valueOf(viewerUid));
        addParam("token", token);
    }
}
