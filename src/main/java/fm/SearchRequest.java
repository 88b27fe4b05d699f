package fm;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 搜索社群: the communities whose name matches the keyword. The result is the reply's text,
 * which the caller maps itself.
 */
public final class SearchRequest extends BaseRequest {
    /**
     * Public and not final, so it can be changed before the request is sent.
     */
    public String url = baseUrl + "search/community.search.groovy";

    public SearchRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setKeyword(String keyword) {
        addParam("keyword", keyword);
    }

    @Override
    public final Object parseResponse(ApiRequest request, String res) throws Exception {
        // The base still handles the reply, but its result is dropped and the raw text is returned
        // as it came.
        super.parseResponse(request, res);
        return res;
    }
}
