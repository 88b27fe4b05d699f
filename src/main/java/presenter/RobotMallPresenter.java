/*
 * Enqueues a RobotMallNewsRequest for a pull type on the shared NetworkUtils queue and routes the
 * replies to a RobotMallView. Id 40002 gives a RobotMallNewsInfo for onNewsData. Ids 150001 to
 * 150003 are handled as RobotMallIndexInfo, the same way RobotMallIndexPresenter handles them.
 * Errors reach the view only for the 150001 to 150003 ids.
 */
package presenter;

import android.content.Context;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.models.RobotMallNewsInfo;

import requests.RobotMallNewsRequest;

import views.RobotMallView;

public final class RobotMallPresenter implements ApiCallback {
    private RobotMallView view;
    private Context context;

    public RobotMallPresenter(Context context, RobotMallView robotMallViewCallBack) {
        this.context = context;
        this.view = robotMallViewCallBack;
    }

    public final void loadRobotMall(int pull_type) {
        RobotMallNewsRequest newsRequest = new RobotMallNewsRequest(pull_type, this);
        // The parameter must be set before enqueue to be part of the request that gets sent.
        newsRequest.setParam("1");
        NetworkUtils.getInstance().enqueue(newsRequest);
    }

    @Override
    public final void onHttpResponse(HttpResponse request) {
        // Declared before the switch so each case can assign its own result type.
        RobotMallNewsInfo newsInfo;
        RobotMallIndexInfo indexInfo;
        switch (request.getRequestId()) {
            case 40002:
                newsInfo = (RobotMallNewsInfo) request.getResult();
                this.view.onNewsData(newsInfo);
                break;
            case 150001:
            case 150002:
            case 150003:
                // The cast requires these ids to carry a RobotMallIndexInfo result.
                indexInfo = (RobotMallIndexInfo) request.getResult();
                this.view.getDataSuccess(request.getRequestId(), indexInfo);
                break;
        }
    }

    @Override
    public final void onHttpError(HttpResponse request) {
        // A failure of the 40002 news request matches no case, so the view gets no callback for
        // it.
        switch (request.getRequestId()) {
            case 150001:
            case 150002:
            case 150003:
                this.view.getDataFail(request.getRequestId());
                break;
        }
    }

    @Override
    public final void onHttpStart(HttpResponse _request) {
    }
}
