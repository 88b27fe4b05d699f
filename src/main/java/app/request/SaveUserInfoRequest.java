/*
 * Saves user profile fields and returns the base parse's JsonResponse. fillSaveParams is for the
 * first fill and sends isUp "0", with only the core fields set. fillUpdateParams sends isUp "1"
 * with every field. Both send the same 21 keys, so the server always receives the full key set.
 */
package app.request;

import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 更新用户信息
 */
public final class SaveUserInfoRequest extends BaseRequest {
    public String url = getYdyLegacyUrl() + "ShangmaiApi/saveUserInfo";

    public SaveUserInfoRequest(int requestId, ApiCallback callback) {
        // The base class receives the fixed id 50001; the requestId argument is not passed on.
        super(50001, callback);
    }

    @Override
    public final int getMethod() {
        // Returns 1, unlike the other requests here that override getMethod and return 0.
        return 1;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        return (JsonResponse) super.parseResponse(apiRequest, res);
    }

    /**
     * 用于第一次进入填写信息的请求参数
     */
    public final void fillSaveParams(String userId, String name, String sex, String duty,
                                     String city, String trade, String image_url,
                                     String companyId, String companyName) {
        addParam("userId", userId);
        // The app name is a fixed constant, not read from the running app.
        addParam("pfAppName", "com.shangmai");
        addParam("isUp", "0");
        addParam("name", name);
        addParam("sex", sex);
        addParam("duty", duty);
        addParam("city", city);
        addParam("trade", trade);
        addParam("image_url", image_url);
        addParam("companyId", companyId);
        addParam("companyName", companyName);
        // Contact and profile fields the first-fill form does not collect are sent as empty
        // strings.
        addParam("phone", "");
        addParam("phoneStatus", "");
        addParam("wechart", "");
        addParam("wechartStatus", "");
        addParam("slogan", "");
        addParam("introduce", "");
        addParam("index_url", "");
        addParam("logo", "");
        addParam("email", "");
        addParam("emailStatus", "");

    }

    /**
     * 更新已有信息的请求参数
     */
    public final void fillUpdateParams(String userId, String name, String sex, String duty,
                                       String city, String phone, String phoneStatus,
                                       String image_url, String wechat, String wechatStatus,
                                       String companyId, String slogan, String trade,
                                       String index_url, String logo, String email,
                                       String emailStatus, String introduce, String companyName) {
        addParam("userId", userId);
        addParam("pfAppName", "com.shangmai");
        addParam("isUp", "1");
        addParam("name", name);
        addParam("sex", sex);
        addParam("duty", duty);
        addParam("city", city);
        addParam("trade", trade);
        addParam("phone", phone);
        addParam("companyName", companyName);
        addParam("phoneStatus", phoneStatus);
        addParam("image_url", image_url);
        // The wire key is "wechart" while the argument is wechat; the server key is kept as
        // written.
        addParam("wechart", wechat);
        addParam("wechartStatus", wechatStatus);
        addParam("companyId", companyId);
        addParam("slogan", slogan);
        addParam("introduce", introduce);
        addParam("index_url", index_url);
        addParam("logo", logo);
        addParam("email", email);
        addParam("emailStatus", emailStatus);
    }
}
