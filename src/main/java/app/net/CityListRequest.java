/*
 * Fetches the city filter list from the fallback API base and maps the JSON body to CityListInfo.
 */
package app.net;

import com.google.gson.JsonObject;
import com.priritor.platform.module.CityListInfo;
import com.veldania.priritor.net.JsonResponse;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

public final class CityListRequest extends BaseRequest {
    /**
     * 获取全部城市的筛选列表
     */
    public String cityListUrl = getApiFallbackUrl() + "client/getCityList.groovy";
    public CityListRequest(int id, ApiCallback response) {
        super(2030, response);
    }

    @Override
    public String getUrl() {
        // Returns the URL fixed when the instance was built, so a later change in what
        // getApiFallbackUrl returns does not reach an existing request.
        return cityListUrl;
    }

    @Override
    public Object parseResponse(ApiRequest requet, String res) throws Exception {
        // Parsing is two-step: the base class yields a JsonResponse, then its body object is
        // mapped with the inherited gson.
        JsonResponse jsonResponse = (JsonResponse) super.parseResponse(requet, res);
        JsonObject body = jsonResponse.getBody();
        CityListInfo cityListInfo = gson.fromJson(body, CityListInfo.class);
        return cityListInfo;
    }

}
