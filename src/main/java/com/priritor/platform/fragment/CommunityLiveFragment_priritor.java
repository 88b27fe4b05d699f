/*
 * Shows a community live list whose data comes from a CommunityLivePresenter, which gets this
 * fragment as its LiveFragmentView and drives the screen through it. onActivityCreated builds the
 * view tree and creates the adapter and presenter. It then shows the loading view, asks for
 * request code 2025 and wires six listeners. Each listener is a static nested class that holds the
 * fragment and reaches into its package-visible fields (listView, adapter, requestHelper), so
 * those fields must stay set once onActivityCreated has run. The getters give the presenter the
 * list, adapter, header layout and header controller to fill, and the show and hide methods switch
 * between loading, content, error and footer states.
 */
package com.priritor.platform.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.live.views.customviews.TopViewController;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.utils.DensityUtils;

import com.priritor.platform.utils.CommunityLivePresenter;

import livedelegate.AdapterDelegate;
import liveview.LiveFragmentView;
import liveadapter.ListAdapter2;

import java.util.ArrayList;

import app.net2.NetworkUtils;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import android.widget.AbsListView;

public class CommunityLiveFragment_priritor extends SRPFragment implements LiveFragmentView {
    /**
     * Static, so the context passed to the last newInstance call is shared by every instance.
     */
    static Context context;
    /**
     * Set by onCreateView; onActivityCreated finds every child view through it, so it relies on
     * onCreateView having run first.
     */
    private View rootView;// 缓存Fragment view
    PullToRefreshListView listView;
    /**
     * Static, so the two-second window is shared by all instances; it moves only when a click is
     * accepted.
     */
    private static long lastClickTime;
    ListAdapter2 adapter;

    private CFootView footerView;
    private LoadingHelper loadingManager;
    private LinearLayout loadingLayout;

    private LinearLayout headerLayout;
    private TopViewController forecastHeader;
    private ImageView emptyImage;
    CommunityLivePresenter requestHelper;
    /**
     * Read once, when onActivityCreated creates the presenter, so setSrpId has to be called before
     * then to reach the presenter.
     */
    private String srpId;
    private AdapterDelegate itemLoader;
    int unusedCount;
    private int footerState;


    public CommunityLiveFragment_priritor() {
        super();
    }

    public static CommunityLiveFragment_priritor newInstance(Context context) {
        CommunityLiveFragment_priritor.context = context;
        CommunityLiveFragment_priritor fragment = new CommunityLiveFragment_priritor();
        return fragment;
    }

    /**
     * Returns true for any call within 2000 ms of the last accepted one, without moving the
     * window. Example: calls at 0, 1500 and 2500 ms after a first call at time T give false, true,
     * false, because the 2500 ms call is measured from T, not from the rejected 1500 ms call.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 2 * 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.community_live_layout, null,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.content_list);

        loadingLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_data_loading);
        loadingManager = new LoadingHelper(getActivity(), loadingLayout);

        // Holds the forecast header and the empty or error image, and is placed as the list's
        // header, so those tips scroll with the list rows; it starts INVISIBLE and nothing in this
        // class shows it.
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setVisibility(View.INVISIBLE);

        forecastHeader = new TopViewController(getActivity());
        emptyImage = new ImageView(getActivity());
        // 50 dp of top padding, converted to pixels for the screen density, pushes the tip image
        // below the top of the header.
        emptyImage.setPadding(0,
                DensityUtils.dip2px(getContext(), 50.0F), 0, 0);
        emptyImage.setVisibility(View.GONE);
        forecastHeader.setParentView(headerLayout);
        headerLayout.addView(emptyImage);
        forecastHeader.init();
        // Added before listView.setAdapter below; older Android versions reject a header added
        // after an adapter is set.
        listView.getRefreshableView().addHeaderView(
                headerLayout);

        listView.getRefreshableView().setDivider(new ColorDrawable(
                Color.parseColor("#F2F2F2")));
        listView.getRefreshableView().setDividerHeight(
                DensityUtils.dip2px(getActivity(), 3.0F));

        // Inflated once and reused; it is not attached here but only by showLoadMoreFooter, and it
        // is detached by hideLoadMoreFooter.
        footerView = (CFootView) activity.getLayoutInflater()
                .inflate(R.layout.list_refresh_footer, null);
        footerView.init();
        listView.getRefreshableView().setFooterDividersEnabled(false);
        // Starts with an empty list; the presenter fills it later through getAdapter.
        adapter = new ListAdapter2(getActivity(), new ArrayList<>());
        requestHelper = new CommunityLivePresenter(getActivity(), this, srpId);
        itemLoader = new AdapterDelegate(getActivity());
        adapter.setAdapterDelegate(itemLoader);
        listView.setAdapter(adapter);

        // Covers the screen until the presenter answers with showContent, showError or one of the
        // loading helper's states.
        loadingManager.showLoading();

        // Same request code as the retry and empty-image handlers use.
        requestHelper.requestData(2025);

        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        loadingManager.setRetryListener(new RetryListener(this));
        emptyImage.setOnClickListener(new EmptyImageClickListener(this));
        forecastHeader.setOnFailureViewClickListener(new ForecastHeaderClickListener(this));
        listView.setOnScrollListener(new FooterScrollListener(this));
    }

    /**
     * Ignores the hint entirely; the base class implementation is not called.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // forecastHeader is null until onActivityCreated, and resume can come before it.
        if (forecastHeader != null) {
            forecastHeader.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (forecastHeader != null) {
            forecastHeader.onPause();
        }

    }

    @Override
    public final void showContent() {
        loadingManager.hideLoading();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showError() {
        // The list is always made visible and the loading view hidden; only the tip image differs,
        // with the no-data tip when the network is up and the net-error tip when it is down.
        listView.setVisibility(View.VISIBLE);
        loadingManager.hideLoading();
        NetworkUtils.getInstance();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyImage.setImageResource(R.drawable.loading_no_data_tip);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setImageResource(R.drawable.loading_net_error_tip);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showNetError() {
        loadingManager.showNetError();
    }

    @Override
    public final void showNoData() {
        loadingManager.showNoData();
    }

    /**
     * Scroll events reach this method over and over while the last row is on screen. The count
     * check adds the footer only when the list has none, so it never stacks.
     */
    public final void showLoadMoreFooter() {
        footerState = 0;
        if (listView.getRefreshableView()
                .getFooterViewsCount() == 0) {
            listView.getRefreshableView()
                    .addFooterView(footerView);
        }
        if (listView != null) {
            footerView.showLoading();
            footerView.setVisibility(View.VISIBLE);
            if (listView.getRefreshableView()
                    .getFooterViewsCount() == 0) {
                listView.getRefreshableView()
                        .addFooterView(footerView);
            }
        }
    }

