/*
 * Runs a community home tab made of a collapsing header with search and scan controls, two
 * five-column grids for recommended and joined communities, and a tab strip over a ViewPager of
 * pages. When the view is created, it first renders tab and recommendation data cached under
 * per-user CacheStore keys, then asks HomeBallPresenter to load the home tabs. Each onResume after
 * that queues a community request carrying the presenter. Results come back through the overridden
 * callbacks: onHomeBalls rebuilds the tabs, onOrgGuide refreshes the grids and search hints, and
 * onRecommendedData sends the user to login, a community page or a VIP join page. All these paths
 * use the views and adapters bound in onViewCreated.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessJoinVIPActivity;
import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.models.BusinessSetInfoBean;
import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.models.entity.ElleLiaHomeRecommendedData;
import com.priritor.special.views.AppBarStateChangeListener;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.ScaningActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.circle.ui.CPairFirstListView;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.InvokeNavigator;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import app.list.CommunityAdapter;

import app.request.AppNewCommunityRequest;

import navigation.CommunityDataLoader;

import app.ellelia.CommunityMenuPagerAdapter;

import app.callback3.OrgCallbacks;

import app.util.AppUtils;

import app.net2.NetworkUtils;

import presenter.HomeBallPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ElleLiaHomePageTabFragment extends BaseTabFragment implements View.OnClickListener,
        PagerSlidingTabStrip1.TabClickListener,
        CommunityAdapter.CommunityClickListener, OrgCallbacks.OrgInfoListener {

    /**
     * 是否可见
     */
    private boolean visible;
    private int selectedTab = 1;
    private LinearLayout headLayout;


    /*标题 tabs*/
    private PagerSlidingTabStrip tabStrip;
    /**
     * Last list handed to showTabs. onTabClick indexes it by tab position, so it must stay in step
     * with the pager adapter built from the same list.
     */
    private List<HomeBallBean> homeBalls;
    private View tabUnderline;
    /**
     * Match-parent params created in onViewCreated and applied to the pager by showTabs when there
     * is exactly one tab.
     */
    private FrameLayout.LayoutParams pagerLayoutParams;

    private ViewPager viewPager;
    private CommunityMenuPagerAdapter tabPagerAdapter;
    private HomeBallPresenter presenter;
    private TextView searchView;
    private ImageView scanButton;
    private TextView searchHintView;
    private View toolbar;
    private ImageView scanBarButton;
    private CPairFirstListView pairFirstList;
    private AppBarLayout appBar;
    private ImageView barIcon;
    private LinearLayout searchBarRoot;
    private TextView searchBarText;
    /**
     * Only carried through the saved-instance bundle under the key "circlelist": restored in
     * onCreateView and written back in onSaveInstanceState.
     */
    private List<HomeBallBean> circleList;
    private LinearLayout organLayout;
    private LinearLayout mineLayout;
    private RecyclerView organRecycler;
    private RecyclerView mineRecycler;
    private CommunityAdapter mineAdapter;
    private CommunityAdapter organAdapter;
    private GridLayoutManager organLayoutManager;
    private GridLayoutManager mineLayoutManager;
    private PreferenceUtils settingsManager;

    public ElleLiaHomePageTabFragment() {
        settingsManager = PreferenceUtils.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the two values written by onSaveInstanceState, so the keys here must match the
        // keys there.
        if (savedInstanceState != null) {
            visible = savedInstanceState.getBoolean("visible");
            circleList = (List<HomeBallBean>) savedInstanceState.getSerializable("circlelist");
        }
        return inflater.inflate(R.layout.fragment_cloud_chain_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.cloud_chain_home_sliding_tab);
        viewPager = (ViewPager) view.findViewById(R.id.cloud_chain_home_vp);
        searchView = (TextView) view.findViewById(R.id.cloud_chain_home_contant_search);
        toolbar = view.findViewById(R.id.toolbar);
        searchHintView = (TextView) view.findViewById(R.id.cloud_chain_home_contant_search_hint);
        scanButton = (ImageView) view.findViewById(R.id.cloud_chain_home_scan);
        scanBarButton = (ImageView) view.findViewById(R.id.cloud_chain_home_scan_bar);
        pairFirstList = (CPairFirstListView) view.findViewById(R.id.pair_first);
        tabUnderline = view.findViewById(R.id.cloud_chain_home_sliding_unline);
        appBar = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        headLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        barIcon = (ImageView) view.findViewById(R.id.cloud_chain_home_bar_icon);
        searchBarRoot = (LinearLayout) view.findViewById(R.id.cloud_chain_home_contant_search_bar_root);
        searchBarText = (TextView) view.findViewById(R.id.cloud_chain_home_contant_search_bar_text);

        searchView.setOnClickListener(this);
        searchHintView.setOnClickListener(this);
        searchBarRoot.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        scanBarButton.setOnClickListener(this);

        // The toolbar shows only when the header is fully collapsed and hides when it is fully
        // expanded; any other state leaves its visibility as it was.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setVisibility(View.INVISIBLE);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态

                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        // Kept in a field so showTabs can reuse it for the single-tab layout.
        pagerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.
                MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        tabStrip.setScrollOffset(0);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(2);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_14));
        tabStrip.setTextSpacing(10);
        tabStrip.setTextColor(getResources().getColor(R.color.contact_num_gray));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.cloud_chain_sliding_text_color_normal));
        tabStrip.setIndicatorLineColor(getResources().getColor(R.color.cloud_chain_sliding_text_color_normal));
        tabStrip.setOnTabClickListener(this);
        tabStrip.setBackgroundColor(getResources().getColor(com.tuita.sdk.R.color.white));
        // Initial limit only; showTabs replaces it with the tab count once the tabs are known.
        viewPager.setOffscreenPageLimit(3);

        view.findViewById(R.id.tv_more_community).setOnClickListener(this);
        view.findViewById(R.id.tv_more_community_mine).setOnClickListener(this);
        organLayout = (LinearLayout) view.findViewById(R.id.ll_community_part);
        mineLayout = (LinearLayout) view.findViewById(R.id.ll_community_part_mine);
        organRecycler = (RecyclerView) view.findViewById(R.id.business_header_organ_gridview);
        mineRecycler = (RecyclerView) view.findViewById(R.id.business_header_organ_gridview_mine);
        // Both grids use the same small item layout and this fragment as their click listener, so
        // taps from either grid reach the same handler.
        mineAdapter = new CommunityAdapter(s);
        mineAdapter.setClickListener(this);
        organAdapter = new CommunityAdapter(s);
        organAdapter.setClickListener(this);
        mineAdapter.setItemLayout(R.layout.business_item_small_community);
        organAdapter.setItemLayout(R.layout.business_item_small_community);
        // Five columns per row in each grid; for example, 12 communities fill two full rows plus
        // two items of a third row.
        organLayoutManager = new GridLayoutManager(s, 5);
        organRecycler.setLayoutManager(organLayoutManager);
        organRecycler.setAdapter(organAdapter);
        mineLayoutManager = new GridLayoutManager(s, 5);
        mineRecycler.setLayoutManager(mineLayoutManager);
        mineRecycler.setAdapter(mineAdapter);


        presenter = new HomeBallPresenter(this);
        if (presenter != null) {//读取缓存的首页tab
            // The cache key appends the user id, so each account reads its own cached tabs; for a
            // user id of 42 the key is homeball42. The empty default stands for "nothing cached"
            // and skips the cached render.
            String homeBallCacheKey = "homeball" + UserManager.getInstance().getUserId();
            String homeBallCacheJson = CacheStore.getInstance().get(0L, homeBallCacheKey, "");
            if (!TextUtils.isEmpty(homeBallCacheJson)) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds HomeBallBean
                // objects rather than maps.
                List<HomeBallBean> homeList = gson.fromJson(homeBallCacheJson, new TypeToken<List<HomeBallBean>>() {
                }.getType());
                // Cached tabs are shown at once, so the strip is filled before the presenter load
                // below is even started.
                showTabs(homeList);
            }
        }
        if (presenter != null) {
            String homeRecommendKey = "remm" + UserManager.getInstance().getUserId();
            String recomendCache = CacheStore.getInstance().get(0L, homeRecommendKey, "");
            if (!TextUtils.isEmpty(recomendCache)) {
                Gson gson = new Gson();
                // A cache that fails to parse is ignored. Only the cached recommendation render is
                // skipped, and the load below still runs.
                try {
                    BusinessOrgGuideBean homeList = gson.fromJson(recomendCache, BusinessOrgGuideBean.class);
                    showRecommended(homeList);
                } catch (Exception e) {
                }
            }
        }
        // Called after both cached renders, so any tabs later delivered through onHomeBalls
        // replace the cached ones.
        presenter.loadHomeBall(true, false);
    }

    private void showTabs(List<HomeBallBean> homeList) {
        // A null list is ignored, leaving any previous tabs and adapter in place.
        if (homeList != null) {
            homeBalls = homeList;
            // A new adapter is built on each call, so the pager always reflects the latest list
            // passed in.
            tabPagerAdapter = new CommunityMenuPagerAdapter(getChildFragmentManager(), homeList, null);
            viewPager.setAdapter(tabPagerAdapter);
            // The offscreen limit equals the tab count, so with 4 tabs all 4 pages stay alive
            // while swiping.
            viewPager.setOffscreenPageLimit(homeList.size());
            tabStrip.setViewPager(viewPager);
            tabUnderline.setVisibility(View.VISIBLE);
            // With exactly one tab, the strip is hidden and the pager gets the zero-margin
            // match-parent params so the single page fills the space.
            if (tabPagerAdapter.getCount() == 1) {
                tabStrip.setVisibility(View.GONE);
                pagerLayoutParams.setMargins(0, 0, 0, 0);
                viewPager.setLayoutParams(pagerLayoutParams);
            }
        }
    }

    /**
     * 显示推荐社群和我的社群
     *
     * @param recommendedData
     */
    private void showRecommended(BusinessOrgGuideBean recommendedData) {
        ArrayList<BusinessOrganBean> myCommunity = recommendedData.getMyCommunity();
        ArrayList<BusinessOrganBean> organ = recommendedData.getOrgan();
        BusinessSetInfoBean setinfo = recommendedData.getSetinfo();

        // Each grid section is shown only when its list is non-empty. An empty or null list hides
        // the section without clearing its adapter.
        if (ListUtils.isNotEmpty(organ)) {
            organLayout.setVisibility(View.VISIBLE);
            organAdapter.setOrgans(organ);
            organAdapter.notifyDataSetChanged();
        } else {


            organLayout.setVisibility(View.GONE);
        }

        if (ListUtils.isNotEmpty(myCommunity)) {
            mineLayout.setVisibility(View.VISIBLE);
            mineAdapter.setOrgans(myCommunity);
            mineAdapter.notifyDataSetChanged();
        } else {
            mineLayout.setVisibility(View.GONE);
        }


        // Without set info, both hint texts keep their previous values.
        if (setinfo != null) {
            // The pattern groups thousands, so an org count of 12345 shows as 12,345 in a locale
            // that uses commas.
            DecimalFormat df = new DecimalFormat("#,###");
            String num = df.format(setinfo.getOrg_num());
            searchHintView.setText("已入驻社群 " + num);
            searchBarText.setText("搜索社群 已入驻" + num);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume queues a new request built with code 35012 and the presenter as its handler,
        // carrying the app's English name as a parameter.
        if (presenter != null) {
            HomeBallPresenter presenter1 = presenter;
            AppNewCommunityRequest appNewCommunityRequest = new AppNewCommunityRequest(35012, presenter1);
            appNewCommunityRequest.fillAppParams(AppUtils.getAppEnglishName());
            NetworkUtils networkUtils = NetworkUtils.getInstance();
            networkUtils.enqueue(appNewCommunityRequest);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreateView. The list is cast to ArrayList so it can be
        // stored as a Serializable.
        outState.putBoolean("visible", visible);
        outState.putSerializable("circlelist", (ArrayList<HomeBallBean>) circleList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onHomeBalls(List<HomeBallBean> homes, boolean cache) {
        // A null list leaves the current tabs in place; the cache flag does not change how the
        // list is shown.
        if (homes != null) {
            showTabs(homes);
        }
    }

    @Override
    public final void onOrgGuide(BusinessOrgGuideBean recommendedData) {
        // A null guide hides the pair-first list and leaves the grids as they were.
        if (recommendedData != null) {
            showRecommended(recommendedData);
        } else {
            pairFirstList.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onRecommendedData(ElleLiaHomeRecommendedData.BodyBean bodyBean, BusinessCommunityInfoResponse response) {

        // Logged-out users are sent to login and nothing else happens; a null response is ignored.
        if (!ActivityNavigator.isLoggedIn()) {
            LoginLauncher.startLogin(getContext(), true);
        } else {
            if (response != null) {
                BusinessCommunityInfoBean info = response.getInfo();
                BusinessCommunityVipBean isvip = response.getIsvip();
                // Access is granted when access_auth is "1", or "2" with isPay not "0", or "3"
                // with isPay "2", or whenever isPay is "3", "4" or "5". For example, access_auth
                // "2" with isPay "0" fails every branch and goes to the join page, while
                // access_auth "3" with isPay "5" passes. info, isvip and their strings must be
                // non-null here.
                if (info.getAccess_auth().equals("1") ||
                        (info.getAccess_auth().equals("2") && !isvip.getIsPay().equals("0")) ||
                        (info.getAccess_auth().equals("3") && isvip.getIsPay().equals("2")) ||
                        isvip.getIsPay().equals("3") || isvip.getIsPay().equals("4")
                        || isvip.getIsPay().equals("5")) {
                    // Even when access is granted, a non-zero trial flag routes to the join page
                    // instead of the community page.
                    if (info.getIs_trial() != 0) {
                        BusinessJoinVIPActivity.invoke(s, info.getLogo_url(), info.getOrganization(),
                                info.getOrg_alias(), info.getAccess_auth(), isvip.getIsPay(), info.getIntro(),
                                info.getIs_buy_vip(), isvip.getIs_expired(), info.getIs_trial());
                    } else {
                        // The community page takes its id, logo, name, alias and category from
                        // bodyBean, not from the response info.
                        BusinessCommunityActivity.invoke(getActivity(),
                                bodyBean.getId(),
                                bodyBean.getLogo_url(),
                                bodyBean.getOrganization(),
                                bodyBean.getOrg_alias(),
                                bodyBean.getCategory_type());
                    }
                } else {
                    // Every case that fails the access check lands on the join page with the same
                    // arguments as the trial case.
                    BusinessJoinVIPActivity.invoke(s, info.getLogo_url(), info.getOrganization(),
                            info.getOrg_alias(), info.getAccess_auth(), isvip.getIsPay(), info.getIntro(),
                            info.getIs_buy_vip(), isvip.getIs_expired(), info.getIs_trial());
                }
            }
        }
    }


    @Override
    public final void onTabClick(int oldPosition, int newPosition) {
        // Acts only on a tap on the tab that is already selected; a tap that changes tabs does
        // nothing in this method.
        if (oldPosition == newPosition) {
            HomeBallBean homeBall = homeBalls.get(newPosition);
            if (homeBall != null) {
                boolean isSubscribe = homeBall.isSubscription();
                String type = homeBall.getCategory();
                homeBall.getMD5();
                // invokeType is checked before the category: 70 opens the tab's URL as a web page
                // and 23 opens InCommunityActivity, whatever the category.
                int invokeType = homeBall.getInvokeType();
                if (invokeType == 70) {
                    ActivityNavigator.openWebPage(getActivity(), homeBall.getUrl(), null);
                } else if (invokeType == 23) {
                    InCommunityActivity.invoke(getActivity(), homeBall.getSrpId(),
                            homeBall.getKeyword(), "",
                            "", "",
                            "", 0L);
                } else if (type.equals(HomeBallBean.SRP) || type.equals(HomeBallBean.SPECIAL) || type.equals(HomeBallBean.OTHERWEB)) {
                    // Subscribed tabs navigate with type 8 and a fixed argument; others navigate
                    // with type 0 using the tab's keyword, srp id and image.
                    if (isSubscribe) {
                        InvokeNavigator.navigate(8,
                                getActivity(), "2131362670");
                    } else {
                        InvokeNavigator.navigate(0,
                                getActivity(), homeBall.getKeyword(),
                                homeBall.getSrpId(), homeBall.getImage());
                    }
                } else if (type.equals(HomeBallBean.INTEREST)) {
                    // Interest tabs are handed on as a BaseInvoke holding the tab's invoke type,
                    // srp id and keyword.
                    BaseInvoke invoke = new BaseInvoke();
                    invoke.setType(homeBall.getInvokeType());
                    invoke.setSrpId(homeBall.getSrpId());
                    invoke.setKeyword(homeBall.getKeyword());
                    InvokeNavigator.navigate(getActivity(), invoke);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both "more" links open the same activity, passing 0 from the recommended section and
            // 1 from the joined section.
            case R.id.tv_more_community:
                BusinessSnsActivity.invoke(s, 0);

                break;
            case R.id.tv_more_community_mine:
                BusinessSnsActivity.invoke(s, 1);
                break;
            case R.id.cloud_chain_home_contant_search:
            case R.id.cloud_chain_home_contant_search_hint:
            case R.id.cloud_chain_home_contant_search_bar_root:
                // All three search controls open search with the first configured tab's UUID, or
                // with null when no tabs are configured.
                List<CloudingConfigBean.CloudingTab> tabs = MainApplication.getInstance().getTitleConfigList();
                SearchAllActivity.invoke(getActivity(), tabs.isEmpty() ? null : tabs.get(0).getTabUUID());
                break;

            // The header scan button and the collapsed-bar scan button open the same scanner.
            case R.id.cloud_chain_home_scan:
            case R.id.cloud_chain_home_scan_bar:
                Intent intent = new Intent(getActivity(), ScaningActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public final void onOrganClick(View v, BusinessOrganBean bean) {
        // Grid taps need a login. A logged-in user goes straight to the community using the tapped
        // item's id, logo, name and alias.
        if (!ActivityNavigator.isLoggedIn()) {
            LoginLauncher.startLogin(s, true);
        } else {
            CommunityDataLoader.openCommunity(getActivity(), bean.getId(), bean.getLogo_url(),
                    bean.getOrganization(), bean.getOrg_alias());
        }
    }
}
