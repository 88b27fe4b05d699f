/*
 * Requests a topic subscription from the clouding host given by UrlConfig, not from baseUrl. It
 * adds the parent ID, device IMEI, version code, app name and the current user's token.
 */
package app.subscribe;

import com.tuita.sdk.AppIdResolver;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class TopicSubscribeRequest extends BaseRequest {
    private final String url = UrlConfig.getCloudingHost() + "mcp/subscribe/topic.subscribe.groovy";

    public TopicSubscribeRequest(int requestId, ApiCallback listener) {
        super(13014, listener);

    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * The "type" parameter is sent as the fixed string "3". The token is read from UserManager at
     * the time of this call.
     */
    public final void addTopicParams(String id, int type) {
        Map<String, String> subscribe = new HashMap<String, String>();
        addParam("parent_id", id);
        addParam("type", "3");
        addParam("imei", NetConfig.getImei());
        addParam("vc", NetConfig.getVersionCode());
        addParam("appName", AppIdResolver.getAppName(MainApplication.getInstance()));
        addParam("token", UserManager.getInstance().getToken());
    }
}
