/*
 * Builds the request for the home page's banners and industry grid for a city. setCity adds the
 * city, the URL comes from the Ydy base at construction, and parseResponse maps the reply.
 */
package requests;

import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListBean;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * 创联够首页轮播与行业九宫格 (90001)
 */
public final class ChuangLianGouMainListRequest extends BaseRequest {
    public String url = getYdyUrl() + "Chuanglian/index";

    public ChuangLianGouMainListRequest(int requestId, ApiCallback callback) {
        super(requestId, callback);
    }

    public final void setCity(String city) {
        addParam("city", city);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Object parseResponse(ApiRequest apiRequest, String res) throws Exception {
        JsonResponse response = (JsonResponse) super.parseResponse(apiRequest, res);
        // The body object is mapped onto ChuangLianGouMainListBean; gson drops any body fields
        // that the bean lacks.
        return gson.fromJson(response.getBody(), ChuangLianGouMainListBean.class);
    }
}
