/*
 * Loads and shows the live list of a community page. requestData builds a LiveSrpListRequest for
 * one of three request types, adds sort parameters and sends it through RequestDispatcher. The
 * result comes back with the same type to onHttpResponse or onHttpError. Types 2025 and 2026
 * replace the list and set up the forecast header. Type 2027 appends a page that continues from
 * the sort info of the last adapter item. hasMore and canLoadMore hold the paging state that
 * callers read between requests.
 */
package com.priritor.platform.utils;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.priritor.platform.fragment.CommunityLiveFragment_priritor;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.net.LiveHttpCallback;
import com.veldania.priritor.live.net.LiveHttpResponse;

import liveadapter.ListAdapter2;
import liveview.LiveFragmentView;
import livehttp.RequestDispatcher;

import java.util.ArrayList;
import java.util.List;

import app.net.LiveSrpListRequest;
import app.net2.NetworkUtils;

public final class CommunityLivePresenter implements LiveHttpCallback {
    /**
     * The same object as fragment below. It is seen through LiveFragmentView for the view calls,
     * while fragment is used only for its Activity.
     */
    private LiveFragmentView fragmentHost;
    /**
     * Taken from the fragment once in the constructor, so the fragment must create its adapter
     * before it builds this presenter. requestData reads the last item through
     * fragmentHost.getAdapter() instead.
     */
    private ListAdapter2 adapter;

    /**
     * Sent with the sort parameters on every request.
     */
    private String srpId;

    /**
     * The has-more value of the last response. It is false until the first response arrives.
     */
    private boolean hasMore;
    /**
     * Starts true. Callers clear it with setCanLoadMore, and a 2027 response sets it back to true.
     */
    private boolean canLoadMore = true;

    private CommunityLiveFragment_priritor fragment;
    private Context context;

    public CommunityLivePresenter(Context context, CommunityLiveFragment_priritor f,
            String mSrpId) {
        this.context = context;
        this.fragmentHost = f;
        this.fragment = f;
        this.srpId = mSrpId;
        this.adapter = f.getAdapter();
    }

    /**
     * handle picks the request type and comes back as the response's request type. 2025 and 2026
     * send no sort info and fetch the first page. 2027 continues after the last loaded item. Any
     * other value returns without sending anything.
     */
    public final void requestData(int handle) {
        LiveSrpListRequest request = new LiveSrpListRequest(handle, this);
        JsonObject sortInfo = null;
        switch (handle) {
            case 2025:
            case 2026:
                break;
            case 2027:
                // load more: continue after the sort info of the last item
                List<BaseDelegatedMod> items = fragmentHost.getAdapter().getData();
                // With an empty list, or with a last item of a type not listed here, sortInfo
                // stays null and the request is built the same way as a first-page request. For
                // example, with items [LiveListInfo, LiveSeries] the LiveSeries sort info is used.
                if (items != null && items.size() > 0) {
                    BaseDelegatedMod item = items.get(items.size() - 1);
                    if (item instanceof LiveListInfo) {
                        LiveListInfo info = (LiveListInfo) item;
                        sortInfo = info.getSortInfo();
                    } else if (item instanceof LiveForshow) {
                        LiveForshow forshow = (LiveForshow) item;
                        sortInfo = forshow.getSortInfo();
                    } else if (item instanceof LiveStatInfo) {
                        LiveStatInfo stat = (LiveStatInfo) item;
                        sortInfo = stat.getSortInfo();
                    } else if (item instanceof LiveSeries) {
                        LiveSeries series = (LiveSeries) item;
                        sortInfo = series.getSortInfo();
                    } else if (item instanceof ForecastInfo) {
                        ForecastInfo forecast = (ForecastInfo) item;
                        sortInfo = forecast.getSortInfo();
                    }
                }

                break;
            default:
                return;
        }

        request.addSortParams(sortInfo, this.srpId);
        RequestDispatcher.getInstance().dispatch(context, request);
    }

    public final boolean hasMore() {
        return hasMore;
    }

