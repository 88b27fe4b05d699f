/*
 * Builds a mall home screen whose header and two-column goods grid are filled from presenter
 * callbacks. onCreateView inflates the grid, one header and the header's banner, channel and cube
 * lists. onViewCreated wires the listeners and sends the first index request (id 150001) plus a
 * news request. Responses arrive in getDataSuccess, showNews and onDataError, which refill lists
 * shared with the adapters in place and then notify them. Pull-down sends id 150002, pull-up sends
 * 150003, and the loading helper's retry resends 150001; clicks on goods, banners, nav channels
 * and news start activities using URLs or module ids from the last response.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.models.RobotMallNewsInfo;
import com.priritor.special.views.ControlScrollLinearLayoutManager;
import com.priritor.special.views.adapter.BannerAdapter;
import com.priritor.special.views.adapter.GoodsGridAdapter;
import com.priritor.special.views.adapter.NavAdapter;
import com.priritor.special.views.marquee.MarqueeClickListener;
import com.priritor.special.views.marquee.MarqueeView;
import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.live.views.customviews.SpaceItemDecoration;
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.HeaderGridView;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshHeaderViewGridView;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;

import contract.RobotMallIndexView;
import app.net2.NetworkUtils;
import app.selritra.ItemAdapter;
import app.selritra.ItemModel;
import presenter.RobotMallIndexPresenter;
import presenter.RobotMallPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Mall home screen: a pull-to-refresh two-column goods grid under one header view. The header
 * holds the banner, nav channels, cube list and news marquee, filled by RobotMallIndexPresenter
 * callbacks; the news comes through RobotMallPresenter.
 */
