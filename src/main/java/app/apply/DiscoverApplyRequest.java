/*
 * Builds the request that fetches discover applies from the api2 server, sending a fixed request
 * id to the base class and reporting method 0. Two flags control caching: setForceRefresh drives
 * isCacheByDefault, and markRefreshed drives shouldCache.
 */
package app.apply;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.utils.PreferenceUtils;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class DiscoverApplyRequest extends BaseRequest {
    private boolean refreshed;
    private boolean forceRefresh;
    private String url = getApi2Url() + "webdata/sy.applys.groovy";

    public DiscoverApplyRequest(int method, ApiCallback response) {
        // The method argument is ignored; the base class always gets 90030.
        super(90030, response);
    }

    public final void setForceRefresh(boolean refresh){
        forceRefresh = refresh;
    }

    @Override
    public final boolean isCacheByDefault() {
        // Default caching is off until setForceRefresh(true) is called.
        return forceRefresh;
    }

    /**
     * 参数未使用，始终置为 true
     */
    public final void markRefreshed(boolean update){
        refreshed = true;
    }
    @Override
    public final boolean shouldCache(){
        // Stays false until markRefreshed has been called, then stays true for this instance.
        return refreshed;
    }


    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    /**
     * 添加网络请求的公共参数
     */
    public final void addCommonParams(String token){
        addParam("token", token);
        addParam("imei", NetConfig.getImei());
        addParam("channel", NetConfig.getChannel(MainApplication.getInstance()));
        // If no DISCOVER preference is stored, module_uuid is sent as "0".
        addParam("module_uuid", PreferenceUtils.getInstance().getString("DISCOVER", "0"));
    }
}
