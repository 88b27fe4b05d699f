/*
 * Requests the RSS list script under baseUrl, optionally filtered by a category ID.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class RssListRequest extends BaseRequest {

    private final String url = baseUrl + "subscribe/rss.list.groovy";

    public RssListRequest(int requestId, ApiCallback listener) {
        super(13011, listener);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * The ID is sent in decimal text, so 7 becomes cateId=7.
     */
    public final void addCategoryParams(long cateId) {
        addParam("cateId", String.valueOf(cateId));
    }
}
