package app.net2;

/**
 * A request the dispatcher can send: its full url, its extras and its parser.
 */
public interface ApiRequest2 extends ApiRequest {

    Object removeExtra(String key);

    String getFullUrl();

    Object parseResponse(ApiRequest request, String response) throws Exception;
}
