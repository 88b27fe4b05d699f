/*
 * Shows a paged list of circle posts for one tag inside a pull-to-refresh list, loading pages over
 * the network and opening a post's detail screen on tap. initView builds the list, adapter, footer
 * and listeners and must run before setData, which stores the tag and fetches the first page.
 * Requests go through requestPosts with id 1002 or 1003 for a fresh first page and 1004 for the
 * next page. Replies come back to onHttpResponse or onHttpError, which replace or extend items and
 * update the loading, hasMore and lastBlogTime state shared with the scroll handlers; while paused
 * after onHidden, pages are dropped.
 */
package com.priritor.platform.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.platform.module.BusinessCircleInfo;
import com.priritor.platform.module.CirclePostInfo;
import com.priritor.platform.utils.LoginLauncher;
import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;
import com.veldania.priritor.adapter.baselistadapter.BlogListAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import request.PostListRequest;

import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

public class TopicListView extends AFragmentBaseView implements
        AbsListView.OnScrollListener, LoadingHelper.LoadingRetryListener, ApiCallback {
    /**
     * Set to 0 when a next-page load starts, 1 when the end footer is shown and 2 after a
     * next-page load fails.
     */
    int pullState;// 上拉加载状态
    /**
     * Guards against overlapping requests: pull-to-refresh and scroll paging start only while it
     * is false; onHttpError clears it, and so does onHttpResponse once it has processed a page.
     */
    boolean loading;// 是否正在加载
    ArrayList<BusinessDynamicCommunityItemData> items;
    BlogListAdapter adapter;
    PullToRefreshListView listView;
    /**
     * Set when a detail screen is opened, so the next refreshData call is skipped once and the
     * list keeps its content and position.
     */
    boolean returnedFromDetail; // 标记 从详情返回
    // 分页初始值
    protected int pageIndex;
    protected boolean paused;
    protected LoadingHelper loadingHelper;
    private ListManager listManager;
    private CFootView footerView;
    /**
     * Set true after a page of 10 or more posts or a failed next-page request; scroll paging
     * starts only while it is true.
     */
    private boolean hasMore;
    private String tagId;
    private BusinessCircleInfo.TagBean tag;
    /**
     * Blog time from the last page of 10 or more posts, sent as the paging parameter for 1004;
     * reset to 0 for a fresh first page.
     */
    private long lastBlogTime = 0;

    @Override
    public final void setData(Object data) {
        // data must be a TagBean: any other type throws ClassCastException, and null fails on
        // getTag_id.
        this.tag = (BusinessCircleInfo.TagBean) data;
        this.tagId = tag.getTag_id();
        this.paused = false;
        listView.scrollTo(0, 0);
        // 加载数据，并显示
        pageIndex = 0;
        listView.setVisibility(View.VISIBLE);
        // The spinner is shown only when nothing is listed yet, so switching tags over existing
        // posts keeps them visible until the new page arrives.
        if (items.size() == 0) {
            loadingHelper.showLoading();
        }
        loading = true;
        requestPosts(1003);

    }

    public TopicListView(Context context) {
        super(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void initView() {
        items = new ArrayList<BusinessDynamicCommunityItemData>();
        viewAccessor = this;
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
        loadingHelper = new LoadingHelper(activity,
                findViewById(R.id.ll_data_loading));
        loadingHelper.setRetryListener(this);
        adapter = new BlogListAdapter(activity, items);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listManager = new ListManager(activity);
        listManager.attach(adapter, listView.getRefreshableView());
        adapter.setListManager(listManager);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is skipped and items are indexed from position - 1, so row 0 is
                // treated as a header; positions above adapter.getCount() are the footer. With 20
                // posts, position 1 opens items.get(0) and position 21 is ignored.
                if (position != 0) {
                    if (position > adapter.getCount()) {
                        // 点击底部加载栏时不处理
                    } else {
                        // 进入详情
                        if (!UserSession.isLoggedIn()) {
                            // Logged-out users are sent to login instead of the detail screen.
                            LoginLauncher.startLogin(context, true);
                        } else {
                            BusinessDynamicCommunityItemData newsListBean = items
                                    .get(position - 1);
                            if (newsListBean != null
                                    && newsListBean.getBlogjson() != null) {
                                CommunityItemData communityItemData = newsListBean
                                        .getBlogjson();
                                DetailItem item = new DetailItem();
                                item.setInterestId(communityItemData
                                        .getInterestId());
                                item.setBlogId(communityItemData.getBlogId());
                                item.setSrpId(communityItemData.getSrpId());
                                item.setId(communityItemData.getId() + "");
                                item.setCategory(communityItemData
                                        .getCategory());
                                item.setDescription(communityItemData.getDesc());
                                item.setTitle(communityItemData.getTitle());
                                ActivityNavigator.openDetail(context, item,
                                        10001);

                                returnedFromDetail = true;
                            } else {
                                ToastUtil.show(context, "获取信息失败，请刷新重试");
                            }
                        }
                    }
                }

            }
        });
        footerView = (CFootView) activity.getLayoutInflater().inflate(
                R.layout.list_refresh_footer, null);
        footerView.init();
        listView.getRefreshableView().addFooterView(footerView);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (adapter != null) {
                    // Cleared so the bottom check in onScrollStateChanged starts over for the
                    // reloaded list.
                    lastVisiblePosition = 0;
                    NetworkUtils.getInstance();
                    // When offline, the refresh is ended at once and no request is sent.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        CircleNavigator.showToast(context,
                                R.string.cricle_manage_networkerror);
                        listView.onRefreshComplete();
                        return;
                    }
                    if (!loading) {
                        listView.setRefreshing(false);
                        loading = true;
                        requestPosts(1003);
                    }
                }
            }
        });
        listView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener<ListView>() {
            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
            }
        });

    }

    @Override
    public final void setData(Object data, BaseTabFragment fragment) {

    }

    @Override
    public final void setData(Object o,
                              MixedModuleFragment mixedModuleFragment) {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void refreshData(boolean isByTimer) {
        // Consumes the flag: returning from a detail skips exactly one refresh, and the next call
        // reloads with id 1002.
        if (returnedFromDetail) {
            returnedFromDetail = false;
        } else {
            loading = true;
            requestPosts(1002);
        }
    }

    @Override
    public final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onHidden(boolean isTabChanged) {
        // paused makes onHttpResponse discard any page that arrives while hidden; setData clears
        // it again.
        paused = true;
        loadingHelper.showLoading();
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void requestPosts(int refresh) {
        switch (refresh) {
            case 1002:
            case 1003:
                // A fresh first page always restarts paging from blog time 0.
                lastBlogTime = 0;
                PostListRequest postListReq = new PostListRequest(refresh, this);
                postListReq.setParams(AppIdResolver.appId, lastBlogTime + "", tagId);
                NetworkUtils.getInstance().enqueue(postListReq);
                break;

            case 1004:
                // The next page reuses lastBlogTime from the last full page.
                PostListRequest pullDownReq = new PostListRequest(refresh, this);
                pullDownReq.setParams(AppIdResolver.appId, lastBlogTime + "", tagId);
                NetworkUtils.getInstance().enqueue(pullDownReq);
                break;
            // Other ids send nothing.
            default:
                break;
        }
    }


    @Override
    public void clickRefresh() {
        requestPosts(1003);
    }

    int lastVisiblePosition = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            // Despite its name this holds the item count, compared below against one past the last
            // visible position.
            int itemsLastIndex = adapter.getCount();
            if (itemsLastIndex < 0) {
                return;
            }
            // Checks only when scrolling stops, so a fling leads to at most one check.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                return;
            }
            // Example: with 20 posts and onScroll reporting first 15 and 6 visible,
            // lastVisiblePosition is 21, and 21 >= 20 starts the next page. Clearing hasMore first
            // stops later scroll stops from sending a second request before the reply arrives.
            if (lastVisiblePosition >= itemsLastIndex && hasMore && !loading) {// 检测是否滚动到了最后一个item
                hasMore = false;
                pullState = 0;
                if (listView != null) {
                    footerView.showLoading();
                    footerView.setVisibility(View.VISIBLE);
                    ListView list = listView.getRefreshableView();
                    // Re-adds the footer only if it has been removed from the list.
                    if (list.getFooterViewsCount() == 0)
                        list.addFooterView(footerView);
                }
                requestPosts(1004);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // One past the last visible row, counting any header row, as used by the bottom check.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onHttpStart(HttpResponse request) {

    }

    @Override
    public void onHttpResponse(HttpResponse httpResponse) {
        // While hidden, only the refresh animation is ended and the page is discarded.
        if (paused) {
            listView.onRefreshComplete();
            return;
        } else {
            switch (httpResponse.getRequestId()) {
                case 1002:
                case 1003:
                case 1004:
                    JsonResponse jsonResponse = (JsonResponse) httpResponse
                            .getResult();
                    Gson gson = new Gson();
                    CirclePostInfo circlePostInfo = gson.fromJson(
                            jsonResponse.getJson(),
                            new TypeToken<CirclePostInfo>() {
                            }.getType());
                    List<BusinessDynamicCommunityItemData> result;
                    switch (httpResponse.getRequestId()) {
                        case 1002:
                        case 1003:
                            listView.onRefreshComplete();
                            result = circlePostInfo.getBlogList();
                            items.clear();
                            items.addAll(result);
                            // Fewer than 10 posts marks the last page: 7 posts shows the end
                            // footer and stops paging, while 10 posts keeps paging and stores the
                            // reply's blog time for the next request.
                            if (result.size() < 10) {
                                showFooterEnd();
                                hasMore = false;
                            } else {
                                hasMore = true;
                                lastBlogTime = circlePostInfo.getBlogtime();
                            }

                            // An empty result after a full replace shows the no-data state instead
                            // of an empty list.
                            if (items.size() == 0) {
                                loadingHelper.showNoData();
                            } else {
                                loadingHelper.hideLoading();
                            }
                            break;
                        case 1004:
                            result = circlePostInfo.getBlogList();
                            // Next-page results are appended, never replacing earlier posts.
                            items.addAll(result);
                            if (result.size() < 10) {
                                showFooterEnd();
                                hasMore = false;
                            } else {
                                hasMore = true;
                                lastBlogTime = circlePostInfo.getBlogtime();
                            }
                            break;

                        default:
                            break;
                    }

                    adapter.notifyDataSetChanged();

                    // Only fresh first pages jump back to the top row.
                    if ((httpResponse.getRequestId() == 1002)
                            || (httpResponse.getRequestId() == 1003)) {
                        listView.getRefreshableView()
                                .setSelection(0);
                    }
                    loading = false;
            }

        }

    }

    /**
     * 加载结束
     */
    private void showFooterEnd() {
        pullState = 1;
        // The end text is shown only if the footer is still attached to the list.
        if (listView != null
                && listView.getRefreshableView()
                .getFooterViewsCount() > 0) {
            footerView.setVisibility(View.VISIBLE);
            footerView.showNoMore();
        }
    }

    @Override
    public void onHttpError(HttpResponse httpResponse) {
        switch (httpResponse.getRequestId()) {
            case 1002:
            case 1003:
                listView.onRefreshComplete();
                ToastUtil.show(context, "加载失败");
                break;
            case 1004:
                ToastUtil.show(context, "加载失败");
                // A failed next page restores hasMore and hides the footer, so scrolling to the
                // bottom again retries with the same lastBlogTime.
                hasMore = true;
                pullState = 2;
                if (listView != null)
                    footerView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Cleared for every id, including unknown ones, so a failed request does not block later
        // refreshes.
        loading = false;
    }
}
