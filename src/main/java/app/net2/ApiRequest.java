package app.net2;

/**
 * A request as parseResponse sees it.
 */
public interface ApiRequest {

    int getRequestId();
}
