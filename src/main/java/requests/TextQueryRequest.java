package requests;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 搜索提示 (60004): the suggestions for a typed word. The reply is a script call, not JSON, so it
 * is handed on as the text it is.
 */
public final class TextQueryRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/searchTip";

    public TextQueryRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setKeyword(String keyword) {
        // The keyword goes out unchanged as kw.
        addParam("kw", keyword);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        // super.parseResponse is not called: the raw reply text goes to the callback unparsed.
        return res;
    }
}
