package app.net2;

/**
 * What a listener reads from a finished request: its id, the parsed result or the error.
 */
public interface HttpResponse {

    /**
     * The dispatcher passes each request itself to its listeners as this.
     */
    int getRequestId();

    <T> T getResult();

    HttpError getError();

    /** An extra that the sender put on the request (putExtra). */
    Object getParam(String key);
}
