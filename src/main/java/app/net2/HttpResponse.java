package app.net2;

/**
 * What a listener reads from a finished request: its id, the parsed result or the error.
 */
public interface HttpResponse {

    int getRequestId();

    <T> T getResult();

    HttpError getError();
}
