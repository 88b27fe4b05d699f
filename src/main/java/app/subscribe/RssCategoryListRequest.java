/*
 * Requests the RSS category list script under baseUrl with request ID 13008, adding no parameters
 * of its own.
 */
package app.subscribe;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class RssCategoryListRequest extends BaseRequest {
    private final String url = baseUrl + "subscribe/rss.cate.list.groovy";

    public RssCategoryListRequest(int requestId, ApiCallback listener) {
        super(13008, listener);

    }

    @Override
    public final String getUrl() {
        return url;
    }
}
