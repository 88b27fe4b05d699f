/*
 * Sends lists of added and removed subscriptions to the srp.subscribe3.0 script under baseUrl,
 * each encoded as JSON.
 */
package app.subscribe;

import com.google.gson.Gson;

import java.util.List;

import app.net2.ApiCallback;
import app.net2.BaseRequest;

public final class SrpSubscribeRequest extends BaseRequest {

    private final String url = baseUrl + "subscribe/srp.subscribe3.0.groovy";
    private Gson gson6 = new Gson();

    public SrpSubscribeRequest(int id, ApiCallback response) {
        super(13006, response);
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * A null list is sent as an empty string. A list such as ["a","b"] is sent as its JSON text.
     * opSource is a fixed value for every call.
     */
    public final void addSrpParams(List add, List del) {
        String addStr = add == null ? "" : gson6.toJson(add);
        String delStr = del == null ? "" : gson6.toJson(del);
        addParam("add", addStr);
        addParam("del", delStr);
        addParam("opSource", "alllist.subscribe.external");
    }
}
