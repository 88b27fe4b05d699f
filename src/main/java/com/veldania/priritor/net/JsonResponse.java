package com.veldania.priritor.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server's reply envelope: {"head": {"status": 200, "message": "...", "hasMore": ...},
 * "body": ...}. A reply without a head counts as a success and is read through json.
 */
public class JsonResponse {

    public static final int CODE_OK = 200;

    public JsonObject json;
    /** The reply's body. */
    public JsonElement data;

    private String rawText;

    public JsonResponse(JsonObject json) {
        this.json = json;
        // data is taken once, in the constructor. If json's body is replaced later, data keeps the
        // old element, while the getBody methods read json each time.
        this.data = json.get("body");
    }

    public JsonResponse(JsonObject json, String rawText) {
        this(json);
        this.rawText = rawText;
    }

    /** The reply's text as the server sent it (the text of json where the reply was not read from text). */
    public String getRawText() {
        return rawText != null ? rawText : json.toString();
    }

    public JsonObject getJson() {
        return json;
    }

    public JsonObject getHead() {
        JsonElement head = json.get("head");
        // A missing or non-object head yields an empty object, so the getters below get their
        // defaults instead of null.
        return head != null && head.isJsonObject() ? head.getAsJsonObject() : new JsonObject();
    }

    public int getCode() {
        JsonElement status = getHead().get("status");
        // A missing or null status counts as 200, the success code. A status that is not a number
        // makes getAsInt throw.
        return status == null || status.isJsonNull() ? CODE_OK : status.getAsInt();
    }

    public String getMessage() {
        JsonElement message = getHead().get("message");
        return message == null || message.isJsonNull() ? "" : message.getAsString();
    }

    public boolean getBoolean(String key) {
        JsonElement value = getHead().get(key);
        // Only the head is searched. A missing or null key reads false.
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    public JsonElement getBodyElement() {
        return json.get("body");
    }

    public JsonObject getBody() {
        JsonElement body = getBodyElement();
        // Returns null, not an empty object, when the body is missing, an array or a primitive.
        // Callers must check for null.
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    /** The body as text: a string body as it is, any other body as its JSON; null without one. */
    public String getBodyString() {
        JsonElement body = getBodyElement();
        if (body == null || body.isJsonNull()) {
            return null;
        }
        // A string body comes back unquoted; number and boolean bodies come back as their text.
        return body.isJsonPrimitive() ? body.getAsString() : body.toString();
    }

    public JsonArray getBodyArray() {
        JsonElement body = getBodyElement();
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : null;
    }
}
