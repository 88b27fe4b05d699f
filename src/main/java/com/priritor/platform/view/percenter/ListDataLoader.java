/*
 * Requests a community's live list with a request handle chosen by the caller, and fills the view
 * from the reply. The header becomes visible, and the forecast strip is filled and shown, or
 * hidden when there are no forecasts. The footer is hidden when nothing more can be loaded, and
 * the adapter gets the rows. Every reply and every error ends by hiding the progress bar.
 */
package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.priritor.platform.view.TopicViewAccessor;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.LiveHttpCallback;
import com.veldania.priritor.live.net.LiveHttpResponse;

import java.util.ArrayList;
import java.util.List;

import app.net.LiveSrpListRequest;
import livehttp.RequestDispatcher;

/**
 * Loads the first page of a community's live list (2025 first load, 2026 refresh) into the
 * view's adapter, with the forecasts in its header.
 */
public final class ListDataLoader implements LiveHttpCallback {

    private final Activity activity;
    private final TopicViewAccessor view;
    private final String srpId;

    public ListDataLoader(Activity activity, TopicViewAccessor view, String srpId) {
        this.activity = activity;
        this.view = view;
        this.srpId = srpId;
    }

    /**
     * The handle is passed to the request as its id, for example 2025 for a first load or 2026 for
     * a refresh.
     */
    public void loadData(int handle) {
        LiveSrpListRequest request = new LiveSrpListRequest(handle, this);
        request.addSortParams(null, srpId);
        RequestDispatcher.getInstance().dispatch(activity, request);
    }

    @Override
    public void onHttpResponse(LiveHttpResponse response) {
        LiveValueBean result = (LiveValueBean) response.getResult();
        List<BaseDelegatedMod> rows = result.getLiveList();
        view.getHeaderLayout().setVisibility(View.VISIBLE);
        if (result.getForeshowCount() > 0) {
            view.getRefreshView().setForeshowData(result.getForeshowViewList(), result.getForeshowCount());
            view.getRefreshView().updateView();
            view.getRefreshView().show();
        } else {
            view.getRefreshView().hide();
        }
        if (!result.isHasMore()) {
            view.hideFooter();
        }
        // A null list is replaced by an empty one, so the adapter never receives null.
        view.getListAdapter().setData(rows == null ? new ArrayList<BaseDelegatedMod>() : rows);
        view.getListAdapter().notifyDataSetChanged();
        // With no rows the empty image is shown; the list itself is not hidden here.
        if (rows != null && rows.size() > 0) {
            view.showList();
            view.hideEmptyImage();
        } else {
            view.showEmptyImage();
        }
        stopProgress();
    }

    @Override
    public void onHttpError(LiveHttpResponse response) {
        // On an error, the list and the header keep whatever they showed before.
        view.showNetError();
        stopProgress();
    }

    private void stopProgress() {
        ProgressBar progressBar = view.getProgressBar();
        // The view may have no progress bar.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
