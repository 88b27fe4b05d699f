/*
 * Each public method names one OrgGuideRequest path and passes it with its arguments to send,
 * which builds, fills and enqueues the request. Only requestAddOrg passes a user id; the other two
 * pass null for it.
 */
package com.priritor.special.models;

import app.net2.ApiCallback;
import app.net2.NetworkUtils;
import app.request.OrgGuideRequest;

/**
 * Sends the requests of an organisation's home for its presenter.
 */
public final class OrgGuideModel {

    public void requestGuide(int requestId, ApiCallback callback, String orgAlias) {
        send(requestId, callback, OrgGuideRequest.GUIDE, orgAlias, null);
    }

    public void requestAddOrg(int requestId, ApiCallback callback, String userId, String orgAlias) {
        send(requestId, callback, OrgGuideRequest.ADD_ORG, orgAlias, userId);
    }

    public void requestCommunityMenu(int requestId, ApiCallback callback, String orgAlias) {
        send(requestId, callback, OrgGuideRequest.COMMUNITY_MENU, orgAlias, null);
    }

    private static void send(int requestId, ApiCallback callback, String path, String orgAlias, String userId) {
        OrgGuideRequest request = new OrgGuideRequest(requestId, callback, path);
        // The params are filled before enqueue, so the request goes out complete.
        request.fillParams(orgAlias, userId);
        NetworkUtils.getInstance().enqueue(request);
    }
}
