/*
 * Loads the header data for an org's home page and maps it to a BusinessCommunityInfoResponse. An
 * optional selection listener receives the parsed result during parseResponse.
 */
package app.request;

import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.veldania.priritor.league.wheel.WheelPickerPopup;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.UserManager;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 圈子主页UI接口
 */
public final class IndexHeadRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ZsorgCli/indexhead";
    /**
     * Optional listener. When it is null, parsing only returns the result.
     */
    WheelPickerPopup.SelectionListener callBack;

    public IndexHeadRequest(int requestId, ApiCallback callback) {
        super(35002, callback);
    }

    public void setCallBack(WheelPickerPopup.SelectionListener callBack) {
        this.callBack = callBack;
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
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        JsonObject object = response.getJson();
        // Mapped with the gson instance inherited from BaseRequest.
        BusinessCommunityInfoResponse infoResponse = gson.fromJson(object, BusinessCommunityInfoResponse.class);
        if (callBack != null) {
            // Fires inside parseResponse, before the parsed object is returned to the network
            // layer.
            callBack.onSelected(infoResponse);
        }
        return infoResponse;
    }

    /**
     * Sends the alias with the current user's name and id, plus a fixed zorgtype of "1".
     */
    public final void fillHeadParams(String org_alias) {
        addParam("org_alias", org_alias);
        addParam("uname", UserManager.getInstance().getUserName());
        addParam("userid", UserManager.getInstance().getUserId());
        addParam("zorgtype", "1");
    }
}
