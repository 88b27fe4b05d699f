/*
 * Builds a new TextQueryRequest on each call, tagged with requestId and the callback, sets the
 * keyword and enqueues it.
 */
package com.priritor.special.models;

import app.net2.ApiCallback;
import app.net2.NetworkUtils;

import requests.TextQueryRequest;

/**
 * Sends the search tip request for a word.
 */
public final class TextQueryModel {

    public final void requestText(int requestId, ApiCallback callback, String keyword) {
        TextQueryRequest request = new TextQueryRequest(requestId, callback);
        request.setKeyword(keyword);
        NetworkUtils.getInstance().enqueue(request);
    }
}
