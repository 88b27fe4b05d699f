package com.priritor.special.models;

import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.NetworkUtils;

import requests.HomeBallRequest;

/**
 * Sends the home channel request; refresh and forceCache go along as the request's extras.
 */
public final class HomeBallModel {

    public final void requestHomeBall(int requestId, ApiCallback callback, boolean refresh, boolean forceCache) {
        HomeBallRequest request = new HomeBallRequest(requestId, callback);
        // The token is read at each call, so the request carries the one held at send time.
        request.setParams(UserManager.getInstance().getToken());
        request.putExtra("refresh", refresh);
        request.putExtra("forceCache", forceCache);
        NetworkUtils.getInstance().enqueue(request);
    }
}
