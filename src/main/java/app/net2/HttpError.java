package app.net2;

import com.veldania.priritor.net.JsonResponse;

/**
 * A failed request. Code 0 means the server answered with an error envelope (see getResponse);
 * any other code is a failure of the connection itself.
 */
public class HttpError extends Exception {

    /**
     * From the dispatcher: the HTTP status of a non-2xx reply, or ERROR_NETWORK.
     */
    private final int code;
    private final JsonResponse response;

    public HttpError(int code, String message, JsonResponse response) {
        super(message);
        this.code = code;
        this.response = response;
    }

    public HttpError(int code, Throwable cause) {
        // The message is the cause's text, or null without a cause. No envelope is kept.
        super(cause == null ? null : cause.toString(), cause);
        this.code = code;
        this.response = null;
    }

    public int getCode() {
        return code;
    }

    public JsonResponse getResponse() {
        return response;
    }
}
