/*
 * Sends a subscription delete to the delete script, with the host depending on whether the app
 * runs as Priritor.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.util.AppUtils;

public final class SubscribeDeleteRequest extends BaseRequest {
    /**
     * In Priritor this uses getApiFallbackUrl, which returns getApi2PriritorUrl. Otherwise it uses
     * baseUrl, which is already set because the base initializers run first.
     */
    private final String url = (AppUtils.isPriritor() ? getApiFallbackUrl() : baseUrl) + "subscribe/subscribe.delete.groovy";

    public SubscribeDeleteRequest(int requestId, ApiCallback listener) {
        super(13015, listener);

    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * The type argument is sent under the key "category", and id goes out as decimal text.
     */
    public final void addDeleteParams(long id, String type, String srpId, String opSource) {
        addParam("id", String.valueOf(id));
        addParam("category", type);
        addParam("srpId", srpId);
        addParam("opSource", opSource);
    }

}
