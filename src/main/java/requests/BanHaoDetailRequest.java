/*
 * Builds a detail request for one type name. setTypeName adds type_name, the URL is fixed from the
 * Ralvito base at construction, and parseResponse returns the parent's parsed reply as a
 * JsonResponse for the caller to read.
 */
package requests;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 搜索结果详情 (41002)
 */
public final class BanHaoDetailRequest extends BaseRequest {
    public String url = getRalvitoUrl() + "Search/typeDetail";

    public BanHaoDetailRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setTypeName(String value) {
        addParam("type_name", value);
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