    public final boolean canLoadMore() {
        return canLoadMore;
    }

    public final void setCanLoadMore(boolean canPushLoad) {
        this.canLoadMore = canPushLoad;
    }

    @Override
    public final void onHttpResponse(LiveHttpResponse response) {
        // Only the three list types are handled. For any other type nothing happens, including the
        // adapter redraw.
        switch (response.getRequestType()) {
            case 2025:
            case 2026:
            case 2027:
                // For these types the result must be a LiveValueBean, or the cast throws
                // ClassCastException.
                LiveValueBean result = (LiveValueBean) response.getResult();
                int target = response.getRequestType();
                boolean more = result.isHasMore();
                int foreshowCount = result.getForeshowCount();
                List<RollImgList> rollBars = result.getForeshowViewList();
                List<BaseDelegatedMod> dataList = result.getLiveList();

                // hasMore is stored before branching so that both the replace path and the append
                // path update it. When there are no more pages, the load-more footer is hidden.
                this.hasMore = more;
                if (!more) {
                    fragmentHost.hideLoadMoreFooter();
                }
                switch (target) {
                    case 2025:
                    case 2026:
                        fragmentHost.getListView().setVisibility(View.VISIBLE);
                        // With forecasts, the header gets the roll list and the count, redraws and
                        // shows, and the list draws a divider under it. Without forecasts the
                        // header is hidden.
                        if (foreshowCount > 0) {
                            fragmentHost.getForecastHeader().setForeshowData(rollBars, foreshowCount);
                            fragmentHost.getForecastHeader().updateView();
                            fragmentHost.getForecastHeader().show();
                            fragmentHost.getListView().getRefreshableView()
                                    .setHeaderDividersEnabled(true);
                        } else {
                            fragmentHost.getForecastHeader().hide();
                        }

                        // A non-empty result clears the old data before the new list is set. An
                        // empty result still shows the page, without the header divider, when
                        // forecasts exist; otherwise it shows the error view.
                        if (dataList != null && dataList.size() > 0) {
                            fragmentHost.showContent();
                            fragmentHost.hideEmptyImage();
                            adapter.resetData();
                        } else {
                            if (foreshowCount > 0) {
                                fragmentHost.showContent();
                                fragmentHost.getListView().getRefreshableView()
                                        .setHeaderDividersEnabled(false);
                            } else {
                                fragmentHost.showError();
                            }
                        }

                        // A null list becomes an empty one, so setData never receives null.
                        List<BaseDelegatedMod> data = dataList == null ? new ArrayList<BaseDelegatedMod>()
                                : dataList;
                        adapter.setData(data);

                        break;
                    case 2027:
                        // A page has arrived, so load-more is allowed again and its footer is
                        // hidden before the items are appended.
                        canLoadMore = true;
                        fragmentHost.hideLoadMoreFooter();
                        List<BaseDelegatedMod> dataL = dataList == null ? new ArrayList<BaseDelegatedMod>()
                                : dataList;
                        adapter.addData(dataL);
                        break;
                }
                // Both paths end by redrawing the list and ending the pull-to-refresh state.
                adapter.notifyDataSetChanged();
                refreshHeader();
                break;
        }
    }

    /**
     * Ends the pull-to-refresh indicator when the list view exists. It runs after every handled
     * response and after every error.
     */
    private void refreshHeader() {
        if (fragmentHost.getListView() != null) {
            fragmentHost.getListView().onRefreshComplete();
        }
    }

    @Override
    public final void onHttpError(LiveHttpResponse response) {
        // A failed replace request shows the network error view. A failed 2027 hides the footer
        // only when the network is down. Unlike the success path, this handler leaves canLoadMore
        // unchanged.
        switch (response.getRequestType()) {
            case 2025:
            case 2026:
                fragmentHost.showNetError();
                break;
            case 2027:
                NetworkUtils.getInstance();
                if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                    fragmentHost.hideLoadMoreFooter();
                }
                break;
        }
        refreshHeader();
    }
}
