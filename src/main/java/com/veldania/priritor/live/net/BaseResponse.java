package com.veldania.priritor.live.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The live servers' reply envelope: {"head": {"status": 200, "hasMore": ...}, "body": ...}.
 * Reply beans extend it; the envelope fields are transient, so Gson maps only the body onto them.
 */
public class BaseResponse {

    public static final int STATUS_OK = 200;

    /**
     * Defaults to 200, so an envelope without a head, or without a status in it, counts as a
     * success.
     */
    private transient int headStatus = STATUS_OK;
    private transient boolean hasMore;
    private transient JsonElement bodyElement;

    /** The envelope of a reply text. A text that is no JSON object throws. */
    public static BaseResponse fromJson(String json) {
        // Throws when the text is not a JSON object. A null or empty text never reaches here from
        // parseResponse.
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        BaseResponse response = new BaseResponse();
        JsonElement head = root.get("head");
        if (head != null && head.isJsonObject()) {
            JsonObject h = head.getAsJsonObject();
            // A missing or null status keeps the default 200. A status that is not a number
            // throws.
            if (h.has("status") && !h.get("status").isJsonNull()) {
                response.headStatus = h.get("status").getAsInt();
            }
            if (h.has("hasMore") && !h.get("hasMore").isJsonNull()) {
                response.hasMore = h.get("hasMore").getAsBoolean();
            }
        }
        // Null when the reply has no body, and Gson then maps it to a null result.
        response.bodyElement = root.get("body");
        return response;
    }

    /** The envelope of a request that got no usable reply: status is the HTTP code, or -1. */
    public static BaseResponse failure(int status) {
        BaseResponse response = new BaseResponse();
        response.headStatus = status;
        return response;
    }

    public int getHeadStatus() {
        return headStatus;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public JsonElement getBodyElement() {
        return bodyElement;
    }
}
