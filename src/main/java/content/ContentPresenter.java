/*
 * Builds a ContentRequest from the page's viewer id, the signed-in user's token and the list type,
 * and queues it. The reply comes back to this object as the callback. Success pushes the rows into
 * the ContentView's adapter, stops the spinner, hides the load-more footer and switches between
 * content and empty state. Failure stops the spinner and shows the empty or error state only when
 * no rows are loaded yet.
 */
package content;

import android.app.Activity;

import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.UserManager;

import java.util.List;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * Loads the list of a user's home page: 2022 the first load, 2023 a refresh; each reply replaces
 * the rows.
 */
public class ContentPresenter implements ApiCallback {

    private final PersonPageParam param;
    private final int type;
    private final ContentView view;

    public ContentPresenter(Activity activity, PersonPageParam param, int type, ContentView view) {
        this.param = param;
        this.type = type;
        this.view = view;
    }

    public void requestData(int requestId) {
        ContentRequest request = new ContentRequest(requestId, this);
        // A missing param sends viewer id 0.
        request.setParams(param == null ? 0 : param.getViewerUid(), UserManager.getInstance().getToken(), type);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void onHttpStart(HttpResponse request) {
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        List<BaseListData> rows = request.getResult();
        view.getAdapter().setData(rows);
        view.getAdapter().notifyDataSetChanged();
        view.hideLoadMoreFooter();
        view.getRefreshLayout().setRefreshing(false);
        if (rows.isEmpty()) {
            view.showEmptyOrError();
        } else {
            view.showContent();
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        view.getRefreshLayout().setRefreshing(false);
        // Rows from an earlier load stay on screen after a failed refresh.
        if (view.getAdapter().getCount() == 0) {
            view.showEmptyOrError();
        }
    }
}
