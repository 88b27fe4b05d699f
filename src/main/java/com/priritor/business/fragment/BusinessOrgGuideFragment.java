/*
 * Shows a community guide screen with a banner carousel header, a grid of organizations and a grid
 * of the user's own communities, all filled from one network request with id 35012. loadData sends
 * that request on view creation, on each resume, on refresh and on retry. The reply reaches
 * onHttpResponse, which passes the parsed bean to getListDataSuccess, and that method shows or
 * hides each section. A single banner goes into its own container with no indicator dots, while
 * two or more go to an auto-scrolling pager whose position, taken modulo the banner count, picks
 * the lit dot. Taps on banners and grid items open live rooms, links or community pages, and the
 * header buttons ignore repeated taps through a static timestamp.
 */
package com.priritor.business.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.priritor.business.activity.BusinessOrgGuideActivity;
import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessOrgGuideBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.views.BannerAdapter;
import com.priritor.platform.utils.LoginLauncher;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import app.list.CommunityAdapter;
import app.request.AppCommunityRequest;
import app.util.AppUtils;
import app.net2.NetworkUtils;
import app.net2.HttpResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import navigation.CommunityDataLoader;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrgGuideFragment extends BaseTabFragment implements View.OnClickListener,
        BannerAdapter.BannerClickListener, LoadingHelper.LoadingRetryListener,
        CommunityAdapter.CommunityClickListener {

    /**
     * Set in onAttach and used as the context for the overlay spinner and the indicator dots, so
     * those views can only be built after the fragment is attached.
     */
    private Activity activity;
    // 防止短时间多次点击
    private static long lastClickTime;
    private BannerAdapter bannerAdapter;
    /**
     * Null until a reply brings a non-empty image list, then replaced by that list; the page
     * listener and createIndicators check it for null and empty before use.
     */
    List<BusinessCarouseImageBean> bannerList;
    private RecyclerView organGridView;
    private RecyclerView myCommunityGridView;
    private FrameLayout topLineLayout;

    private AutoScrollViewPager bannerPager;
    private LinearLayout indicatorLayout;
    /**
     * One dot per banner, rebuilt by createIndicators; it stays null until a reply with two or
     * more banners has been handled.
     */
    private ImageView[] indicators;

    private FrameLayout oneBannerRoot;// 有且只有一个banner的容器，无指示器
    private View headerPart1Root;
    private View myCommunityContainer;
    private View communityContainer;
    protected LoadingHelper dataLoading;
    private CommunityAdapter myCommunityAdapter;
    private CommunityAdapter organAdapter;
    private View bannerItemView;
    /**
     * Shared image options that keep images in the disk cache but not in the memory cache.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
    private LiveCustomLoading loadingView;
    private GridLayoutManager organLayoutManager;
    private GridLayoutManager myCommunityLayoutManager;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Both layout variants must provide every id looked up below, because the findViewById
        // results are used without null checks.
        if (AppUtils.isPriritor()) {
            view = View.inflate(context, R.layout.fragment_business_priritor_org_guide, null);
        } else {
            view = View.inflate(context, R.layout.fragment_business_org_guide, null);
        }
        View viewById = view.findViewById(R.id.button_back);
        viewById.setOnClickListener(this);

        // The back button is shown only when the host is BusinessOrgGuideActivity; its click
        // finishes the host activity.
        if (getActivity() instanceof BusinessOrgGuideActivity)
            viewById.setVisibility(View.VISIBLE);
        else
            viewById.setVisibility(View.GONE);

        TitleBarHelper.applyStyle(view.findViewById(R.id.bottomlinear));

        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.business_header_scroll_viewpager);
        // bannerList is still null here on first creation; the banners reach the adapter later
        // through setData in getListDataSuccess.
        bannerAdapter = new BannerAdapter(context, bannerList);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.business_header_banner_ll_indicator);
        oneBannerRoot = (FrameLayout) view.findViewById(R.id.business_header_one_banner_root);
        bannerPager.setPageMargin(0);
        // Keeps two pages on each side built, and the unclipped children may draw outside the
        // pager's own bounds.
        bannerPager.setOffscreenPageLimit(2);
        bannerPager.setClipChildren(false);
        bannerPager.setAdapter(bannerAdapter);

        headerPart1Root = view.findViewById(R.id.business_header_part1_root);
        topLineLayout = (FrameLayout) view.findViewById(R.id.ll_top_line);
        myCommunityContainer = view.findViewById(R.id.ll_community_part_mine);
        communityContainer = view.findViewById(R.id.ll_community_part);
        myCommunityGridView = (RecyclerView) view.findViewById(R.id.business_header_organ_gridview_mine);
        myCommunityAdapter = new CommunityAdapter(context);
        myCommunityAdapter.setClickListener(this);
        organAdapter = new CommunityAdapter(context);
        organAdapter.setClickListener(this);
        organGridView = (RecyclerView) view.findViewById(R.id.business_header_organ_gridview);
        // Both grids use three columns, and adjustGridHeight relies on that count when it sizes
        // them.
        organLayoutManager = new GridLayoutManager(context, 3);
        organGridView.setLayoutManager(organLayoutManager);
        organGridView.setAdapter(organAdapter);

        myCommunityLayoutManager = new GridLayoutManager(context, 3);
        myCommunityGridView.setLayoutManager(myCommunityLayoutManager);
        myCommunityGridView.setAdapter(myCommunityAdapter);
        view.findViewById(R.id.tv_more_community_mine).setOnClickListener(this);
        view.findViewById(R.id.tv_more_community).setOnClickListener(this);
        // loadData shows this helper and getListDataSuccess hides it; its error view calls
        // clickRefresh through the retry listener.
        dataLoading = new LoadingHelper(context, view.findViewById(R.id.ll_data_loading));


        FrameLayout rootView = (FrameLayout) view.findViewById(R.id.content_layout);
        // The spinner is added last to content_layout, so it draws above the content, and it
        // starts hidden.
        loadingView = new LiveCustomLoading(activity, com.tuita.sdk.R.color.transparent);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        rootView.addView(loadingView);
        loadingView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Maps the pager position onto a dot with position % bannerList.size(); for example, with
        // 3 banners position 7 lights dot 1.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // 动态改变指示器
                if (bannerList != null && bannerList.size() > 0)
                    updateIndicator(position % bannerList.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        if (bannerAdapter != null)
            bannerAdapter.setBannerClickListener(this);
        // On first display onResume follows and calls loadData again, so two requests are queued.
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts auto-scroll after onPause stopped it, and jumps to the middle of the adapter's
        // count, the same start position getListDataSuccess uses.
        if (null != bannerPager && null != bannerAdapter) {
            bannerPager.startAutoScroll();
            bannerPager.setCurrentItem(bannerAdapter.getCount() / 2);
        }
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while the fragment is paused and onResume starts it again.
        if (null != bannerPager) {
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void loadData() {
        // The id 35012 is the value onHttpResponse and onHttpError switch on, and the fragment
        // itself receives the reply.
        AppCommunityRequest request = new AppCommunityRequest(35012, this);
        request.fillAppParams(AppUtils.getAppEnglishName());
        NetworkUtils.getInstance().enqueue(request);
        // The loading state is shown first; when the device is offline the net-error view replaces
        // it at once, though the request has already been queued.
        dataLoading.showLoading();
        dataLoading.setRetryListener((LoadingHelper.LoadingRetryListener) this);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            dataLoading.showNetError();
        }
    }

    /**
     * 动态改变指示器
     *
     * @param index
     */
    final void updateIndicator(int index) {
        // Every dot gets the unfocused drawable except the one at index, which gets the focus
        // drawable of the current app variant. An index out of range leaves every dot unfocused,
        // and null entries are skipped. The array must already have been created by
        // createIndicators.
        for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
            ImageView iv = indicators[i];
            if (iv != null) {
                if (i == index)
                    iv.setBackgroundResource(AppUtils.isPriritor() ? R.drawable.banner_ind_business_focus_priritor : R.drawable.banner_ind_business_focus);
                else
                    iv.setBackgroundResource(R.drawable.banner_ind_business_unfocus);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the host activity for the views built later in onCreateView and createIndicators.
        this.activity = activity;
    }

    @Override
    public final void refresh() {
        // A refresh from the tab host simply requests the data again.
        loadData();
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        super.onHttpResponse(request);
        // Only request 35012 is handled, and its result is cast to BusinessOrgGuideBean, so that
        // request must produce that type.
        switch (request.getRequestId()) {
            case 35012: {
                BusinessOrgGuideBean responseData = (BusinessOrgGuideBean) request.getResult();
                getListDataSuccess(responseData);
                break;
            }
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case 35012: {
                // Hides the overlay spinner; offline or a failed reply, the loading helper shows the
                // error, whose tap retries.
                loadingView.setVisibility(View.GONE);
                dataLoading.showNetError();
                break;
            }
        }
    }

    public void getListDataSuccess(BusinessOrgGuideBean responseData) {
        // The loading view is hidden first. If the device is offline by now, the reply is dropped
        // and the net-error view is shown instead.
        dataLoading.hideLoading();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            dataLoading.showNetError();
            return;
        }
        // responseData is read without a null check, so the reply must carry a parsed bean.
        ArrayList<BusinessOrganBean> organList = responseData.getOrgan();
        ArrayList<BusinessOrganBean> myCommunityList = responseData.getMyCommunity();

        // Each grid section is shown only when its list is non-empty; otherwise its whole
        // container is hidden, and the adapter keeps the data it had before.
        if (ListUtils.isNotEmpty(organList)) {
            communityContainer.setVisibility(View.VISIBLE);
            organAdapter.setOrgans(organList);
            organAdapter.notifyDataSetChanged();
            // The height is set after the data, so it follows the new item count.
            adjustGridHeight(organGridView, organAdapter.getItemCount());

        } else {
            communityContainer.setVisibility(View.GONE);
        }
        if (ListUtils.isNotEmpty(myCommunityList)) {
            myCommunityContainer.setVisibility(View.VISIBLE);
            myCommunityAdapter.setOrgans(myCommunityList);
            myCommunityAdapter.notifyDataSetChanged();
            adjustGridHeight(myCommunityGridView, myCommunityAdapter.getItemCount());
        } else {
            myCommunityContainer.setVisibility(View.GONE);
        }

        // bannerList
        ArrayList<BusinessCarouseImageBean> img = responseData.getImg();
        // The header part is shown only when the reply has banner images, and it holds either the
        // single-banner container or the pager with its dots.
        if (ListUtils.isNotEmpty(img)) {
            bannerList = img;
            if (bannerList.size() == 1) {
                final BusinessCarouseImageBean bean = bannerList.get(0);

                if (null != bean) {
                    // The banner width is the screen width less 10 dp on each side, and the height
                    // is width / 2.5. For example, on a 1080 px screen where 10 dp is 30 px, the
                    // width is 1020 and the height is 408.
                    int width = NetConfig.getScreenWidth() - DensityUtils.dip2px(context, 10) * 2;
                    int height = (int) (width / 2.5);
                    // The view is inflated and attached only once. Later replies only rebind its
                    // image, title and click handler, and the root's height is the image height
                    // plus 75 dp.
                    if (bannerItemView == null) {
                        bannerItemView = LayoutInflater.from(context).inflate(R.layout.business_card_auto_vp_item, null);
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height + DensityUtils.dip2px(context, 75));
                        oneBannerRoot.setLayoutParams(rlp);
                        // Index 0 places the item below the container's other children.
                        oneBannerRoot.addView(bannerItemView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    ZSImageView ivHeader = (ZSImageView) bannerItemView.findViewById(R.id.banner_image);
                    TextView tvTitle = (TextView) bannerItemView.findViewById(R.id.tv_title);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    ivHeader.setLayoutParams(layoutParams);
                    // Type "2" opens the bean's live payload; any other type opens its link with
                    // its title.
                    ivHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            final String imgtype = bean.getImgtype();
                            if ("2".equals(imgtype)) {
                                CommunityDataLoader.openLive(context, bean.getLivejson());
                            } else {
                                CommunityDataLoader.openLink(context, bean.getLink(), bean.getTitle());
                            }
                        }
                    });
                    ivHeader.setImageURL(bean.getPicurl(), ZSImageOptions.withPlaceholder(context, R.drawable.default_gray, 10), null);
                    tvTitle.setText(bean.getTitle());
                }
                // With exactly one banner, only the standalone container shows, and the pager and
                // dots are hidden.
                oneBannerRoot.setVisibility(View.VISIBLE);
                bannerPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
            } else {
                List<BusinessCarouseImageBean> dataList = bannerList;
                bannerAdapter.setData(dataList);
                if (null != dataList && dataList.size() > 0) {
                    // Scrolls every 4000 ms in a cycle. The dots are rebuilt, the pager starts at
                    // the middle of the adapter's count, and the matching dot is lit; for example,
                    // a count of 10 with 3 banners starts at 5 and lights dot 2.
                    bannerPager.startAutoScroll(4000);
                    bannerPager.setInterval(4000L);
                    bannerPager.setCycle(true);
                    createIndicators();
                    int index = bannerAdapter.getCount() / 2;
                    bannerPager.setCurrentItem(index);
                    updateIndicator(index % bannerList.size());

                }
                bannerPager.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                oneBannerRoot.setVisibility(View.GONE);

            }
            headerPart1Root.setVisibility(View.VISIBLE);
        } else {
            headerPart1Root.setVisibility(View.GONE);
        }

    }

    /**
     * Each row is 80 dp: up to 3 items take one row and more take two. Any list over 3 items is
     * held at 160 dp, so 9 items also get two rows' height.
     */
    private void adjustGridHeight(RecyclerView gridView, int listSize) {
        // 最多三列
        int row = listSize > 3 ? 2 : 1;
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        lp.height = DensityUtils.dip2px(context, 80) * row;
        gridView.setLayoutParams(lp);
    }

    /**
     * 创建指示器
     */
    private void createIndicators() {
        // The array is sized to the banner list and the old dots are removed. Dots are created
        // only when there are two or more banners, each 8 dp square with a 10 dp left margin.
        // Their drawables are set afterwards by updateIndicator.
        if (null != bannerList && bannerList.size() > 0) {
            indicators = new ImageView[bannerList.size()];
            indicatorLayout.removeAllViews();
            if (indicators.length > 1) {
                for (int i = 0; i < indicators.length; i++) {
                    ImageView iv = new ImageView(activity);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(activity, 8), DensityUtils.dip2px(activity, 8));
                    lp.leftMargin = DensityUtils.dip2px(activity, 10);
                    indicators[i] = iv;
                    iv.setLayoutParams(lp);
                    indicatorLayout.addView(iv);
                }
            }
        }
    }

    @Override
    public final void onBannerClick(BusinessCarouseImageBean data, int position) {
        // A null banner is ignored. Type "2" opens the live payload; any other type opens the link
        // only when the link is not empty.
        if (data != null) {
            final String imgtype = data.getImgtype();
            if ("2".equals(imgtype)) {
                CommunityDataLoader.openLive(context, data.getLivejson());
            } else {
                if (!ObjectUtils.isEmpty((Object) data.getLink())) {
                    CommunityDataLoader.openLink(context, data.getLink(), data.getTitle());
                }
            }
        }
    }

    @Override
    public void clickRefresh() {
        loadData();
    }

    @Override
    public final void onOrganClick(View v, BusinessOrganBean item) {
        if (!ActivityNavigator.isLogin()) {
            LoginLauncher.startLogin(context, true);
        } else {
            CommunityDataLoader.openCommunity(getActivity(), item.getId(), item.getLogo_url(), item.getOrganization(), item.getOrg_alias());
        }

    }

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        boolean isQuickClick;
        if (currentClickTime - lastClickTime < 2000) {
            isQuickClick = true;
        } else {
            lastClickTime = currentClickTime;
            isQuickClick = false;
        }

        if (!isQuickClick) {
            switch (v.getId()) {
                case R.id.tv_more_community:
                    BusinessSnsActivity.invoke(context, 0);
                    break;
                case R.id.tv_more_community_mine:
                    BusinessSnsActivity.invoke(context, 1);
                    break;
                case R.id.button_back:
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

}
