/*
 * Shows one home-page channel as a pull-to-refresh news list with an ad flipper above it. setData
 * reads the channel keyword and URL from a HomeBallBean, sends the first-page request and wires up
 * the views and listeners. Every request goes through requestChannelData, and its id routes the
 * answer in onHttpResponse or onHttpError: 160003 is the first load, 160002 a pull refresh and
 * 160001 the next page. hasMoreData gates paging. Read flags come from ReadStatusCache under keys
 * built from the keyword and the item id.
 */
package com.priritor.platform.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ChannelListAdapter;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.db.homepage.ReadRecord;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.view.AFragmentBaseView;
import com.veldania.priritor.ydypt.fragment.MixedModuleFragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cache.ReadStatusCache;

import app.newslist.NewsListRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * 首页搜悦频道主页面
 * 
 *       <p>
 *       我的频道页面. 包含4部分. 1. 广告轮播 2. 轮播图 3. 置顶信息. 4. 符合关键词的最新信息.
 *       </p>
 */
@SuppressLint("NewApi")
public class CPriritorTabInnerChannel extends AFragmentBaseView implements AbsListView.OnScrollListener,LoadingHelper.LoadingRetryListener,ApiCallback {

	/**
	 * Views are found under rootView and requests go through requestManager, both assigned in
	 * initView, so initView must run first. The first-page request is sent before the loading
	 * view, list and adapter below exist, so its response has to arrive after this method returns.
	 */
	@Override
	public final void setData(Object dataModel, BaseTabFragment fragment) {
		tabFragment = fragment;
		// The cast throws ClassCastException for any other model. keyword must be non-null because
		// equals is called on it further down.
		HomeBallBean bean = (HomeBallBean) dataModel;
        keyword = bean.getKeyword();
        channelUrl = bean.getUrl();
        loadFirstPage();

        loadingView = new LoadingHelper(activity, rootView
                .findViewById(R.id.ll_data_loading));
        loadingView.setRetryListener(this);
        adFlipper = (ViewFlipper) rootView
                .findViewById(R.id.home_ad_flipper);
        cancelButton = (ImageButton) rootView
                .findViewById(R.id.cancel_longteng_led);
        // Hiding the flipper's parent layout removes the whole ad strip, and stopping the flipper
        // first ends the timed flips.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adFlipper != null && adFlipper.getParent() != null) {
                    adFlipper.stopFlipping();
                    ((RelativeLayout) adFlipper.getParent()).setVisibility(View.GONE);
                }
            }

        });
        pullToRefreshList = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_to_refresh_list);

        // Resets the scroll bookkeeping and asks for page one again under id 160002, whose
        // response replaces the list.
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                Log.v(getClass().getName(), "------------onRefresh");
                lastIndexThreshold = 0;
                visibleCount = 0;
                pendingLoad = false;
                requestChannelData(160002, "0", false);
            }

        });

        // The footer shows the loading, no-more and failed states for paging. It is added to the
        // ListView before setAdapter below, which older ListView versions require.
        footView = (CFootView) activity.getLayoutInflater().inflate(
                R.layout.list_refresh_footer, null);
        footView.init();
        // Starts without data. onHttpResponse fills it through setData and addData.
        listAdapter = new ChannelListAdapter(context, null);

        listManager = new ListManager(activity);
        listManager.attach(listAdapter,
                pullToRefreshList.getRefreshableView());
        listManager.setChannel(keyword);
        listManager.setChannel(keyword);
        listAdapter.setListManager(listManager);

        ListView lv = pullToRefreshList.getRefreshableView();
        lv.addFooterView(footView);

        // 图集、段子和GIF频道使用更宽的分割线
        if (keyword.equals("\u56fe\u96c6")
                || keyword.equals("\u6bb5\u5b50")
                || keyword.equals("GIF")) {
            // For the two escaped keywords and GIF, the list uses the joke divider drawable with a
            // height of 5 dp converted to pixels.
            lv.setDivider(this.getResources().getDrawable(
                    R.drawable.home_list_devider_joke));
            lv.setDividerHeight(DensityUtils
                    .dip2px(context, 5.0f));
        }
        pullToRefreshList.setAdapter(listAdapter);
        pullToRefreshList.setOnScrollListener((AbsListView.OnScrollListener) this);
        pullToRefreshList
                .setOnPullScrollListener(new PullToRefreshBase.OnScrollListener() {

                    @Override
                    public void onScroll(PullToRefreshBase refreshView,
                            int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {

                    }

                    @Override
                    public void onScrollStateChanged(
                            PullToRefreshBase refreshView, int scrollState) {

                    }

                });

        pullToRefreshList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // getItemAtPosition maps the position through the header and footer views,
                        // so a footer click or any item that is not a BaseListData is ignored.
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof BaseListData) {
                            markItemRead((BaseListData) item);
                        }
                    }

                });

        pullToRefreshList.scrollTo(0, 0);
	}

	@Override
	public final void setData(Object dataModel, MixedModuleFragment fragment) {
	}

	/**
	 * Turns paging back on before the reload, since a no-more page leaves hasMoreData false.
	 */
	@Override
	public void clickRefresh() {
		hasMoreData = true;
		loadFirstPage();
	}

	private NetworkUtils requestManager;

	ChannelListAdapter listAdapter;
    ReadStatusCache homepageDao;
    ViewFlipper adFlipper;
    CFootView footView;
    ListManager listManager;
    ImageButton cancelButton;
    /**
     * Wall-clock milliseconds, as a string, of the last full-page response.
     */
    String lastRefreshTime;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;
    /**
     * Sent as the pageSize parameter of every request.
     */
    private int  pageSize = 10;
    String keyword;
    private String channelUrl;
    private LoadingHelper loadingView;
    private UpdateBroadCastRecever updateReceiver;

    PullToRefreshListView pullToRefreshList;
    /**
     * Index of the second-to-last visible row, set in onScroll. Paging starts when it reaches the
     * adapter count.
     */
    int lastIndexThreshold = 0;
    /**
     * False until a response reports more pages. It is also cleared while a next-page request is
     * in flight, so idle scrolls do not send it twice.
     */
    private boolean hasMoreData;
    /**
     * First visible row from the previous onScroll call. It is used to detect when the list leaves
     * the top.
     */
    int firstVisibleIndex;
    int visibleCount = 0;
    boolean pendingLoad = false;

    private View rootView;

    public CPriritorTabInnerChannel(Context context) {
        super(context);
    }

    @Override
    public final void notifyDataChanged() {
        Log.v(getClass().getName(), "----------刷新字体");
        // Redraws every row with the data already in the adapter.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public final void initView() {
    	homepageDao = ReadStatusCache.getInstance();
        requestManager = NetworkUtils.getInstance();
        inflater = LayoutInflater.from(context);
        // The view itself serves as the root used by every findViewById call in
        // setData.
        rootView = CPriritorTabInnerChannel.this;
    }

    public CPriritorTabInnerChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPriritorTabInnerChannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void refreshData(boolean force) {
        loadFirstPage();
    }

    /**
     * Puts the list into its refreshing state and scrolls back to the top.
     */
    @Override
    public final void onRefreshFinished(boolean isFirstTap) {
        pullToRefreshList.setRefreshing(true);
        pullToRefreshList.scrollTo(0, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach and unregistered on detach, so font-change broadcasts redraw
        // rows only while the view is in a window.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_font");
        updateReceiver = new UpdateBroadCastRecever();
        // 注册广播
        context.registerReceiver(updateReceiver, filter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch and the null reset keep a repeated detach harmless.
        try {
            if (updateReceiver != null) {
                context.unregisterReceiver(updateReceiver);
                updateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收广播
     * 
     * 
     */
    public class UpdateBroadCastRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored. A null adapter also means nothing happens, since
            // setData has not run yet.
            String action = intent.getAction();
            if (listAdapter != null) {
                if ("update_font".equals(action)) {
                    listAdapter.notifyDataSetChanged();
                }

            }
        }

    }

    @Override
    public final void onHidden(boolean isTabChanged) {
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

    /**
     * Id 160003 with flag "0" asks for page one. Its response replaces the list and dismisses the
     * loading view.
     */
    private void loadFirstPage() {
        requestChannelData(160003, "0", false);
    }

    /**
     * The handle is the request id that comes back with the response and picks the branch there.
     * module_uuid is read from the QIUQIU preference, with "0" as the fallback. flag is "0" for
     * page one, or the id of the last loaded item for the next page.
     */
    private void requestChannelData(int handle, String flag, boolean canBreak) {
    	NewsListRequest request = new NewsListRequest(
                handle, channelUrl, this);
        PreferenceUtils.getInstance();
        request.requestWithLastId("module_uuid", PreferenceUtils.getString(
                "QIUQIU", "0"));
        request.requestWithLastId("pageSize", String.valueOf(pageSize));
        request.requestWithLastId("type", "2");
        request.requestFirstPage(flag, false);
        requestManager.enqueue(request);
    }

    /**
     * Asks for the next page only when scrolling stops, the second-to-last visible row has reached
     * the adapter count and hasMoreData is set. For example, a first visible row of 5 with 8 rows
     * visible gives a threshold of 11, so an adapter holding 11 items triggers but one holding 12
     * does not.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = listAdapter.getCount();
        if (itemsLastIndex >= 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastIndexThreshold >= itemsLastIndex && hasMoreData) {
            // Cleared before sending so that further idle events cannot repeat the request. The
            // response or the error handler sets it again.
            hasMoreData = false;
            String time;
            if(listAdapter == null){
            	time = "0";
            }else if(listAdapter == null){
            	time = "0";
            }else{
            	// The cursor is the id of the last adapter item, or "0" when there are no items.
            	List<BaseListData> items = listAdapter.getDatas();
            	
            	if(items == null){
            		time = "0";
            	}else if(items.size() == 0){
            		time = "0";
            	}else{
            		BaseListData item = items.get(items.size() - 1);
            		time = item.getId()+"";
            	}
            }
            
            requestChannelData(160001, time, false);
            footView.showLoading();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        visibleCount = visibleItemCount;
        lastIndexThreshold = firstVisibleItem + visibleItemCount - 2;
        // Calls onListScrollDown once each time the first visible row moves from 0 to a larger
        // index.
        if (firstVisibleIndex == 0 && firstVisibleItem > firstVisibleIndex) {
        	if(tabFragment != null){
        		tabFragment.onListScrollDown();
        	}
        }
        firstVisibleIndex = firstVisibleItem;

    }

    @Override
    public void onHttpResponse(HttpResponse response) {
        // The result is a list with five slots: has-more flag, top items, focus items, news items
        // and ads. The casts fail if the request returns another shape.
        List<Object> data = (List<Object>) response.getResult();
        boolean hasmore = (Boolean) data.get(0);
        // 头条
        List<BaseListData> topList = (List<BaseListData>) data.get(1);
        // 轮播
        List<BaseListData> focusList = (List<BaseListData>) data.get(2);
        // 列表
        List<BaseListData> newslist = (List<BaseListData>) data.get(3);

        List<Ad> adlist = (List<Ad>) data.get(4);
        // Ads are rebuilt only when MainApplication.sysRecAd is set and the list is non-empty. The
        // old pages are removed first so that a refresh does not pile them up.
        if (MainApplication.sysRecAd && adlist != null && adlist.size() > 0) {
            if (adFlipper != null) {
                adFlipper.removeAllViews();
            }
            imageLoader = ImageLoader.getInstance();
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageOnLoading(R.drawable.default_small)
                    .showImageForEmptyUri(R.drawable.default_small)
                    .showImageOnFail(R.drawable.default_small)
                    .build();
            for (final Ad ad : adlist) {

                // Ads with no category, or with category "ios" in any letter case, are skipped.
                if (ad.category() != null && !"ios".equals(ad.category().toLowerCase(Locale.CHINA))) {
                    if (inflater == null) {
                        RelativeLayout ll = (RelativeLayout) adFlipper
                                .getParent();
                        ll.setVisibility(View.GONE);
                    } else {
                        View flipperItem = inflater.inflate(
                                R.layout.list_item_ad_pic_bottom, null);
                        // Each page starts hidden. The listener on the out animation below makes
                        // the current page visible after every flip.
                        flipperItem.setVisibility(View.GONE);
                        ImageView iv = (ImageView) flipperItem
                                .findViewById(R.id.iv_image);
                        if (imageLoader != null && imageOptions != null) {
                            imageLoader.displayImage(ad.image(), iv, imageOptions);
                        }
                        flipperItem.setTag(ad);
                        flipperItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                        adFlipper.addView(flipperItem);
                    }
                }
            }
            // The ad strip appears once at least one page was added. Flipping needs two or more
            // pages and changes page every 9000 ms.
            if (adFlipper.getChildCount() > 0) {
                RelativeLayout ll = (RelativeLayout) adFlipper.getParent();
                ll.setVisibility(View.VISIBLE);
            }
            if (adFlipper.getChildCount() > 1) {
                Animation flipin = AnimationUtils.loadAnimation(activity,
                        R.anim.ad_up_out);
                Animation flipout = AnimationUtils.loadAnimation(activity,
                        R.anim.ad_bottom_in);
                adFlipper.setOutAnimation(flipin);
                // The first page appears without playing the in animation.
                adFlipper.setAnimateFirstView(false);
                adFlipper.setInAnimation(flipout);
                adFlipper.setFlipInterval(9000);
                adFlipper.startFlipping();
                flipin.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        View changedView = adFlipper.getCurrentView();
                        if (changedView == null) {
                            return;
                        }
                        if (changedView.getVisibility() != View.VISIBLE) {
                            changedView.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }
        }

        switch (response.getRequestId()) {
        // 低位加载更多
        case 160001:

            // Next page: the items are appended after the current ones.
            listAdapter.addData(newslist);
            if (!hasmore) {
                footView.showNoMore();
                hasMoreData = false;
            } else {
                hasMoreData = true;
            }
            break;
        case 160002:
        case 160003:

            lastRefreshTime = System.currentTimeMillis() + "";

            // The focus items are wrapped in one carousel entry with view type 20 and placed first
            // in the top list. topList must then be non-null.
            if (focusList != null && focusList.size() > 0) {
                CrouselItemBean cb = new CrouselItemBean();
                cb.setViewType(20);
                cb.setFocus(focusList);

                topList.add(0, cb);
            }

            // 然后把普通的新闻列表加入
            listAdapter.setData(newslist);
            // 把头条的一组内容加到最终的列表的头部
            listAdapter.setTopData(topList);
            // Once a full page arrives, the loading view is hidden and dropped. After that, the
            // no-data check below and the 160003 error branch skip it.
            if (loadingView != null) {
                loadingView.hideLoading();
                loadingView = null;
            }
            if (!hasmore) {
                footView.showNoMore();
                hasMoreData = false;
            } else {
                hasMoreData = true;
            }
            pullToRefreshList
                    .onRefreshComplete();

            break;
        default:
            break;
        }
        // Applies read flags again to every adapter item after each response, since new items
        // arrive without them.
        markReadStatus(listAdapter.getDatas());

        listAdapter.notifyDataSetChanged();
        if (listAdapter.getCount() == 0 && loadingView != null) {
            loadingView.showNoData();
        }

    }

    /**
     * On a 160001 error, the user gets a toast and the failed footer, and hasMoreData is set again
     * so the next idle scroll retries. On a 160002 error, only the refresh indicator stops and the
     * old list stays. On a 160003 error, the network error shows on the loading view if it still
     * exists.
     */
    @Override
    public void onHttpError(HttpResponse errorResponse) {
        switch (errorResponse.getRequestId()) {
        case 160001:
            CircleNavigator.showToast((Context) activity,
                    R.string.cricle_manage_networkerror);
            footView.showLoadFailed();
            hasMoreData = true;
            break;
        case 160002:
            pullToRefreshList
                    .onRefreshComplete();
            break;
        case 160003:
            if (loadingView != null) {
                loadingView.showNetError();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onHttpStart(HttpResponse response) {
    }

	/**
	 * Keys are "0_" + keyword + "_" + id, for example "0_GIF_42" for item 42 in the GIF channel.
	 * An item counts as read only when its record's flag is "1"; otherwise it is marked unread.
	 * With no user id, the flags stay as they are.
	 */
	private void markReadStatus(List<BaseListData> items) {
        String userid = UserManager.getInstance().getUserId();
        if (userid == null) {
            Log.e(getClass().getName(), "userid is null");
            return;
        }

        String id;
        ReadRecord status;
        HashMap<String, ReadRecord> map = homepageDao.getReadMap(userid);

        for (BaseListData item : items) {
            id = "0" + "_" + keyword + "_"
                    + item.getId();
            status = map.get(id);
            if (status != null) {
                if (status.getReadFlag() != null
                        && status.getReadFlag().equals("1")) {
                    item.setHasRead(true);
                } else {
                    item.setHasRead(false);
                }
            } else {
                item.setHasRead(false);
            }
        }
    }

    /**
     * Saves the read record on a new thread, under the same key format that markReadStatus reads.
     * The item in memory keeps its flag until markReadStatus runs after the next response. Nothing
     * is saved without a user id.
     */
    private void markItemRead(BaseListData item) {
        final String userId = UserManager.getInstance().getUserId();
        if (userId != null) {
            final String itemId = "" + item.getId();
            // 在后台线程保存已读状态
            new Thread(new Runnable() {

                @Override
                public void run() {
                    homepageDao.markRead(userId, "0_" + keyword + "_" + itemId);
                }
            }).start();
        }
    }
}
