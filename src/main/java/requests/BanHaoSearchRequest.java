/*
 * Builds a keyword search request. setKeyword adds keyword, the URL is fixed from the Ralvito base
 * at construction, and parseResponse returns the parent's parsed reply as a JsonResponse for the
 * caller to read.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 按关键词搜索 (800020)
 */
public final class BanHaoSearchRequest extends BaseRequest {
    public String url = getRalvitoUrl() + "Search/searchType";

    public BanHaoSearchRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setKeyword(String value) {
        addParam("keyword", value);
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
