/*
 * Request for a user's home-page list: setParams adds the viewer id, token and type, and
 * parseResponse turns the reply's body array into BaseListData rows.
 */
package content;

import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.ApiRequest;
import app.net2.BaseRequest;

/**
 * The posts (type 1) on a user's home page; the reply's body is the list of rows.
 */
public final class ContentRequest extends BaseRequest {

    private final String url = baseUrl + "user/userHome.blog.list.groovy";

    public ContentRequest(int id, ApiCallback response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(long viewerUid, String token, int type) {
        // Numbers are sent as decimal strings, for example viewer id 0 becomes "0".
        addParam("viewerUid", String.valueOf(viewerUid));
        addParam("token", token);
        addParam("type", String.valueOf(type));
    }

    @Override
    public Object parseResponse(ApiRequest request, String res) throws Exception {
        // The base class reads the reply's envelope, and only its body array is mapped here.
        JsonResponse response = (JsonResponse) super.parseResponse(request, res);
        List<BaseListData> rows = gsonWithAdapters.fromJson(response.getBodyArray(),
                new TypeToken<List<BaseListData>>() {
                }.getType());
        // A null result becomes an empty list, so ContentPresenter's isEmpty check needs no null
        // test.
        return rows == null ? new ArrayList<BaseListData>() : rows;
    }
}
