/*
 * Home fragment that shows a city's banner slides and a 4-column category grid, plus a tab strip
 * bound to a pager. The city can come from saved preferences when the view is built, from the city
 * picker's result, or from a location broadcast, and each of these paths goes through updateCity.
 * updateCity shows the name and enqueues request 90001. onHttpResponse handles that reply: no
 * slides hides the banner, one slide is drawn as a fixed image in bannerRoot, and more slides feed
 * the auto-scrolling pager, whose page listener keeps the indicator dots in step. Slide taps and
 * grid taps both end in openWebUrl.
 */
package com.veldania.priritor.chuanglian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.chuanglian.acitivity.CLGSelectCityActivity;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListBean;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListIndustryBean;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListSlideBean;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.NetConfig;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.PreferenceUtils;

import adapters.BannerAdapter;
import adapters.IndustryAdapter;

import java.util.HashMap;
import java.util.List;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import requests.ChuangLianGouMainListRequest;

/**
 * 创联够首页
 */
public class ChuanglianGouMainFragment extends BaseTabFragment implements
        View.OnClickListener, BannerAdapter.BannerClickListener,
        IndustryAdapter.IndustryClickListener {

    private TextView locationText;
    /**
     * Last city accepted by updateCity; it is passed to the city picker as the current choice.
     */
    private String cityName;
    private View inputBgView;

    //  轮播控件///////////////////////////////////////////////////////////////////////////////
    private AutoScrollViewPager bannerPager;
    private LinearLayout indicatorLayout;
    /**
     * Raw list holding the slides of the latest reply; the page listener and the indicator code
     * read its size, so it must be set before the pager shows pages.
     */
    private List slideList;
    private BannerAdapter bannerAdapter;
    /**
     * One slot per slide, but views are created only when there are at least two slides; slots
     * that are never filled stay null, and highlightIndicator skips them.
     */
    private ImageView[] indicators;
    private FrameLayout bannerRoot;
    /**
     * Created and registered at most once per fragment instance, because onCreateView checks for
     * null first.
     */
    private LocationReceiver locationReceiver;

    //  轮播控件///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(locationReceiver);
    }

    // 9宫格//////////////////////////////////////////////////////////////////////////////
    private RecyclerView navRecycler;
    private IndustryAdapter industryAdapter;
    // 9宫格////////////////////////////////////////////////////////////////////////////




    // 固定板块//////////////////////////////////////////////////////////////////////////////
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    // 固定板块//////////////////////////////////////////////////////////////////////////////


    @Override
    public void onHttpError(HttpResponse request) {
        super.onHttpError(request);
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        // Only request id 90001, the one updateCity sends, is handled; any other id falls through
        // and is ignored.
        switch (request.getRequestId()) {
            case 90001:
                loadingHelper.hideLoading();
                ChuangLianGouMainListBean bean = (ChuangLianGouMainListBean) request.getResult();
                // The bean getters never return null, only an empty list, so the emptiness checks
                // below see an empty list rather than null.
                List<ChuangLianGouMainListSlideBean> slide = bean.getSlide();
                List<ChuangLianGouMainListIndustryBean> industry = bean.getIndustry();
                // 轮播数据源
                if (ListUtils.isEmpty(slide)) {
                    // Both banner containers are hidden, so no space is left for the banner.
                    bannerPager.setVisibility(View.GONE);
                    bannerRoot.setVisibility(View.GONE);
                } else if (slide.size() == 1) {
                    // 如果只有一张轮播图：这只是设置一个图片，不需要轮播
                    bannerPager.setVisibility(View.GONE);
                    bannerRoot.setVisibility(View.VISIBLE);
                    slideList = slide;
                    // A single slide skips the pager: its item layout is inflated by hand and
                    // placed in bannerRoot.
                    final View view = LayoutInflater.from(context).inflate(R.layout.yun_auto_viewpager_item, null);
                    ZSImageView imageView = (ZSImageView) view.findViewById(R.id.banner_image);
                    final ChuangLianGouMainListSlideBean bean1 = (ChuangLianGouMainListSlideBean) slideList.get(0);
                    if (null != bean1) {
                        int screenWidth = NetConfig.getScreenWidth();
                        // Height keeps a 2.2:1 ratio; on a 1080 px wide screen this gives 1080 /
                        // 2.2 ≈ 490.9, which is truncated to 490 px.
                        int screenHeight = (int) (screenWidth / (double) 2.2f);
                        imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
                        RelativeLayout.LayoutParams l
                                = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        // bannerRoot gets the same size as the image, so the frame exactly fits
                        // the one picture.
                        bannerRoot.setLayoutParams(l);
                        imageView.setImageURL(bean1.getSlide_img(), ZSImageOptions.withPlaceholder(context, R.drawable.default_big));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Routes through the same handler as the pager's slides, so one
                                // slide and many slides open links the same way.
                                onSlideClick(bean1, 0);
                            }
                        });
                        // The previous reply's image goes, so a new reply's banner replaces it.
                        bannerRoot.removeAllViews();
                        bannerRoot.addView(view, 0, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    // Two or more slides: the single-image frame is hidden and the pager takes
                    // over.
                    bannerRoot.setVisibility(View.GONE);
                    bannerPager.setVisibility(View.VISIBLE);
                    slideList = slide;
                    // A new adapter is built on every reply, so the pager always shows the latest
                    // slide list.
                    bannerAdapter = new BannerAdapter(getContext(), slideList);
                    bannerAdapter.setOnBannerClickListener(ChuanglianGouMainFragment.this);
                    bannerPager.setAdapter(bannerAdapter);
                    if (slideList != null && slideList.size() > 0) {
                        // Slides advance every 4000 ms, and setCycle lets the pager wrap around
                        // instead of stopping at the ends.
                        bannerPager.startAutoScroll(4000);
                        bannerPager.setInterval((long) 4000);
                        bannerPager.setCycle(true);
                        // Dots are rebuilt for the new slide count before the first one is
                        // highlighted below.
                        buildIndicators();
                        // 同步自动scroll列表的索引小点指示
                        int currentScrollPosition = bannerAdapter.getCount() / 2;
                        bannerPager.setCurrentItem(currentScrollPosition);
                        highlightIndicator(currentScrollPosition
                                % slideList.size());
                    }
                }

                // 工贸九宫格行业类别数据填充
                if (ListUtils.isEmpty(industry)) {
                    // An empty industry list hides the grid entirely.
                    navRecycler.setVisibility(View.GONE);
                } else {
                    navRecycler.setVisibility(View.VISIBLE);
                    // The adapter is made once and reused, so later replies only swap its data.
                    if (industryAdapter == null) {
                        industryAdapter = new IndustryAdapter(context);
                        industryAdapter.setOnIndustryClickListener(ChuanglianGouMainFragment.this);
                        navRecycler.setAdapter(industryAdapter);
                    }
                    industryAdapter.setData(industry);

                }
                break;
        }
    }

    @Override
    public final void onSlideClick(ChuangLianGouMainListSlideBean item, int
            position) {
        // getSlide_url gives "" in place of null, and an empty title is passed.
        openWebUrl(item.getSlide_url(), "");
    }

    /**
     * Recreates the dot row from slideList: any old dots are removed, then one 10 dp square dot
     * with an 8 dp left margin is added per slide, but only when there are two or more slides.
     */
    private void buildIndicators() {
        if (slideList != null && slideList.size() > 0) {
            indicators = new ImageView[slideList.size()];
            indicatorLayout.removeAllViews();
            if (indicators.length > 1) {
                for (int i = 0; i < indicators.length; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtils.dip2px(context,
                                    10f), DensityUtils.dip2px(context, 10f));
                    layoutParams.leftMargin = DensityUtils
                            .dip2px(context, 8f);
                    indicators[i] = imageView;
                    indicators[i].setLayoutParams(layoutParams);
                    indicatorLayout.addView(indicators[i]);
                }
            }
        }
    }

    /**
     * id is a slide index, not a pager position; the dot at that index gets one drawable and every
     * other dot gets the other.
     */
    private void highlightIndicator(int id) {
        if (indicators != null) {
            for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
                ImageView imageView = indicators[i];
                if (imageView != null) {
                    if (i == id) {
                        imageView.setImageResource(R.drawable.i1898_banner_ind);
                    } else {
                        imageView.setImageResource(R.drawable.ralvito_banner_ind_focus);
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code given to the city picker in onClick.
        if (requestCode == 10001) {
            if (null != data) {
                String cityname = data.getStringExtra("city_name");
                // updateCity ignores an empty name, so a picker result without a city changes
                // nothing.
                updateCity(cityname);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chuangliangou_main, container, false);
        locationText = (TextView) view.findViewById(R.id.tc_location);
        inputBgView = view.findViewById(R.id.input_bg_view);
        locationText.setOnClickListener(this);
        inputBgView.setOnClickListener(this);

        // 轮播控件
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.business_header_scroll_viewpager);
        bannerRoot = (FrameLayout) view.findViewById(R.id.clg_header_one_banner_root);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.business_header_banner_ll_indicator);
        // Pager positions can go past the slide count, so each one is reduced modulo the count to
        // pick a dot.
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightIndicator(position % slideList.size());
            }
        });
        loadingHelper = new LoadingHelper(context, view.findViewById(R.id.ll_data_loading));

        // 九宫格网格布局
        navRecycler = (RecyclerView) view.findViewById(R.id.clg_rv_nav);
        // Grid has 4 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        navRecycler.setLayoutManager(layoutManager);

        // 固定板块
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.circle_index_indicator);
        tabStrip.setScrollOffset(6);
        tabStrip.setIndicatorColor(context.getResources().getColor(R.color.transparent));// 指示器颜色
        tabStrip.setTextSpacing(context.getResources().getDimensionPixelSize(R.dimen.space_14)); // 文字间距
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.cloud_chain_sliding_text_table));// 选中文字颜色
        tabStrip.setIndicatorHeight(1);//指示线高度
        tabStrip.setTextColor(context.getResources().getColor(R.color.cloud_chain_sliding_text_table));// 文字颜色
        tabStrip.setIndicatorLineColor(context.getResources().getColor(R.color.pink_fc2070)); //指示线颜色
        tabStrip.setBackgroundColor(context.getResources().getColor(R.color.white));
        tabStrip.setVisibility(View.VISIBLE);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabStrip.setViewPager(pager);
        PreferenceUtils.getInstance();
        // Falls back to "北京" when no city is saved, so a first launch still loads data.
        String cityname = PreferenceUtils.getString("KEY_CITY", "北京");
        updateCity(cityname);
        // 注册广播
        if (locationReceiver == null) {
            // Listens for "com.location.success"; on that broadcast the receiver rereads the saved
            // city.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.location.success");
            locationReceiver = new LocationReceiver();
            // 注册广播
            getActivity().registerReceiver(locationReceiver, intentFilter);
        }

        return view;
    }

    // 发送请求并加载
    private void updateCity(String cityname) {
        // Does nothing for a null or empty name: the label and the last city stay as they were,
        // and no request is sent.
        if (!TextUtils.isEmpty(cityname)) {
            cityName = cityname;
            locationText.setText(cityName);
            // Id 90001 ties the reply back to the case handled in onHttpResponse.
            ChuangLianGouMainListRequest listRequest = new ChuangLianGouMainListRequest(90001, this);
            listRequest.setCity(cityName);
            NetworkUtils.getInstance().enqueue(listRequest);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the location label opens the picker, with request code 10001; other views that
        // share this listener fall through.
        switch (v.getId()) {
            case R.id.tc_location:
                CLGSelectCityActivity.invokeForResult(this, cityName, 10001);
                break;
        }
    }

    /**
     * Wraps the title in a map under "web_title" and passes it with "interactWeb" to
     * ActivityNavigator.openWebPage.
     */
    private void openWebUrl(String url, String title) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("web_title", title);
        ActivityNavigator
                .openWebPage(context, url,
                        "interactWeb",
                        params);
    }

    @Override
    public final void onIndustryClick(ChuangLianGouMainListIndustryBean data) {
        // The grid item's getIndustry_icon value is used as the page address.
        openWebUrl(data.getIndustry_icon(), "");
    }

    private final class LocationReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The action check guards against other broadcasts, even though the filter already
            // limits it to this one action.
            if (intent != null
                    && intent.getAction().equals("com.location.success")) {
                PreferenceUtils.getInstance();
                // Uses "" as the default here, so if no city is saved, updateCity skips the
                // request.
                String cityname = PreferenceUtils.getString("KEY_CITY", "");
                updateCity(cityname);
            }
        }
    }
}
