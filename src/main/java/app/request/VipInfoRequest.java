/*
 * Fetches VIP info for an org alias and a given user id. The response is returned as the base
 * parse's JsonResponse.
 */
package app.request;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * VIP接口
 */
public final class VipInfoRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/vipinfo";

    public VipInfoRequest(int requestId, ApiCallback callback) {
        // The base class receives the fixed id 50001; the requestId argument is not passed on.
        super(50001, callback);
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }

    public final void fillVipParams(String orgAlias, String userId) {
        addParam("userid", userId);
        addParam("org_alias", orgAlias);
    }
}
