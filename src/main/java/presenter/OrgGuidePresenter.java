/*
 * Sends three organization requests through OrgGuideModel, each tagged with its own id, and turns
 * the replies into CommunityListener callbacks. Replies arrive as JsonResponse, and only code 200
 * is processed. Id 60001 is parsed into ElleLiaGuideData, 60003 is passed on as the raw body
 * string, and 60005 is parsed into a list of HomeBallBean. On error only 60003 reaches the view,
 * as an empty string through the same callback used for success.
 */
package presenter;

import android.util.Log;

import app.callback3.CommunityCallbacks;
import app.net2.ApiCallback;
import app.net2.HttpResponse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.models.OrgGuideModel;
import com.priritor.special.models.entity.ElleLiaGuideData;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.JsonResponse;

import java.util.List;

public final class OrgGuidePresenter implements ApiCallback {

    private CommunityCallbacks.CommunityListener view;
    private OrgGuideModel model;

    public OrgGuidePresenter(CommunityCallbacks.CommunityListener view) {
        this.model = new OrgGuideModel();
        this.view = view;
    }

    public final void loadGuide(String org_alias) {
        // The id 60001 sends the reply to onGuideData once it is parsed.
        model.requestGuide(60001, this, org_alias);
    }

    public final void addOrg(String userid, String org_alias) {
        // Both the success and the failure of this 60003 request end up in onAddOrgSucce, told
        // apart only by the string passed.
        model.requestAddOrg(60003, this, userid, org_alias);
    }


    /**
     * 获取社区资讯列表
     *
     * @param org_alias
     */
    public final void loadCommunityMenu(String org_alias) {
        model.requestCommunityMenu(60005, this, org_alias);
    }


    @Override
    public final void onHttpResponse(HttpResponse request) {
        JsonResponse response = (JsonResponse) request.getResult();
        // The cast assumes every result is a JsonResponse. Any code other than 200 is dropped
        // without a view callback.
        if (response.getCode() == 200) {
            switch (request.getRequestId()) {

                case 60001:
                    JsonObject body = response.getBody();
                    Log.d("1111111", "RedPacketPresenter request:" + body);
                    ElleLiaGuideData elleLiaGuideData = new Gson().fromJson(body, ElleLiaGuideData.class);
                    view.onGuideData(elleLiaGuideData);
                    break;
                case 60003:
                    String bodyString = response.getBodyString();
                    view.onAddOrgSucce(bodyString);
                    break;

                case 60005:
                    JsonArray json = response.getBodyArray();
                    Log.d("1111111", "HYZG_COMMUNITY_MENU:" + json.toString());
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds HomeBallBean items rather than untyped maps.
                    List<HomeBallBean> list = new Gson().fromJson(json,
                            new TypeToken<List<HomeBallBean>>() {
                            }.getType());
                    view.onCommunityNewsData(list);
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    public final void onHttpError(HttpResponse request) {
        Log.d("1111111", "RedPacketPresenter onHttpError:");
        switch (request.getRequestId()) {

            case 60003:
                // An empty string stands for the failure here, so the view has to tell it apart
                // from a real body string.
                view.onAddOrgSucce("");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onHttpStart(HttpResponse request) {

    }


}
