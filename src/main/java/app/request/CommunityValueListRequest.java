/*
 * Loads a community page's list from the legacy host with getMethod returning 0, and turns the
 * reply into a BusinessValueListBean. fillListParams sets the org, the user and the page.
 * parseResponse first lets BaseRequest unwrap the envelope, then maps the envelope's JSON body
 * through gsonWithAdapters.
 */
package app.request;

import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessValueListBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 社群首页列表: a community page's channel grid and one page of its dynamics. The id is the
 * caller's (150001 channels, 150002 reload, 150003 next page of dynamics).
 */
public final class CommunityValueListRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/indexlist";

    public CommunityValueListRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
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
        // The base parse must succeed first, because it yields the JsonResponse whose getJson
        // object is read next. A failed envelope head surfaces from this call as a
        // ResponseException and passes to the caller unchanged.
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        JsonObject object = response.getJson();
        return gsonWithAdapters.fromJson(object, BusinessValueListBean.class);
    }

    public final void fillListParams(String orgAlias, String orgId, int page) {
        addParam("org_alias", orgAlias);
        addParam("org_id", orgId);
        addParam("userid", UserManager.getInstance().getUserId());
        // page is sent as its decimal text, so 2 becomes "2". The user id is read from UserManager
        // at call time.
        addParam("page", page + "");
    }
}
