/*
 * Builds and enqueues a pay request. sendPayRequest creates it with request ID 50250, adds token,
 * device IMEI and channel as query parameters, and passes it to NetworkUtils for sending to
 * getApiUrl plus the pay script path.
 */
package app.pay;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.NetConfig;

import app.net2.ApiCallback;
import app.net2.BaseRequest;
import app.net2.NetworkUtils;

public final class PayRequest extends BaseRequest {
    /**
     * A null value means no explicit choice was made, so shouldCache defers to the base default.
     */
    private Boolean forceCache;

    private PayRequest(int requestId, ApiCallback listener, Boolean forceCache) {
        super(50250, listener);
        if (forceCache != null) {
            this.forceCache = forceCache;
        }
    }

    @Override
    public final String getUrl() {
        return getApiUrl() + "webdata/sy.pay.groovy";
    }

    @Override
    public final boolean shouldCache() {
        // For example, a null forceCache returns isCacheByDefault, which is false, while
        // Boolean.TRUE returns true.
        return forceCache == null ? super.isCacheByDefault() : forceCache.booleanValue();
    }

    @Override
    public final int getMethod() {
        return 0;
    }

    public static void sendPayRequest(int id, ApiCallback resp, String token, Boolean forceCache) {
        PayRequest request = new PayRequest(50250, resp, forceCache);
        request.addParam("token", token);
        request.addParam("imei", NetConfig.getImei());
        request.addParam("channel", NetConfig.getChannel(MainApplication.getInstance()));
        NetworkUtils.getInstance().enqueue(request);
    }
}
