/*
 * Fetches app settings for an org alias, the app's uuid and the current user name. It maps the
 * response JSON to a BusinessConfigBean with the gson instance inherited from BaseRequest.
 */
package app.request;

import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessConfigBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;
import app.util.AppUtils;

/**
 * 获取应用设置信息
 */
public final class AppSetInfoRequest extends BaseRequest {
    public String url = getYdyUrl() + "ZsorgCli/getappsetinfo";

    public AppSetInfoRequest(int requestId, ApiCallback callback) {
        // The base class receives the fixed id 40001; the requestId argument is not passed on.
        super(40001, callback);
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
        // The base parse gives a JsonResponse; only its JSON object is mapped to the config bean.
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        JsonObject object = response.getJson();
        BusinessConfigBean configBean =
                gson.fromJson(object, BusinessConfigBean.class);
        return configBean;
    }

    public final void fillAppSetParams(String orgAlias) {
        addParam("org_alias", orgAlias);
        addParam("app_uuid", AppUtils.getAppUuid());
        addParam("username", UserManager.getInstance().getUserName());
    }
}