public class DianBaoMallMainFragment extends BaseFragment implements AbsListView.OnScrollListener,
        NavAdapter.NavClickListener, BannerAdapter.BannerClickListener,
        LoadingHelper.LoadingRetryListener,
        RobotMallIndexView {

    private PullToRefreshHeaderViewGridView refreshGridView;

    private HeaderGridView gridView;

    private View headerView;

    private AutoScrollViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    private LinearLayout indicatorLayout;

    private RecyclerView channelRecycler;
    private RecyclerView cubeRecycler;

    private View part1Root;

    private MarqueeView marqueeView;

    protected LoadingHelper loadingHelper;

    private LiveCustomLoading customLoading;
    private NavAdapter navAdapter;
    private ItemAdapter cubeAdapter;
    /**
     * Created in onViewCreated; the refresh listeners and clickRefresh call it, so they rely on
     * onViewCreated having run first.
     */
    RobotMallIndexPresenter dataRequest;
    /**
     * Count of header views added to the grid. onCreateView raises it once, so it is 1, and item
     * clicks subtract it to map grid positions onto goodsList.
     */
    int headerCount;
    /**
     * One slot per ad, rebuilt on each banner fill. When there is a single ad the slot stays null,
     * because no indicator view is created.
     */
    private ImageView[] indicators;
    GoodsGridAdapter gridAdapter;
    /**
     * Same list object handed to the marquee, cleared and refilled by showNews.
     */
    private List<String> marqueeTitles = new ArrayList<>();
    /**
     * Same list object the cube adapter was built with, so responses refill it in place instead of
     * replacing it.
     */
    private List<ItemModel> selritraList = new ArrayList<>();
    /**
     * Same list object GoodsGridAdapter was built with; clear and addAll followed by
     * notifyDataSetChanged is how the grid updates.
     */
    List<RobotMallIndexInfo.GoodsBean> goodsList = new ArrayList<RobotMallIndexInfo.GoodsBean>();
    /**
     * Banner ads from the last 150001 or 150002 response. It is null until then and is passed as
     * null to the banner adapter in onCreateView.
     */
    List adsList;
    /**
     * Last news response, read by the more link and by marquee clicks for its module uuid; null
     * until showNews runs.
     */
    RobotMallNewsInfo newsInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dianbao_mall_value_list, container, false);
        refreshGridView = (PullToRefreshHeaderViewGridView) view.findViewById(R.id.robot_mall_GView);
        gridView = refreshGridView.getRefreshableView();
        gridView.setVerticalSpacing(20);
        gridAdapter = new GoodsGridAdapter(getActivity(), goodsList);
        gridView.setNumColumns(2);
        // Inflated against gridView without attaching, so its layout params fit the grid. It stays
        // GONE until the first successful response.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_dianbao_mall, gridView, false);
        headerView.setVisibility(View.GONE);
        gridView.addHeaderView(headerView);
        headerCount++;
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.business_header_scroll_viewpager);
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        // Banner height follows screen width: a 1080 px wide screen gives 1080 × 1.0266666 ≈
        // 1108.8, truncated to 1108 px.
        params.height = (int) (1.0266666f * IntentUtils.getScreenWidth(getActivity()));
        bannerPager.setLayoutParams(params);
        headerView.findViewById(R.id.ll_more_dianbao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SrpWebViewActivity.class);
                // goodsListUrl is null until the first index response sets it.
                intent.putExtra("source_url", goodsListUrl);
                intent.putExtra("no_share", "1");
                intent.putExtra("web_center_title", "全部商品");
                startActivity(intent);
            }
        });
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.business_header_banner_ll_indicator);
        bannerAdapter = new BannerAdapter(context, adsList);
        channelRecycler = (RecyclerView) headerView.findViewById(R.id.business_header_channel_gridview);
        cubeRecycler = (RecyclerView) headerView.findViewById(R.id.rcv_robot_mall_cube);
        part1Root = headerView.findViewById(R.id.business_header_part1_root);
        cubeAdapter = new ItemAdapter(getActivity(), selritraList);
        cubeRecycler.setLayoutManager(new ControlScrollLinearLayoutManager(getActivity(), false));
        cubeRecycler.setAdapter(cubeAdapter);
        cubeRecycler.setHasFixedSize(true);
        // Keeps the cube list out of nested scrolling, since it lives inside the grid's header.
        cubeRecycler.setNestedScrollingEnabled(false);
        cubeRecycler.addItemDecoration(new SpaceItemDecoration(
                getContext(), 1, 3,
                getResources().getColor(R.color.gray_e5)));
        marqueeView = (MarqueeView) headerView.findViewById(R.id.marqueeView);
        headerView.findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until showNews has stored a response.
                if (newsInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MixedModuleActivity.class);
                    intent.putExtra("ModuleUuid", newsInfo.getModule_uuid());
                    intent.putExtra("ModuleTitle", "行业资讯");
                    startActivity(intent);
                }
            }
        });
        refreshGridView.setAdapter(gridAdapter);
        loadingHelper = new LoadingHelper(context, view.findViewById(R.id.ll_data_loading));

        FrameLayout contentLayout = (FrameLayout) view.findViewById(R.id.content_layout);
        // Centered overlay spinner, added to the content layout and left hidden.
        customLoading = new LiveCustomLoading(getActivity(), com.tuita.sdk.R.color.transparent);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        customLoading.setLayoutParams(layoutParams);
        contentLayout.addView(customLoading);
        customLoading.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both pull directions bail out with a toast when offline. In that case no request is sent
        // and the pull ends here.
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (gridAdapter != null) {
                    if (!NetworkUtils.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.makeText(MainApplication.getInstance(),R.string.cricle_manage_networkerror,Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        refreshGridView.onRefreshComplete();
                        return;
                    }
                    // 150002 runs the shared fill in getDataSuccess, skipping only the nav grid
                    // setup done for 150001.
                    dataRequest.loadRobotMallIndex(150002);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                if (gridAdapter != null) {
                    if (!NetworkUtils.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.makeText(MainApplication.getInstance(),R.string.cricle_manage_networkerror,Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        refreshGridView.onRefreshComplete();
                        return;
                    }
                    // 150003 matches no case in getDataSuccess, so its response only ends the
                    // refresh and notifies the grid again.
                    dataRequest.loadRobotMallIndex(150003);
                }
            }
        });
        refreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With headerCount 1, a click at grid position 5 gives pos 3; any pos below 0 is
                // ignored further down.
                int pos = position - headerCount - 1;
                if (!NetworkUtils.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                    ToastUtil.makeText(MainApplication.getInstance(),R.string.cricle_manage_networkerror,Toast.LENGTH_SHORT);
                    ToastUtil.show();
                    return;
                }
                // isDoubleClick also records the accepted time, so a second tap within two seconds
                // opens nothing.
                if (!isDoubleClick()) {
                    if (!NetworkUtils.getInstance().isNetworkAvailable(MainApplication.getInstance())) {
                        ToastUtil.makeText(MainApplication.getInstance(),R.string.cricle_manage_networkerror,Toast.LENGTH_SHORT);
                        ToastUtil.show();
                        return;
                    }
                    if (pos < 0) {
                        return;
                    }
                    RobotMallIndexInfo.GoodsBean goodsBean = goodsList.get(pos);
                    Intent intent = new Intent(getActivity(), WebSrcViewActivity.class);
                    intent.putExtra("source_url", goodsBean.getUrl());
                    intent.putExtra("no_share", "1");
                    startActivity(intent);
                }
            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (adsList == null || adsList.size() == 0) {
                    return;
                }
                // The modulo folds any pager position onto an ad index: position 7 with 3 ads
                // lights indicator 1.
                int pos = position % adsList.size();
                updateIndicator(pos);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (bannerAdapter != null) {
            bannerAdapter.setOnBannerClickListener(this);
        }
        // Loading is shown before the first request and hidden again by getDataSuccess or
        // onDataError.
        loadingHelper.showLoading();
        loadingHelper.setRetryListener(this);
        dataRequest = new RobotMallIndexPresenter(getActivity(), this);
        // Index and news requests are sent independently; the news result arrives through
        // showNews.
        dataRequest.loadRobotMallIndex(150001);
        new RobotMallPresenter(getActivity(), this).loadRobotMall(40002);
        // navAdapter must exist before getDataSuccess runs, since every fill passes it the nav
        // data.
        navAdapter = new NavAdapter(getActivity());
        navAdapter.setOnNavClickListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    final void updateIndicator(int position) {
        // Every slot but the current one gets the plain drawable. Null slots, left when there is a
        // single ad, are skipped.
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView indicator = indicators[i];
            if (indicator != null) {
                if (i == position) {
                    indicator.setBackgroundResource(R.drawable.btn_dq_highlight);
                } else {
                    indicator.setBackgroundResource(R.drawable.btn_zc_highlight);
                }
            }
        }
    }

    @Override
    public void onBannerClick(RobotMallIndexInfo.AdsBean item, int position) {
        if (item != null) {
            // Banners without a link do nothing.
            if (!ObjectUtils.isEmpty(item.getLink())) {
                Intent intent = new Intent(getActivity(), WebSrcViewActivity.class);
                intent.putExtra("source_url", item.getLink());
                intent.putExtra("no_share", "1");
                startActivity(intent);
            }
        }
    }
    /**
     * Static, so one click window is shared by every instance of this fragment.
     */
    private static long lastClickTime;

    // true when called again within two seconds of the last accepted click
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Clicks at 1000 and 2500 ms: the second sees 1500 < 2000 and is rejected, leaving
        // lastClickTime at 1000, so a click at 3100 is accepted.
        if (timeD <2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void clickRefresh() {
        // Retrying from the helper's error state repeats the first-load request, so the nav grid
        // and URLs are rebuilt as well.
        loadingHelper.showLoading();
        dataRequest.loadRobotMallIndex(150001);
    }

    @Override
    public void getDataSuccess(int request_id, RobotMallIndexInfo data) {
        // The pull is ended first so the refresh state clears even when the network check below
        // returns early.
        refreshGridView.onRefreshComplete();
        // A response that lands while offline is discarded, and the loading helper shows its
        // network error instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingHelper.showNetError();
            return;
        }
        loadingHelper.hideLoading();
        headerView.setVisibility(View.VISIBLE);
        switch (request_id) {
            case 150001:
                List<RobotMallIndexInfo.NavsBean> navs = data.getNavs();
                // The four-column nav grid is attached only when navs is non-empty; otherwise the
                // recycler keeps whatever it had.
                if (navs != null && navs.size() > 0) {
                    GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                    channelRecycler.setLayoutManager(layoutManager);
                    channelRecycler.setAdapter(navAdapter);
                }
                searchUrl = data.getSearch();
                goodsListUrl = data.getGoodsList();
                // the first load also fills banner, cube and goods
            case 150002:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    loadingHelper.showNetError();
                    refreshGridView.onRefreshComplete();
                    return;
                }
                adsList = data.getAds();
                List k1 = adsList;
                // Setting the adapter again after new data makes the pager rebuild its pages.
                bannerAdapter.setData(k1);
                bannerPager.setAdapter(bannerAdapter);
                if (k1 != null && k1.size() > 0) {
                    // Auto-scroll every 4000 ms with cycling is turned on only when at least one
                    // ad exists.
                    bannerPager.startAutoScroll(4000);
                    bannerPager.setInterval(4000L);
                    bannerPager.setCycle(true);
                    if (adsList != null && adsList.size() > 0) {
                        // Indicators are rebuilt from scratch on each fill. With one ad the array
                        // holds a single null slot and the layout stays empty.
                        indicators = new ImageView[adsList.size()];
                        indicatorLayout.removeAllViews();
                        if (indicators.length > 1) {
                            for (int i = 0; i < indicators.length; i++) {
                                ImageView indicator = new ImageView(getActivity());
                                // Each indicator is 13 × 2 dp with a 10 px left gap.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 13.0f), DensityUtils.dip2px(getActivity(), 2.0f));
                                params.leftMargin = 10;
                                indicators[i] = indicator;
                                indicator.setLayoutParams(params);
                                indicatorLayout.addView(indicator);
                            }
                        }
                    }
                    updateIndicator(0);
                }
                List<RobotMallIndexInfo.NavsBean> navdata = data.getNavs();
                navAdapter.setData(navdata);
                // The banner-and-nav block is hidden only when both ads and navs are null or
                // empty.
                if ((adsList == null || adsList.size() == 0) && (navdata == null || navdata.size() == 0)) {
                    part1Root.setVisibility(View.GONE);
                } else {
                    part1Root.setVisibility(View.VISIBLE);
                }
                selritraList.clear();
                selritraList.addAll(data.getSelritra());
                cubeAdapter.notifyDataSetChanged();
                List<RobotMallIndexInfo.GoodsBean> goods = data.getGoods();
                // A null goods list becomes empty, so the grid is cleared rather than left with
                // stale items.
                if (goods == null) {
                    goods = new ArrayList<>();
                }
                goodsList.clear();
                goodsList.addAll(goods);
                searchUrl = data.getSearch();
                goodsListUrl = data.getGoodsList();
                break;
        }

        // Runs for every request id, including ones no case handles.
        gridAdapter.notifyDataSetChanged();
    }
    /**
     * Search link from the last index response, exposed through getSearchUrl; null until then.
     */
    private String searchUrl;
    /**
     * Target of the all-goods link in the header.
     */
    String goodsListUrl;

    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public void onDataError(int protocol) {
        // Errors only clear the loading view and the pull state; the lists and header keep their
        // last content.
        loadingHelper.hideLoading();
        refreshGridView.onRefreshComplete();
    }

    @Override
    public void showNews(RobotMallNewsInfo data) {
        newsInfo = data;
        // newsInfo is stored even when its list is empty, so the more link still works; the
        // marquee starts only for a non-empty list.
        if (newsInfo != null && newsInfo.getList() != null && newsInfo.getList().size() > 0) {
            List<RobotMallNewsInfo.ListBean> list = data.getList();
            List<String> titles = new ArrayList<>();
            for (RobotMallNewsInfo.ListBean item : list) {
                titles.add(item.getTitle());
            }
            marqueeTitles.clear();
            marqueeTitles.addAll(titles);
            marqueeView.startWithList(marqueeTitles);
            // Every marquee item opens the same news module; the clicked position is not used.
            marqueeView.setOnItemClickListener(new MarqueeClickListener() {
                @Override
                public void onMarqueeClick(int position, TextView textView) {
                    if (newsInfo != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MixedModuleActivity.class);
                        intent.putExtra("ModuleUuid", newsInfo.getModule_uuid());
                        intent.putExtra("ModuleTitle", "行业资讯");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onNavClick(View view, RobotMallIndexInfo.NavsBean data) {
        int nav_type = data.getIs_zhibo();
        // Login is required before any nav item acts, so an anonymous tap only starts login.
        if (!ActivityNavigator.isLogin()) {
            LoginLauncher.startLogin(getContext(), true);
            return;
        }
        // Items with is_zhibo 1 clear AppIdResolver.appId and open the live list. All others open
        // their URL in a web page, which is skipped when the URL is empty.
        if (nav_type == 1) {
            AppIdResolver.appId = "";
            LiveNewListActivity.invoke(getActivity());
        } else {
            if (data != null) {
                if (!ObjectUtils.isEmpty(data.getUrl())) {
                    Intent appIntent = new Intent(getContext(), WebSrcViewActivity.class);
                    appIntent.putExtra("source_url",
                            data.getUrl());
                    appIntent.putExtra("page_type",
                            "interactWeb");
                    appIntent.putExtra("no_share",
                            "1");
                    startActivity(appIntent);
                }
            }
        }
    }
}
