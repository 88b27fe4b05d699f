package app.net2;

import com.veldania.priritor.net.JsonResponse;

/**
 * Thrown by parseResponse when the envelope's head reports a failure: an HttpError of code 0.
 */
public class ResponseException extends HttpError {

    /**
     * Keeps the envelope, so getResponse() can later give its code; the message shown is the
     * envelope's own.
     */
    public ResponseException(JsonResponse response) {
        super(0, response.getMessage(), response);
    }

    public boolean hasError() {
        return getResponse().getCode() != JsonResponse.CODE_OK;
    }
}
