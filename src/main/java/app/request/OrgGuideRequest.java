package app.request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * The requests of an organisation's home, one path each: its guide, joining it, and its menu of
 * tabs. The reply is the plain envelope.
 */
public final class OrgGuideRequest extends BaseRequest {
    public static final String GUIDE = "ZsorgCli/orgguide";
    public static final String ADD_ORG = "ZsorgCli/addorg";
    public static final String COMMUNITY_MENU = "ZsorgCli/communitymenu";

    private final String url;

    /**
     * Pass GUIDE, ADD_ORG or COMMUNITY_MENU as path; the URL is fixed once, here.
     */
    public OrgGuideRequest(int requestId, ApiCallback callback, String path) {
        super(requestId, callback);
        url = getYdyLegacyUrl() + path;
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void fillParams(String orgAlias, String userId) {
        addParam("org_alias", orgAlias);
        // A null userId leaves the userid parameter out altogether.
        if (userId != null) {
            addParam("userid", userId);
        }
    }
}
