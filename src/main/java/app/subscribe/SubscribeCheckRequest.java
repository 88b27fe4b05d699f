/*
 * Queries subscribe.check3.0 under baseUrl with keyword, id and type parameters.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class SubscribeCheckRequest extends BaseRequest {
    private final String url = baseUrl + "subscribe/subscribe.check3.0.groovy";

    public SubscribeCheckRequest(int id, ApiCallback response) {
        super(13007, response);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Only the keys are checked by addParam, so null values are stored as they are.
     */
    public final void addCheckParams(String keyword, String id, String type) {
        addParam("keyword", keyword);
        addParam("id", id);
        addParam("type", type);
    }
}
