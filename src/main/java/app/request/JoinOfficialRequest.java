/*
 * Joins an org by alias only; no user id is added here. The base parse's JsonResponse is returned
 * unchanged.
 */
package app.request;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import com.veldania.priritor.net.JsonResponse;

public final class JoinOfficialRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "Interface/joinOfficial";

    public JoinOfficialRequest(int requestId, ApiCallback callback) {
        // The base class receives the fixed id 51006; the requestId argument is not passed on.
        super(51006, callback);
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

    public final void fillOrgAlias(String orgAlias) {
        addParam("org_alias", orgAlias);
    }

}
