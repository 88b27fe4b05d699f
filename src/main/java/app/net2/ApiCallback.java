package app.net2;

/**
 * Listener of one request: the dispatcher calls these on the main thread.
 */
public interface ApiCallback {

    /**
     * Posted when the request is queued, so it always runs before the reply or error.
     */
    void onHttpStart(HttpResponse request);

    void onHttpResponse(HttpResponse request);

    void onHttpError(HttpResponse request);
}
