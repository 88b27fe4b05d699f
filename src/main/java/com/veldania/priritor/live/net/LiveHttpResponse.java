package com.veldania.priritor.live.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veldania.priritor.live.model.BaseDelegatedMod;

import java.util.LinkedHashMap;
import java.util.Map;

import app.net2.BaseRequest;
import json.BaseDelegatedModAdapter;

/**
 * A request to the live servers, sent by livehttp.RequestDispatcher. getUrl() may be relative to
 * the live host (getHost()). After the reply, getResponse()/getResult() hold what parseResponse
 * made of it, or on an error the envelope (its head status, or the HTTP code, -1 without one).
 */
public abstract class LiveHttpResponse {

    /** Reads live rows (BaseDelegatedMod) as the subclass their type names. */
    protected final Gson gson = new GsonBuilder()
            .registerTypeAdapter(BaseDelegatedMod.class, new BaseDelegatedModAdapter()).create();
    /**
     * Plain Gson without the live row adapter.
     */
    protected final Gson paramGson = new Gson();

    private final int requestType;
    private final LiveHttpCallback callback;
    /**
     * Kept in insertion order, so getParams() lists them as they were added. Adding a key again
     * replaces its value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private BaseResponse response;

    public LiveHttpResponse(int requestType, LiveHttpCallback callback) {
        this.requestType = requestType;
        this.callback = callback;
    }

    public abstract String getUrl();

    /** The live host that a relative getUrl() is read against. */
    public String getHost() {
        return BaseRequest.getApi2Url();
    }

    public final String getFullUrl() {
        String url = getUrl();
        // An absolute http(s) URL is used as is. Anything else is appended to the host, e.g. host
        // + "live/user.sign.groovy".
        return url.startsWith("http://") || url.startsWith("https://") ? url : getHost() + url;
    }

    /** 0 is a GET with the params in the query, 1 a form POST. */
    public int getMethod() {
        return 0;
    }

    protected void addParam(String key, String value) {
        params.put(key, value);
    }

    public final Map<String, String> getParams() {
        return params;
    }

    /** Maps a reply with head status 200 to its result; this one keeps the envelope. */
    public BaseResponse parseResponse(String json) throws Exception {
        // A null or empty reply gives null, not an envelope.
        return json == null || json.isEmpty() ? null : BaseResponse.fromJson(json);
    }

    public final int getRequestType() {
        return requestType;
    }

    public final BaseResponse getResponse() {
        return response;
    }

    /**
     * Returns the same object as getResponse().
     */
    public final BaseResponse getResult() {
        return response;
    }

    public final void deliverResponse(BaseResponse result) {
        // Stored before the callback runs, so the listener can read getResult(). A null callback
        // only stores it.
        response = result;
        if (callback != null) {
            callback.onHttpResponse(this);
        }
    }

    public final void deliverError(BaseResponse envelope) {
        // Replaces any earlier result, so after an error getResponse() holds the envelope.
        response = envelope;
        if (callback != null) {
            callback.onHttpError(this);
        }
    }
}
