/*
 * Builds a community page: a header with logo, name, badges and a membership button, a grid of
 * channel links, a swipeable pager of IM groups with dot indicators, and tabbed menu pages below.
 * onCreate reads the community fields from the arguments. onViewCreated binds the views and styles
 * the tab strip. When the network is up, it creates a CommunityDataLoader and an
 * IMGroupController, and their results return through getListDataSuccess, getIMGroupSuccess and
 * onCommunityNewsData. The host BusinessCommunityActivity pushes the community info response in
 * through updateCommunityInfo. Header rendering, the membership click handlers and the IM fallback
 * all read that stored response.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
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

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.BusinessIMGroupActivity;
import com.priritor.business.activity.BusinessJoinMemberActivity;
import com.priritor.business.activity.CreateIMGroupActivity;
import com.priritor.business.activity.MineInfoActivity;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.models.BusinessDynamicListBean;
import com.priritor.business.models.BusinessIMGroup;
import com.priritor.business.models.BusinessValueListBean;
import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.models.entity.ElleLiaGuideData;
import com.priritor.special.views.AppBarStateChangeListener;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip1;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.ui.ActivityWindowHelper;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.ydypt.utils.ImageUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.callback.GroupCallback;
import app.callback.ListDataCallback;

import loaders.CommunityDataLoader;
import loaders.IMGroupController;

import app.callback3.CommunityCallbacks;

import app.dialog.AmountFormatter;
import app.dialog.FeatureSwitch;
import app.util.AppUtils;
import app.list.BusinessImGroupPagerAdapter;
import app.net2.NetworkUtils;
import app.list.NavAdapter;
import app.ellelia.CommunityMenuPagerAdapter;
import presenter.OrgGuidePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElleLiaCommunityValueFragment extends BaseTabFragment implements View.OnClickListener, PagerSlidingTabStrip1.TabClickListener, LoadingHelper.LoadingRetryListener,
        GroupCallback, ListDataCallback, CommunityCallbacks.CommunityListener {
    /**
     * Keeps downloaded images on disk only, not in memory. Used for the header background, whose
     * bitmap is blurred into the window background.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();

    /**
     * Stays null until a load is started with the network available. clickRefresh uses that null
     * to tell whether the first load has happened yet.
     */
    private CommunityDataLoader dataRequester;
    private CommunityMenuPagerAdapter newsAdapter;
    private NavAdapter channelAdapter;
    private BusinessImGroupPagerAdapter imPagerAdapter;
    /**
     * Set only by updateCommunityInfo. The onClick branches and the IM "show all" path dereference
     * it without a null check, so those clicks assume the host has already supplied it.
     */
    private BusinessCommunityInfoResponse communityInfoResponse;
    /**
     * Filled from the response role in updateCommunityInfo. It is passed to the group-creation
     * screen and the IM group list.
     */
    private int role;
    // 社群
    private String communityId;
    private String communityName;
    private String communityLogo;
    private String communityOrgAlias;
    private String adminUsername;
    private String category;
    // 会员
    private String vipPayStatus;

    private PagerSlidingTabStrip slidingTab;
    private ViewPager containerPager;
    private LinearLayout channelContainer;
    private LinearLayout imContainer;
    private RecyclerView channelGridView;
    private ImageView communityLogoView;
    private ImageView headerBgView;
    private TextView communityNameView;
    private View authTagView;
    private ImageView categoryTypeView;
    private ImageView officialView;
    private View joinCommunityView;
    private TextView ordinaryView;
    private TextView vipView;
    private ViewPager imViewPager;
    private LinearLayout imIndicatorLayout;
    private TextView imTitle;
    private LinearLayout imMoreLayout;
    private LinearLayout imLayout;
    /**
     * One slot per IM group. Views are created only when there are two or more groups, so
     * updateIndicator must tolerate null slots.
     */
    private ImageView[] indicators;
    /**
     * The most recent dynamic wrapper from a list response. It seeds the menu pager adapter and is
     * pushed into any dynamic child fragments.
     */
    private BusinessDynamicListBean dynamicData;
    /**
     * True when the last list response carried a non-empty dynamic list. It is recomputed on every
     * response, whatever its operation id.
     */
    private boolean hasDynamic;
    private IMGroupController imController;
    private LinearLayout headLayout;
    /** header部分 **/
    private ImageView detailToolBack;
    private TextView detailToolTitle;
    private AppBarLayout appBarLayout;

    /**
     * Operation ids passed to the loader and echoed back in getListDataSuccess and onPageChanged
     * to select the branch.
     */
    public static final int REQUEST_NAV = 150001; // 页签
    public static final int REQUEST_DATA = 150002;
    public static final int REQUEST_DYNAMIC = 150003; // 动态

    /**
     * newInstance always stores 1 here. The community fields are read in onCreate only for 1, and
     * the IM "more" click takes its broadcast branch only for 0.
     */
    private int listType;

    private final String logTag = "ElleLiaCommunity";
    private String pageSize = "10";
    private OrgGuidePresenter menuHelper;

    /**
     * Packs every value under a fixed key, with list_type forced to 1. That makes onCreate take
     * the community branch and load these fields.
     */
    public static ElleLiaCommunityValueFragment newInstance(String communityId, String communityName,
                                                               String logoUrl, String alias, String adminUsername, String category) {
        ElleLiaCommunityValueFragment fragment = new ElleLiaCommunityValueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("community_id", communityId);
        bundle.putString("community_name", communityName);
        bundle.putString("community_logo", logoUrl);
        bundle.putString("community_org_alias", alias);
        bundle.putString("admin_username", adminUsername);
        bundle.putString("category", category);
        bundle.putInt("list_type", 1);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments are expected to come from newInstance. The six community strings stay null
        // unless list_type is 1.
        listType = bundle.getInt("list_type");
        if (isCommunityListType()) {
            communityId = bundle.getString("community_id");
            communityName = bundle.getString("community_name");
            communityLogo = bundle.getString("community_logo");
            communityOrgAlias = bundle.getString("community_org_alias");
            adminUsername = bundle.getString("admin_username");
            category = bundle.getString("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cloud_chain_community_list, container, false);
        viewReady = true;
        return root;
    }

    private boolean viewReady;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingHelper = new LoadingHelper(context, view.findViewById(R.id.ll_data_loading));
        slidingTab = (PagerSlidingTabStrip) view.findViewById(R.id.cloud_chain_community_sliding_tab);
        containerPager = (ViewPager) view.findViewById(R.id.community_vp_container);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        headLayout = (LinearLayout) view.findViewById(R.id.head_layout);
        channelContainer = (LinearLayout) view.findViewById(R.id.business_header_channel_container);
        imContainer = (LinearLayout) view.findViewById(R.id.business_header_IM_container);

        detailToolTitle = (TextView) view.findViewById(R.id.cloud_chain_detail_tool_title);
        detailToolBack = (ImageView) view.findViewById(R.id.cloud_chain_detail_tool_back);

        channelGridView = (RecyclerView) view.findViewById(R.id.business_header_channel_gridview);
        imViewPager = (ViewPager) view.findViewById(R.id.business_header_im_viewpager);
        imIndicatorLayout = (LinearLayout) view.findViewById(R.id.business_header_banner_ll_indicator);
        imTitle = (TextView) view.findViewById(R.id.business_header_im_title);
        imLayout = (LinearLayout) view.findViewById(R.id.im_layout);
        // The IM section starts hidden. getIMGroupSuccess reveals it, and getIMGroupFail hides it
        // again.
        imLayout.setVisibility(View.GONE);
        communityLogoView = (ImageView) view.findViewById(R.id.zsiv_community_logo);
        headerBgView = (ImageView) view.findViewById(R.id.iv_community_header_bg);
        communityNameView = (TextView) view.findViewById(R.id.tv_community_name);
        authTagView = view.findViewById(R.id.iv_has_authenticate_tag);
        categoryTypeView = (ImageView) view.findViewById(R.id.iv_category_type);
        officialView = (ImageView) view.findViewById(R.id.iv_official);
        joinCommunityView = view.findViewById(R.id.tv_join_community);
        ordinaryView = (TextView) view.findViewById(R.id.tv_nor);
        vipView = (TextView) view.findViewById(R.id.tv_vip);
        imMoreLayout = (LinearLayout) view.findViewById(R.id.business_header_im_more);

        fullLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Styles the tab strip: a 6-pixel indicator, a 1-pixel underline, a transparent tab
        // background and a white strip background.
        slidingTab.setIndicatorHeight(6);
        slidingTab.setTabBackground(context.getResources().getColor(com.tuita.sdk.R.color.transparent));
        slidingTab.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.space_14));
        slidingTab.setTextColor(getResources().getColor(R.color.cloud_chain_sliding_text_table));
        slidingTab.setUnderlineHeight(1);
        slidingTab.setDividerColor(context.getResources().getColor(R.color.cloud_chain_sliding_text_table));
        slidingTab.setIndicatorColor(context.getResources().getColor(R.color.cloud_chain_sliding_text_color_selected));
        slidingTab.setBackgroundColor(context.getResources().getColor(com.tuita.sdk.R.color.white));

        slidingTab.setVisibility(View.VISIBLE);

        // 设置其他的点击事件监听
        ordinaryView.setOnClickListener(this);
        vipView.setOnClickListener(this);
        joinCommunityView.setOnClickListener(this);
        imMoreLayout.setOnClickListener(this);

        // Syncs the toolbar with the collapsing header. Expanded shows the enabled back icon,
        // hides the title and sets the host title bar alpha to 0. Collapsed does the reverse with
        // alpha 1. Intermediate states reset the icon and title but leave the alpha alone. The
        // cast requires the host activity to be a BusinessCommunityActivity.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    detailToolBack.setImageResource(R.drawable.btn_goback_enable);
                    detailToolTitle.setVisibility(View.INVISIBLE);
                    (((BusinessCommunityActivity) ElleLiaCommunityValueFragment.this.getActivity())).setTitleBarAlpha(0);
                } else if (state == State.COLLAPSED) {
                    detailToolBack.setImageResource(R.drawable.btn_goback_unenabled);
                    detailToolTitle.setVisibility(View.VISIBLE);
                    (((BusinessCommunityActivity) ElleLiaCommunityValueFragment.this.getActivity())).setTitleBarAlpha(1);
                } else {
                    detailToolBack.setImageResource(R.drawable.btn_goback_enable);
                    detailToolTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Renders nothing unless updateCommunityInfo has already stored a response, because
        // updateHeaderInfo is a no-op while communityInfoResponse is null.
        updateHeaderInfo();
        loadingHelper.showLoading();
        loadingHelper.setRetryListener((LoadingHelper.LoadingRetryListener) this);
        // With no network, the page shows the error state and creates no loader. A retry then
        // reaches clickRefresh, which runs the same setup.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loadingHelper.showNetError();
        } else {
            // The loader reports back through this fragment's callbacks. channelAdapter must be
            // assigned before the nav response is delivered, because the REQUEST_NAV branch
            // attaches it to the grid.
            dataRequester = new CommunityDataLoader(getContext(),this,listType,communityId,communityName,communityOrgAlias);
            requestData(REQUEST_NAV);
            channelAdapter = dataRequester.createNavAdapter("BUSINESSADAPTER");
            setupImAdapter();
        }
    }

    private FrameLayout.LayoutParams fullLayoutParams;
    /**
     * Renders the header from communityInfoResponse, and does nothing when it is null. Category
     * types "1", "2" and "3" each choose an icon; any other value leaves the icon view as it was.
     * The official badge is only ever shown, never hidden, here. The logo is both preloaded and
     * displayed. The background image, when present, becomes a blurred window background and the
     * header image, but only while the fragment is still attached to an activity.
     */
    private void updateHeaderInfo() {
        if (communityInfoResponse != null) {
            BusinessCommunityInfoBean mInfo = communityInfoResponse.getInfo();
            BusinessCommunityVipBean mIsvip = communityInfoResponse.getIsvip();
            if (mInfo != null) {
                if (mInfo.getIs_auth()) {
                    authTagView.setVisibility(View.VISIBLE);
                } else {
                    authTagView.setVisibility(View.GONE);
                }
                if (TextUtils.equals(mInfo.getCategory_type(), "1")) {
                    categoryTypeView.setImageResource(R.drawable.community_category_type_hangye_white);
                    categoryTypeView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(mInfo.getCategory_type(), "2")) {
                    categoryTypeView.setImageResource(R.drawable.community_category_type_qiye_white);
                    categoryTypeView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(mInfo.getCategory_type(), "3")) {
                    categoryTypeView.setImageResource(R.drawable.community_category_type_xq_white);
                    categoryTypeView.setVisibility(View.VISIBLE);
                }

                if (mInfo.getIs_official() == 1) {
                    officialView.setVisibility(View.VISIBLE);
                }

                organization = mInfo.getOrganization();
                logoUrl = mInfo.getLogo_url();
                ImageLoader.getInstance().loadImage(logoUrl, InCommunityActivity.options, null);
                ImageLoadHelper.imageLoader.displayImage(logoUrl, communityLogoView, ImageLoadHelper.displayOptions);
                communityNameView.setText(organization);

                String bg_url = mInfo.getBg_url();
                if (!TextUtils.isEmpty(bg_url)) {
                    ImageLoader.getInstance().loadImage(bg_url, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            if (getActivity() != null && arg2 != null) {
                                ActivityWindowHelper.setWindowBackground(getActivity(), ImageUtils.blur(arg2));
                                headerBgView.setImageBitmap(arg2);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
                }
            }

            // Chooses the membership control from isPay. "1" shows the ordinary label and "2"
            // shows the VIP label, each taking its text from the info bean. "3" hides all three
            // controls, and any other value shows the join button. isExpired is captured here for
            // the click handlers.
            if (mIsvip != null) {
                String isPay = mIsvip.getIsPay();
                isExpired = mIsvip.getIs_expired();
                if ("1".equals(isPay)) {
                    ordinaryView.setVisibility(View.VISIBLE);
                    ordinaryView.setText(mInfo.getOrdinary());
                    vipView.setVisibility(View.GONE);
                    joinCommunityView.setVisibility(View.GONE);
                } else if ("2".equals(isPay)) {
                    ordinaryView.setVisibility(View.GONE);
                    vipView.setVisibility(View.VISIBLE);
                    vipView.setText(mInfo.getVipName());
                    joinCommunityView.setVisibility(View.GONE);
                } else if ("3".equals(isPay)) {
                    ordinaryView.setVisibility(View.GONE);
                    vipView.setVisibility(View.GONE);
                    joinCommunityView.setVisibility(View.GONE);
                } else {
                    joinCommunityView.setVisibility(View.VISIBLE);
                    ordinaryView.setVisibility(View.GONE);
                    vipView.setVisibility(View.GONE);
                }
            }


            // A role of 1, 2 or 3 hides all three membership controls, overriding whatever the pay
            // status chose above. This local role shadows the field of the same name.
            int role = communityInfoResponse.getRole();
            if (role == 1 || role == 2 || role == 3) {
                ordinaryView.setVisibility(View.GONE);
                vipView.setVisibility(View.GONE);
                joinCommunityView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Creates a fresh IMGroupController on every call and starts its load. The result arrives in
     * getIMGroupSuccess or getIMGroupFail. The pager adapter is created once and reused across
     * calls, and the group click listener is set again each time.
     */
    private void setupImAdapter(){
        imController = new IMGroupController(getContext(),communityOrgAlias,communityName,communityLogo,0,this);
        imController.setVipPayStatus(vipPayStatus);
        imController.load();
        if (imPagerAdapter == null) {
            imPagerAdapter = new BusinessImGroupPagerAdapter(context);
        }
        imViewPager.setAdapter(imPagerAdapter);
        imPagerAdapter.setClickListener(new BusinessImGroupPagerAdapter.GroupClickListener() {

            @SuppressWarnings("boxing")
            @Override
            public void onGroupClick(final BusinessIMGroup imGroup) {
                // A group click is ignored inside the shared 1-second window. Otherwise it asks
                // for login first, opens the tapped group when one is given, and with a null group
                // opens the full group list. That list gets the response's pay status, defaulting
                // to "0".
                if (isRapidClick())
                    return;
                if (!ActivityNavigator.isLogin()) {
                    LoginLauncher.startLogin(context, true);
                } else if (imGroup != null) {
                    imController.openGroup(imGroup);
                } else {
                    String isVip = "0";
                    BusinessCommunityVipBean mIsvip = communityInfoResponse.getIsvip();
                    if (mIsvip != null) {
                        isVip = mIsvip.getIsPay();
                    }
                    BusinessIMGroupActivity.newInstance(getContext(),communityOrgAlias,communityName,communityLogo,role,isVip);
                }
            }

        });
    }

    private boolean isCommunityListType() {
        return listType == 1;
    }

    /**
     * Static, so the 1000 ms window is shared by every instance and every caller. For example, a
     * click at 5000 ms returns false and stores 5000. One at 5600 returns true and stores nothing.
     * One at 6000 returns false, because 1000 is not less than 1000.
     */
    private static long lastClickTime;
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Delegates to the loader, so it must be called only after dataRequester has been created.
     */
    public void requestData(int operate_id) {
        dataRequester.load(operate_id);
    }

    /**
     * Refresh goes through the host activity once updateCommunityInfo has supplied it; before
     * that, only the page data is reloaded, or the first load runs if the network was down at
     * creation.
     */
    @Override
    public void clickRefresh() {
        if(activity!=null){
            activity.getCommunityInfo();
        }else if(dataRequester!=null){
            requestData(REQUEST_DATA);
        }else if(NetworkUtils.isNetworkAvailable(context)){
            // Repeats the first-load sequence from onViewCreated for a page that was created while
            // offline.
            loadingHelper.showLoading();
            dataRequester = new CommunityDataLoader(getContext(),this,listType,communityId,communityName,communityOrgAlias);
            requestData(REQUEST_NAV);
            channelAdapter = dataRequester.createNavAdapter("BUSINESSADAPTER");
            setupImAdapter();
        }
    }


    @SuppressWarnings("boxing")
    @Override
    public void getListDataSuccess(int operate_id, BusinessValueListBean listData) {
        // getDynamic() is dereferenced twice without a null check, so every response, including
        // nav-only ones, must carry a dynamic wrapper. The list itself may be null.
        List<BaseListData> dynamic = listData.getDynamic().getDynamic();
        // Computed before the switch, so a nav response also updates hasDynamic.
        if (dynamic != null && dynamic.size() !=0) {
            hasDynamic = true;
        } else {
            hasDynamic = false;
        }

        switch (operate_id) {
            case REQUEST_NAV:
                ArrayList<BusinessChannelBean> nav = listData.getNav();
                if (nav != null && nav.size() > 0) {
                    // The first channel's line_num sets the grid's column count for all channels.
                    // For example, a value of 4 lays the channels out four per row.
                    Integer lineNum = Integer.valueOf(nav.get(0).getLine_num());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, lineNum);
                    channelGridView.setLayoutManager(gridLayoutManager);
                    channelGridView.setAdapter(channelAdapter);
                    // Drops the channel titled 商城 unless FeatureSwitch.isMarketOpen(), and the one
                    // titled 直播 unless FeatureSwitch.isLiveOpen(). Going through the iterator
                    // allows removal during the loop without a ConcurrentModificationException.
                    // This runs before setChannels, so the adapter only ever sees the filtered
                    // list.
                    Iterator<BusinessChannelBean> iterator = nav.iterator();
                    while (iterator.hasNext()){
                        BusinessChannelBean channel = iterator.next();
                        String title = channel.getNav_name();
                        if(TextUtils.equals(title,"商城")){
                            if(!FeatureSwitch.isMarketOpen()){
                                iterator.remove();
                            }
                        }else if(TextUtils.equals(title,"直播")){
                            if(!FeatureSwitch.isLiveOpen()){
                                iterator.remove();
                            }
                        }
                    }
                    channelContainer.setVisibility(View.VISIBLE);
                    channelAdapter.setChannels(nav);
                    channelAdapter.notifyDataSetChanged();
                }
                // The spinner is hidden even when the nav list is empty. Each nav response then
                // creates a new OrgGuidePresenter to load the menu pages for this community alias.
                loadingHelper.hideLoading();
                menuHelper = new OrgGuidePresenter(this);
                menuHelper.loadCommunityMenu(communityOrgAlias);
                break;
            case REQUEST_DYNAMIC:
                // Picks the last CCCommunityMenuDynamicFragment among the child fragments. With no
                // such fragment, the dynamic result is only stored. Otherwise it either shows the
                // empty state or appends the new page.
                CCCommunityMenuDynamicFragment dynamicFragment = null;
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null) {
                    for (int i=0;i<fragments.size();i++){
                        if(fragments.get(i) instanceof CCCommunityMenuDynamicFragment){
                            dynamicFragment = (CCCommunityMenuDynamicFragment) fragments.get(i);
                        }
                    }
                }
                if(!hasDynamic && dynamicFragment!=null){
                    dynamicFragment.showNoDynamic();
                }
                if(hasDynamic && dynamicFragment!=null){
                    dynamicFragment.appendDynamicData(listData.getDynamic());
                }
                break;
        }
        // Stored after the switch, so a later onCommunityNewsData hands the newest dynamic data to
        // the menu pages.
        dynamicData = listData.getDynamic();
    }

    @Override
    public void getListDataSuccess(int operate_id, List<CommunityItemData> listData) {
    }

    @Override
    public void getCarouselSuccess(int operate_id, List<BusinessCarouseImageBean> listData, String wlinkurl) {
    }

    /**
     * A failed nav request shows the network error only when the device is offline. Other
     * operation ids are ignored.
     */
    @Override
    public void onPageChanged(int operate_id) {
        switch (operate_id) {
            case REQUEST_NAV:
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    loadingHelper.showNetError();
                }
                break;
        }
    }

    @Override
    public void onTabClick(int preposition, int curposition) {
    }

    @Override
    public void onGuideData(ElleLiaGuideData data) {

    }

    @Override
    public void onAddOrgSucce(String message) {

    }

    @SuppressWarnings("boxing")
    @Override
    public void getIMGroupSuccess(List list) {
        // Reveals the header and IM section, hands the groups to the adapter and builds one 8dp
        // dot, with a 3dp left margin, per group when there are at least two. The pager starts at
        // the middle of the adapter count; for example, a count of 300 starts at item 150.
        // updateIndicator(0) then marks the first dot, regardless of which item the pager starts
        // on.
        headLayout.setVisibility(View.VISIBLE);
        imLayout.setVisibility(View.VISIBLE);
        int size = list.size();
        if (isCommunityListType() && imPagerAdapter != null) {
            imContainer.setVisibility(View.VISIBLE);
            imPagerAdapter.setGroups(list);
            if (imPagerAdapter.getGroupCount() > 0) {
                indicators = new ImageView[imPagerAdapter.getGroupCount()];
                imIndicatorLayout.removeAllViews();
                if (indicators.length > 1) {
                    for (int i = 0; i < indicators.length; i++) {
                        ImageView imageView = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8),
                                DensityUtils.dip2px(context, 8));
                        layoutParams.leftMargin = DensityUtils.dip2px(context, 3);
                        indicators[i] = imageView;
                        imageView.setLayoutParams(layoutParams);
                        imIndicatorLayout.addView(imageView);
                    }
                }
            }
            int index = imPagerAdapter.getCount() / 2;
            imViewPager.setCurrentItem(index, false);
            if (indicators != null)
                updateIndicator(0);
            imViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // The modulo maps the adapter position onto a real item index; it assumes
                    // getGroupCount() is nonzero, since a zero count would throw
                    // ArithmeticException on the first page change.
                    int imgPosi = position % imPagerAdapter.getGroupCount();
                    updateIndicator(imgPosi);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
        }
        // The title is set only when there is a first group; the total comes from the first
        // group, not from size.
        if (size > 0) {
            String title = "(共" + AmountFormatter.format2(""+((BusinessIMGroup)(list.get(0))).getTotal_count()) + "个)";
            imTitle.setText(title);
        }
        // One group gets a 70dp pager. Any other count, including zero, gets 140dp.
        ViewGroup.LayoutParams lp = imViewPager.getLayoutParams();
        try {
            lp.height = DensityUtils.dip2px(getContext(), (size == 1) ? 70.0F: 140.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imViewPager.setLayoutParams(lp);
        // Dots are hidden when there are fewer than two groups, matching the indicator views being
        // built only for two or more.
        if (size < 2) {
            imIndicatorLayout.setVisibility(View.GONE);
        } else {
            imIndicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the dot at index the focus drawable, whose variant depends on AppUtils.isPriritor(),
     * and every other dot the unfocused drawable. Null slots, left when only one group exists, are
     * skipped.
     */
    private void updateIndicator(int index) {
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView view = indicators[i];
            if (view != null) {
                if (i == index) {
                    view.setBackgroundResource(AppUtils.isPriritor() ? R.drawable.banner_ind_business_focus_priritor : R.drawable.banner_ind_business_focus);
                } else {
                    view.setBackgroundResource(R.drawable.banner_ind_business_unfocus);
                }
            }
        }
    }

    @Override
    public void getIMGroupFail() {
        // Hides the whole IM block when the group load fails.
        imLayout.setVisibility(View.GONE);
    }

    @Override
    public void finishThis() {

    }

    private BusinessCommunityActivity activity;
    private String organization;
    @SuppressWarnings("boxing")
    public void updateCommunityInfo(BusinessCommunityActivity activity, BusinessCommunityInfoResponse resp,boolean isRefresh) {
        this.activity = activity;
        communityInfoResponse = resp;
        // A response without a vip bean leaves no pay status.
        BusinessCommunityVipBean beanVip = communityInfoResponse.getIsvip();
        vipPayStatus = beanVip != null ? beanVip.getIsPay() : null;
        role = resp.getRole();
        if (imController != null) {
            imController.setVipPayStatus(vipPayStatus);
        }
        if (isRefresh) {
            updateHeaderInfo();
            setupImAdapter();
        }
    }

    private String logoUrl;
    /**
     * Copied from the vip bean in updateHeaderInfo and passed to MineInfoActivity.
     */
    private int isExpired;
    /**
     * Request code used when starting MineInfoActivity for a result.
     */
    private static final int REQUEST_CODE = 10001;

    @Override
    public void onClick(View view) {
        // Shares the static 1-second guard, so a quick tap on any clickable control here is
        // dropped.
        if (isRapidClick())
            return;

        switch (view.getId()) {
            // The join button needs the info bean, with non-null access_auth and is_buy_vip
            // values, because equals is called on both. Only when both are "1" does it open the
            // join-member screen; every other combination opens MineInfoActivity for a result.
            case R.id.tv_join_community: {
                BusinessCommunityInfoBean infoBean = communityInfoResponse.getInfo();
                if (infoBean.getAccess_auth().equals("1")) {
                    if (infoBean.getIs_buy_vip().equals("1")) {
                        BusinessJoinMemberActivity.startBusinessJoinMemberActivity(getActivity(), communityOrgAlias,vipPayStatus, organization);
                        break;
                    } else {
                        MineInfoActivity.startMineInfoActivityForResult(getActivity(), communityOrgAlias, organization,
                                vipPayStatus, REQUEST_CODE, isExpired, infoBean.getAccess_auth(), infoBean.getIs_buy_vip(), null);
                        break;
                    }
                } else {
                    MineInfoActivity.startMineInfoActivityForResult(getActivity(), communityOrgAlias, organization, vipPayStatus, REQUEST_CODE, isExpired,
                            infoBean.getAccess_auth(), infoBean.getIs_buy_vip(), null);
                    break;
                }
            }
            case R.id.tv_nor:
            // Both membership labels open the same MineInfoActivity flow as the non-VIP join path.
            case R.id.tv_vip: {
                BusinessCommunityInfoBean infoBean = communityInfoResponse.getInfo();
                MineInfoActivity.startMineInfoActivityForResult(getActivity(), communityOrgAlias, organization, vipPayStatus, REQUEST_CODE, isExpired,
                        infoBean.getAccess_auth(), infoBean.getIs_buy_vip(), null);
                break;
            }
            // Requires login before opening group creation, which receives the admin username and
            // current role.
            case R.id.business_header_im_create_group:
                if (!ActivityNavigator.isLogin()) {
                    LoginLauncher.startLogin(context, true);
                } else {
                    CreateIMGroupActivity.invoke(context, communityOrgAlias, adminUsername, role);
                }
                break;
            case R.id.business_header_im_more:
                // listType 0 asks the main activity, by broadcast, to switch to its IM tab.
                // Otherwise it opens this community's group list, with the pay status defaulting
                // to "0" when there is no vip bean.
                if (listType == 0) {
                    Intent intent = new Intent();
                    intent.setAction("main.activity.change.tab");
                    intent.putExtra("tabType", "IM");
                    context.sendBroadcast(intent);
                } else {
                    String isVip = "0";
                    BusinessCommunityVipBean mIsvip = communityInfoResponse.getIsvip();
                    if (mIsvip != null) {
                        isVip = mIsvip.getIsPay();
                    }
                    BusinessIMGroupActivity.newInstance(getContext(),communityOrgAlias,communityName,communityLogo,role,isVip);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the IM controller before the superclass teardown. It is null when the page
        // never loaded because the network was down.
        if (imController != null)
            imController.release();
        super.onDestroy();
    };

    @Override
    public void onCommunityNewsData(List<HomeBallBean> mList) {
        if (newsAdapter == null) {
            newsAdapter = new CommunityMenuPagerAdapter(getChildFragmentManager(), mList,dynamicData);
            containerPager.setAdapter(newsAdapter);
        }

        if(mList!=null && mList.size()>0){
            for (int i=0;i<mList.size();i++){
                if(mList.get(i).getIsStop() == 1){
                    containerPager.setCurrentItem(i);
                }
            }
        }
        slidingTab.setViewPager(containerPager);

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (int i=0;i<fragments.size();i++){
                if(fragments.get(i) instanceof CCCommunityMenuDynamicFragment){
                    ((CCCommunityMenuDynamicFragment) fragments.get(i)).setDynamicData(dynamicData);
                }
            }
        }
    }

    /**
     * Reports whether the most recent list response held any dynamic items.
     */
    public boolean hasDynamicData(){
        return hasDynamic;
    }
}
