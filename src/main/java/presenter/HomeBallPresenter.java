/*
 * Requests the home ball list through HomeBallModel under request id 1001 and gets the replies
 * back through its own ApiCallback methods, which pass them to an OrgInfoListener view. Results
 * for ids 1001 and 35012 go to the view first. They are then serialized with Gson and written to
 * CacheStore on a new background thread, keyed by a prefix plus the current user id. Id 35002
 * sends the response to the view together with the bodyBean field.
 */
package presenter;

import android.util.Log;

import app.callback3.OrgCallbacks;
import app.net2.ApiCallback;
import app.net2.HttpResponse;

import com.google.gson.Gson;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.special.models.HomeBallModel;
import com.priritor.special.models.entity.ElleLiaHomeRecommendedData;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.utils.UserManager;

import java.util.List;

public final class HomeBallPresenter implements ApiCallback {

    private OrgCallbacks.OrgInfoListener view;
    private HomeBallModel model;

    /**
     * Passed to the view as the first argument of onRecommendedData with each 35002 response.
     */
    private ElleLiaHomeRecommendedData.BodyBean bodyBean;

    public HomeBallPresenter(OrgCallbacks.OrgInfoListener view) {
        this.model = new HomeBallModel();
        this.view = view;
    }


    // The arguments are ignored; the request always uses refresh = true, forceCache = false
    public final void loadHomeBall(boolean _refresh, boolean _forcecache) {
        // Id 1001 is the value onHttpResponse matches to send the result back through onHomeBalls.
        model.requestHomeBall(1001, this, true, false);
    }

    @Override
    public final void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
            case 1001:
                final List<HomeBallBean> homes = (List<HomeBallBean>) request.getResult();
                // If the request has no "forceCache" parameter, unboxing the null Boolean into a
                // boolean throws NullPointerException.
                boolean forceCache = (Boolean) request.getParam("forceCache");

                // The view gets the list before the cache write starts, so it never waits on
                // serialization or storage.
                view.onHomeBalls(homes, forceCache);

                Log.d("1111111", "cloud homeball onHttpResponse:" + new Gson().toJson(homes));
                //更新缓存
                new Thread() {
                    @Override
                    public void run() {
                        String json = new Gson().toJson(homes);
                        String key = "homeball" + UserManager.getInstance().getUserId();
                        CacheStore.getInstance().put(0l, key, json);
                    }
                }.start();
                break;


            case 35002:
                // A null result is skipped, so the view hears nothing for that response.
                BusinessCommunityInfoResponse infoResponse = (BusinessCommunityInfoResponse) request.getResult();
                //推荐数据
                if (infoResponse != null) {
                    view.onRecommendedData(bodyBean, infoResponse);
                }
                break;


            case 35012:

                final BusinessOrgGuideBean businessOrgGuideBean = (BusinessOrgGuideBean)
                        request.getResult();
                // The guide bean is passed on even when null. It is then cached under "remm" plus
                // the user id on a background thread, the same way as the 1001 branch.
                view.onOrgGuide(businessOrgGuideBean);

                //更新缓存
                new Thread() {
                    @Override
                    public void run() {
                        String json = new Gson().toJson(businessOrgGuideBean);
                        String key = "remm" + UserManager.getInstance().getUserId();
                        CacheStore.getInstance().put(0l, key, json);
                    }
                }.start();
                break;

            default:

                break;
        }

    }

    @Override
    public final void onHttpError(HttpResponse request) {
        // Errors for every request id are only logged, and the view is not notified.
        Log.d("1111111", "RedPacketPresenter onHttpError:");
    }

    @Override
    public final void onHttpStart(HttpResponse request) {

    }
}
