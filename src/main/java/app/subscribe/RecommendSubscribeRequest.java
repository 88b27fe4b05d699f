/*
 * Requests recommended subscriptions from baseUrl with push type, isPre and listId parameters,
 * using method code 0 and asking for caching.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class RecommendSubscribeRequest extends BaseRequest {

    private String url = baseUrl + "webdata/recommend.subscribe.groovy";

    public RecommendSubscribeRequest(int id, ApiCallback response) {
        super(13016, response);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Both long values are turned into strings with String.valueOf, so isPre 1 and listId 42 are
     * sent as "1" and "42".
     */
    public final void addRecommendParams(String push_type, long isPre, long listId) {
        addParam("push_type", push_type);
        addParam("isPre", String.valueOf(isPre));
        addParam("listId", String.valueOf(listId));
    }

    /**
     * Returns true, where the base class returns false.
     */
    @Override
    public final boolean shouldCache() {
        return true;
    }
}
