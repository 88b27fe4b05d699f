/*
 * Fetches community info for an org alias and the current user from the newer community endpoint
 * path and maps the JSON payload to a BusinessOrgGuideBean. It is built like the other community
 * request: fill the parameters, then the network layer reads the URL and method and calls
 * parseResponse.
 */
package app.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.BaseListDataAdapter;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 获取App社群信息
 */
public final class AppNewCommunityRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/getAppNewCommunity";
    /**
     * Gson with BaseListDataAdapter registered, so BaseListData fields inside the bean go through
     * that adapter.
     */
    private final Gson gson2;
    public AppNewCommunityRequest(int requestId, ApiCallback callback) {
        // The base class receives the fixed id 35012, the same id the other community request
        // uses; the requestId argument is not passed on.
        super(35012, callback);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class, new BaseListDataAdapter());
        gson2 = gsonBuilder.create();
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
        // The base parse gives a JsonResponse, whose JSON object becomes the bean.
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        JsonObject object = response.getJson();
        BusinessOrgGuideBean orgGuideBean =
                gson2.fromJson(object , BusinessOrgGuideBean.class);
        return orgGuideBean;
    }

    public final void fillAppParams(String orgAlias) {
        addParam("org_alias", orgAlias);
        addParam("userid", UserManager.getInstance().getUserId());
    }
}
