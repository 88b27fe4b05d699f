/*
 * Builds a RobotMallIndexRequest for a given pull type, enqueues it on the shared NetworkUtils
 * queue and passes the outcome to a RobotMallView. Replies and errors with ids 150001 to 150003
 * are forwarded together with their id, so the view can tell the three apart. Other ids are
 * ignored.
 */
package presenter;

import android.content.Context;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import com.priritor.special.models.RobotMallIndexInfo;

import requests.RobotMallIndexRequest;

import views.RobotMallView;

public final class RobotMallIndexPresenter implements ApiCallback {
    private Context context;
    private RobotMallView view;

    public RobotMallIndexPresenter(Context context, RobotMallView robotMallViewCallBack) {
        this.context = context;
        this.view = robotMallViewCallBack;
    }

    public final void loadRobotMallIndex(int pull_type) {
        RobotMallIndexRequest indexRequest = new RobotMallIndexRequest(pull_type, this);
        // The parameter is set before enqueue so that it is part of the request that gets sent.
        indexRequest.setParam("1");
        NetworkUtils.getInstance().enqueue(indexRequest);
    }

    @Override
    public final void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
            case 150001:
            case 150002:
            case 150003:
                // The result is cast straight to RobotMallIndexInfo, so all three ids must carry
                // that type.
                RobotMallIndexInfo indexInfo = (RobotMallIndexInfo) request.getResult();
                view.getDataSuccess(request.getRequestId(), indexInfo);
                break;
        }
    }

    @Override
    public final void onHttpError(HttpResponse request) {
        switch (request.getRequestId()) {
            case 150001:
            case 150002:
            case 150003:
                // On failure only the id reaches the view; no error detail is passed.
                view.getDataFail(request.getRequestId());
                break;

        }

    }

    @Override
    public final void onHttpStart(HttpResponse _request) {

    }
}
