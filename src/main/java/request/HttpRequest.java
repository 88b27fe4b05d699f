package request;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

/**
 * 搜索联想词 (13026): the keywords that start like the text typed so far, sent as parameters that
 * the caller puts.
 */
public final class HttpRequest extends BaseRequest {
    public String url = baseUrl + "search/suggest.groovy";

    public HttpRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Writes into params directly rather than through addParam; the caller chooses every key and
     * value.
     */
    public final void putParam(String key, String value) {
        params.put(key, value);
    }
}
