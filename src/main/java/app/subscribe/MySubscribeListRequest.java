/*
 * Requests the my5.2 subscribe list script from the address chosen by the static getApi2Url
 * instead of baseUrl, adding no parameters of its own.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class MySubscribeListRequest extends BaseRequest {
    private final String url = getApi2Url() + "subscribe/subscribe.list.my5.2.groovy";

    public MySubscribeListRequest(int requestId, ApiCallback listener) {
        super(13001, listener);

    }

    @Override
    public final String getUrl() {
        return url;
    }
}
