/*
 * Builds the hot-search request, which takes no parameters. The URL is fixed from the Ralvito base
 * at construction, and the reply is handed back as the parent's parsed JsonResponse.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 热门搜索词 (800020)
 */
public final class HotSearchRequest extends BaseRequest {
    public String url = getRalvitoUrl() + "Search/hotSearch";

    public HotSearchRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }
}