    @Override
    public final void hideLoadMoreFooter() {
        // Removes when any footer is present; footerView is the only footer this class adds.
        footerState = 1;
        if (listView != null && (listView
                .getRefreshableView()).getFooterViewsCount() > 0) {
            listView.getRefreshableView()
                    .removeFooterView(footerView);
        }
    }

    public final void showLoadingAnimation() {
        // Reuses the tip ImageView, so the tap handler can swap the error image for the animation
        // while the new request runs.
        emptyImage.setImageDrawable(activity.getResources()
                .getDrawable(R.drawable.common_loading_anim));
        emptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideEmptyImage() {
        emptyImage.setVisibility(View.GONE);
    }

    @Override
    public final PullToRefreshListView getListView() {
        return listView;
    }

    @Override
    public final ListAdapter2 getAdapter() {
        return adapter;
    }

    @Override
    public final LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    @Override
    public final TopViewController getForecastHeader() {
        return forecastHeader;
    }

    @Override
    public final String getSrpId() {
        return srpId;
    }

    public final void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    static final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final CommunityLiveFragment_priritor fragment;

        PullRefreshListener(CommunityLiveFragment_priritor fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // When the adapter is null nothing happens, and onRefreshComplete is not called on
            // this path.
            if (fragment.adapter != null) {
                // Uses the context of the refreshing view, which belongs to the fragment's own activity.
                if (!NetworkUtils.isNetworkAvailable(refreshView.getContext())) {
                    ToastUtil.show(refreshView.getContext(), fragment.getString(
                            R.string.network_error));
                    // Ends the pull state here because no request is sent that could end it.
                    fragment.listView.onRefreshComplete();
                    return;
                }

                if (fragment.requestHelper != null) {
                    fragment.requestHelper.requestData(2026);
                }
            }
        }
    }

    /**
     * Load-more handler: at the end of the list it asks for the page after the last row (2027), once
     * at a time and only while the server has more.
     */
    static final class LoadMoreListener implements PullToRefreshBase.OnLoadMoreListener<ListView> {
        final CommunityLiveFragment_priritor fragment;

        LoadMoreListener(CommunityLiveFragment_priritor fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onLoadMore(PullToRefreshBase<ListView> refreshView) {
            // All three must hold; for example, with hasMore true but canLoadMore false because a
            // load is still running, the pull is ignored.
            if (fragment.requestHelper != null && fragment.requestHelper.hasMore()
                    && fragment.requestHelper.canLoadMore()) {
                // Cleared before the request so that further load-more events are dropped until
                // something sets the flag back to true.
                fragment.requestHelper.setCanLoadMore(false);
                fragment.requestHelper.requestData(2027);
            }
        }
    }

    /**
     * Retry from the loading view's error text: loads the first page again.
     */
    static final class RetryListener implements LoadingHelper.LoadingRetryListener {
        final CommunityLiveFragment_priritor fragment;

        RetryListener(CommunityLiveFragment_priritor fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void clickRefresh() {
            // No null check is needed: this listener is registered only after requestHelper is
            // assigned.
            fragment.requestHelper.requestData(2025);
        }
    }

    /**
     * A tap on the empty or error image shows the loading animation and loads the first page again.
     */
    static final class EmptyImageClickListener implements View.OnClickListener {
        final CommunityLiveFragment_priritor fragment;

        EmptyImageClickListener(CommunityLiveFragment_priritor fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            // The loading animation goes in first so the tap gets feedback before the request
            // returns.
            fragment.showLoadingAnimation();
            fragment.requestHelper.requestData(2025);
        }
    }

    /**
     * A tap on the forecast header refreshes the list (2026).
     */
    static final class ForecastHeaderClickListener implements View.OnClickListener {
        final CommunityLiveFragment_priritor fragment;

        ForecastHeaderClickListener(CommunityLiveFragment_priritor fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            // Same request code as the pull-to-refresh handler.
            fragment.requestHelper.requestData(2026);
        }
    }

    /**
     * Shows the "loading more" footer when the last row comes into view and the server has more.
     */
    static final class FooterScrollListener implements AbsListView.OnScrollListener {
        final CommunityLiveFragment_priritor fragment;

        FooterScrollListener(CommunityLiveFragment_priritor fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: firstVisibleItem 8, visibleItemCount 3, totalItemCount 11 gives 11 >= 11,
            // so the footer shows if hasMore is true. An empty list (total 0) never shows it.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                    && fragment.requestHelper != null && fragment.requestHelper.hasMore()) {
                fragment.showLoadMoreFooter();
            }
        }
    }
}
