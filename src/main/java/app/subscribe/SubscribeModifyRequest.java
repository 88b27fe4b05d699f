/*
 * Sends subscribe IDs to the modify5.0 script under baseUrl, using method code 1 instead of the
 * base default of 0.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class SubscribeModifyRequest extends BaseRequest {
    private final String url = baseUrl + "subscribe/subscribe.modify5.0.groovy";

    public SubscribeModifyRequest(int requestId, ApiCallback listener) {
        super(13003, listener);

    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final int getMethod() {
        return 1;
    }

    /**
     * The JSON text is passed unchanged as one parameter and encoded only when getFullUrl builds
     * the URL.
     */
    public final void addSubscribeIds(String json) {
        addParam("subscribeIds", json);
    }
}
