/*
 * Saves the user's chosen city: addCityParam sets the city parameter, which goes to the
 * setUserCity endpoint under the fallback API base.
 */
package app.net;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class SetCityRequest extends BaseRequest {
    /**
     * 地市筛选
     */
    public String cityUrl = getApiFallbackUrl() + "user/setUserCity.groovy";
    public SetCityRequest(int id, ApiCallback response) {
        super(2031, response);
    }

    @Override
    public String getUrl() {
        return cityUrl;
    }

    public void addCityParam(String city){
        addParam("city",city);
    }
}
