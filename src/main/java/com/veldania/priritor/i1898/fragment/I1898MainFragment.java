/*
 * Builds a tab screen with a search box, scan button, live entry, banner carousel, menu grid,
 * headline ticker, three group sections, an activity strip and a live list, then fills them from
 * five network requests. loadAllData sends requests with ids 80001 to 80005, each built with a
 * BusinessChannelPresenter that was created with this fragment as its DataListener. Results arrive
 * in getListDataSuccess or onError, where the id decides which part of the screen is filled, shown
 * or hidden. onCreateView must build the views and the loading helper before onViewCreated creates
 * the presenter and starts the first load. The banner auto-scroll and the headline ticker run only
 * between onResume and onPause.
 */
package com.veldania.priritor.i1898.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.BusinessOrganBean;
import com.priritor.business.views.TopLineView;
import com.priritor.special.models.RobotMallNewsInfo;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.autoscrollviewpager.AutoScrollViewPager;
import com.veldania.priritor.activity.ScaningActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.i1898.net.module.I1898ActListBean;
import com.veldania.priritor.i1898.net.module.I1898BannerBean;
import com.veldania.priritor.i1898.net.module.I1898LiveListBean;
import com.veldania.priritor.i1898.net.module.I1898OrgListBean;
import com.veldania.priritor.live.LiveLauncher;
import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.live.utils.NetworkChecker;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ListUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.ydypt.activity.MixedModuleActivity;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import app.list.CommunityAdapter;
import app.list.NavAdapter;
import app.community.adapter.ActivityListAdapter;
import app.community.adapter.BannerPagerAdapter;
import app.community.adapter.LiveListAdapter;
import app.callback4.DataListener;
import app.business.BusinessChannelPresenter;
import app.request2.ActivityListRequest;
import app.request2.BannerRequest;
import app.request2.LiveListRequest;
import app.request2.OrgListRequest;
import app.net2.NetworkUtils;
import navigation.CommunityDataLoader;
import news.NewsRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for its own buttons, the loading retry, every list adapter and the request
 * callbacks, so all user and network events end up in the methods below.
 */
public class I1898MainFragment extends BaseTabFragment implements
		View.OnClickListener, LoadingHelper.LoadingRetryListener, NavAdapter.NavItemListener,
		CommunityAdapter.CommunityClickListener, BannerPagerAdapter.OnBannerClickListener,
		ActivityListAdapter.OnActivityClickListener,
		LiveListAdapter.ClickListener, DataListener {

	/**
	 * Set from the headline response and read when the headline ticker is clicked, so it stays
	 * null until request 80005 succeeds with data.
	 */
	String moduleUuid;
	/**
	 * First entry of the application's title config, or null when that list is empty; only its
	 * UUID is used, for the search screen.
	 */
	private CloudingConfigBean.CloudingTab cloudingTab;
	private FrameLayout singleBannerRoot;
	private LinearLayout indicatorLayout;
	private BannerPagerAdapter bannerAdapter;
	private AutoScrollViewPager headerPager;
	private ImageView[] indicators; // banner 指示器
	/**
	 * Holds the current banner list, used to map pager positions to indicator dots with position %
	 * size and to size the indicator array.
	 */
	List banners;
	private RecyclerView navRecyclerView;
	private NavAdapter navAdapter;
	/**
	 * Kept from onAttach and used as the context for indicator ImageViews and dip-to-pixel
	 * conversion.
	 */
	private Activity hostActivity;
	private BusinessChannelPresenter presenter;
	private FrameLayout topLineRoot;
	private TopLineView topLineView;
	/**
	 * Static, so the two-second click throttle in onClick is shared by every instance of this
	 * fragment, not kept per screen.
	 */
	private static long lastClickTime;
	private ViewGroup communityRoot1;
	private ViewGroup communityRoot2;
	private ViewGroup communityRoot3;
	private ViewGroup communityRoot4;
	private GridLayoutManager communityLayoutManager1;
	private GridLayoutManager communityLayoutManager2;
	private GridLayoutManager communityLayoutManager3;
	private GridLayoutManager navLayoutManager;
	private LinearLayoutManager communityLinearLayoutManager;
	private ActivityListAdapter communityActAdapter;
	private CommunityAdapter communityAdapter1;
	private CommunityAdapter communityAdapter2;
	private LinearLayoutManager liveLayoutManager;
	private RecyclerView liveRecyclerView;
	private CommunityAdapter communityAdapter3;
	private LiveListAdapter liveAdapter;
	private TextView liveTitleView;
	private View liveEntryView;
	protected LoadingHelper loadingView;
	/**
	 * False from the start of each load until the first successful response; onError uses it to
	 * decide whether an error replaces the screen with the network error view.
	 */
	private boolean dataLoaded;
	/**
	 * Filled in onCreateView in a fixed order: indexes 0 to 2 are group sections and index 3 is
	 * the activity section. getListDataSuccess looks sections up by these indexes.
	 */
	private List<CommunitySection> communitySections = new ArrayList<>(); // 群组/活动部分
	/**
	 * Groups the views of one titled list section so the response handler can show, hide, retitle
	 * and refill it without more view lookups.
	 */
	final class CommunitySection {
		public ViewGroup root; // 这个sectionview的根
		public ViewGroup titleBar;
		public TextView titleView;
		public RecyclerView recyclerView;
		public RecyclerView.Adapter adapter;
		
		/**
		 * Looks up the title bar, title and list by ids that each of the four section layouts must
		 * contain.
		 */
		public CommunitySection(ViewGroup viewGroup) {
			root = viewGroup;
			titleBar = (ViewGroup) viewGroup.findViewById(R.id.ll_title_part);
			titleView = (TextView) viewGroup.findViewById(R.id.textview_title);
			recyclerView = (RecyclerView) viewGroup
					.findViewById(R.id.rc_community);
		}

		@SuppressWarnings("unchecked")
		public void bind(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
			this.adapter = adapter;
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(adapter);
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, so the layout's root parameters are not applied from the
		// container.
		View view = View.inflate(context, R.layout.i1898_fragment_main, null);
		// 搜索
		view.findViewById(R.id.input_bg_view).setOnClickListener(this);
		// 扫码
		view.findViewById(R.id.rl_scan_btn).setOnClickListener(this);
		
		// 直播入口
		liveEntryView = view.findViewById(R.id.title_live);
		liveEntryView.setOnClickListener(this);

		// banner(头部广告位)
		headerPager = (AutoScrollViewPager) view
				.findViewById(R.id.i1898_header_scroll_viewpager);
		// The pager's positions can run past the banner count, so each selected position is
		// reduced modulo the banner count before picking a dot. Example: with 3 banners, position
		// 151 gives 151 % 3 = 1, the second dot.
		headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public final void onPageSelected(int position) {
				// Skips the update while no banners have arrived, which also avoids a modulo by
				// zero.
				if (null != banners && banners.size() != 0) {
					// banner 当前的索引
					int curIdx = position % banners.size();
					updateIndicator(curIdx);
				}
			}
			@Override
			public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public final void onPageScrollStateChanged(int state) {
			}
		});
		// banner 单个图片放在这里
		singleBannerRoot = (FrameLayout) view
				.findViewById(R.id.i1898_header_one_banner_root);
		// 指示器
		indicatorLayout = (LinearLayout) view
				.findViewById(R.id.i1898_header_banner_ll_indicator);

		// 菜单
		navRecyclerView = (RecyclerView) view.findViewById(R.id.rc_nav);
		// Four columns; the menu items come from the presenter in loadAllData, not from a request.
		navAdapter = new NavAdapter(context, "i1898");
		navAdapter.setClickListener(this);
		navLayoutManager = new GridLayoutManager(context, 4);
		navRecyclerView.setLayoutManager(navLayoutManager);
		navRecyclerView.setAdapter(navAdapter);

		// 头条
		topLineRoot = (FrameLayout) view.findViewById(R.id.top_line_root);
		topLineView = new TopLineView(context);
		FrameLayout viewById = (FrameLayout) view.findViewById(R.id.ll_top_line);
		topLineView.init(viewById, R.layout.i1898_top_line_item);
		// A click on any headline opens the mixed module screen for moduleUuid, the value saved
		// from the last headline response, not the item clicked.
		topLineView.setTopLineListener(new TopLineView.TopLineListener() {
			@Override
			public final void onClick(Object o) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MixedModuleActivity.class);
				intent.putExtra("ModuleUuid", moduleUuid);
				intent.putExtra("ModuleTitle", "头条");
				startActivity(intent);
			}
		});
		
		// 群组与活动部分: 前三个是群组, 第四个是活动
		// 1. 群组
		communitySections.clear();
		communityRoot1 = (ViewGroup) view.findViewById(R.id.community_root_1);
		CommunitySection section1 = new CommunitySection(communityRoot1);
		communityAdapter1 = new CommunityAdapter(context);
		communityAdapter1.setClickListener(this);
		communityLayoutManager1 = new GridLayoutManager(context, 4);
		section1.bind(communityAdapter1, communityLayoutManager1);
		communitySections.add(section1);
		// 2. 群组
		communityRoot2 = (ViewGroup) view.findViewById(R.id.community_root_2);
		CommunitySection section2 = new CommunitySection(communityRoot2);
		communityAdapter2 = new CommunityAdapter(context);
		communityAdapter2.setClickListener(this);
		communityLayoutManager2 = new GridLayoutManager(context, 4);
		section2.bind(communityAdapter2, communityLayoutManager2);
		communitySections.add(section2);
		// 3. 群组
		communityRoot3 = (ViewGroup) view.findViewById(R.id.community_root_3);
		CommunitySection section3 = new CommunitySection(communityRoot3);
		communityAdapter3 = new CommunityAdapter(context);
		communityAdapter3.setClickListener(this);
		communityLayoutManager3 = new GridLayoutManager(context, 4);
		section3.bind(communityAdapter3, communityLayoutManager3);
		communitySections.add(section3);
		// 4. 活动
		communityRoot4 = (ViewGroup) view.findViewById(R.id.community_root_4);
		CommunitySection section4 = new CommunitySection(communityRoot4);
		communityActAdapter = new ActivityListAdapter(context);
		communityActAdapter.setOnActivityClickListener(this);
		communityLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		section4.bind(communityActAdapter, communityLinearLayoutManager);
		communitySections.add(section4);
		
		// 5. 直播列表
		liveRecyclerView = (RecyclerView) view.findViewById(R.id.rc_live);
		liveTitleView = (TextView) view.findViewById(R.id.tv_live_title);
		liveAdapter = new LiveListAdapter(context);
		liveAdapter.setClickListener(this);
		liveLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		liveRecyclerView.setLayoutManager(liveLayoutManager);
		liveRecyclerView.setAdapter(liveAdapter);
		
		// 6. 加载视图. 隐藏操作:请见getListDataSuccess
		loadingView = new LoadingHelper(context, view.findViewById(R.id.ll_data_loading));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created before loadData because loadAllData passes it to every request and reads the
		// menu channels from it.
		presenter = new BusinessChannelPresenter(getContext(), this);
		ArrayList<CloudingConfigBean.CloudingTab> titleConfigList = MainApplication.getInstance()
				.getTitleConfigList();
		if (titleConfigList.size() != 0) {
			cloudingTab = titleConfigList.get(0);
		}
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// bannerAdapter exists only after a response with two or more banners, so the carousel is
		// restarted only in that case. Each resume also jumps back to the middle page.
		if (headerPager != null && bannerAdapter != null) {
			headerPager.startAutoScroll();
			headerPager.setCurrentItem(bannerAdapter.getCount() / 2);
		}
		if (topLineView != null) {
			topLineView.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (headerPager != null) {
			headerPager.stopAutoScroll();
		}
		if (topLineView != null) {
			topLineView.stop();
		}
	}

	/**
	 * @param curIdx 当前页面的index
	 */
	final void updateIndicator(int curIdx) {
		// indicators is null until createIndicators has run, so calls made before the first
		// multi-banner response do nothing.
		if (null != indicators) {
			for (int i = 0; indicators.length > 0 && i < indicators.length; i++) {
				ImageView imageView = indicators[i];
				if (imageView != null) {
					// The current page gets i1898_banner_ind and every other dot gets
					// ralvito_banner_ind_focus.
					if (i == curIdx) {
						imageView.setImageResource(R.drawable.i1898_banner_ind);
					} else {
						imageView.setImageResource(R.drawable.ralvito_banner_ind_focus);
					}
				}
			}
		}
	}

	/**
	 * 活动列表点击
	 */
	@Override
	public final void onActivityClick(View v, I1898ActListBean.ActBean actBean) {
		CommunityDataLoader.openLink(getContext(), actBean.getLink(), actBean.getTitle());
	}

	/**
	 * 直播列表点击
	 * @param obj json对象
	 */
	@Override
	public final void onItemClick(View v, JsonObject obj) {
		CommunityDataLoader.openLive(getContext(), obj);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostActivity = activity;
	}
	
	/**
	 * 加载数据
	 */
	@Override
	public final void loadData() {
		loadAllData();
	}

	/**
	 * 加载所有数据
	 */
	private void loadAllData() {
		// Reset so that an error arriving before the new data replaces the screen with the error
		// view again.
		dataLoaded = false;
		loadingView.showLoading(); // 先显示load图标
		loadingView.setRetryListener((LoadingHelper.LoadingRetryListener) this);
		// 如果网络不可用, 渲染错误页面
		if (!NetworkChecker.isNetworkAvailable(context)) {
			loadingView.showNetError();
			return;
		}
		BusinessChannelPresenter p = presenter;
		//广告位
		BannerRequest bannerReq = new BannerRequest(80001, p);
		bannerReq.addBannerParams();
		NetworkUtils.getInstance().enqueue(bannerReq);
		// 群组
		OrgListRequest orgReq = new OrgListRequest(80002, p);
		orgReq.addOrgListParams();
		NetworkUtils.getInstance().enqueue(orgReq);
		// 活动
		ActivityListRequest actReq = new ActivityListRequest(80003, p);
		actReq.addActivityListParams();
		NetworkUtils.getInstance().enqueue(actReq);	
		// 直播
		LiveListRequest liveReq = new LiveListRequest(80004, p);
		liveReq.addLiveListParams();
		NetworkUtils.getInstance().enqueue(liveReq);
		// 头条
		NewsRequest newsRequest = new NewsRequest(80005, p);
		newsRequest.addNewsParams();
		NetworkUtils.getInstance().enqueue(newsRequest);
		// 菜单
		navAdapter.setChannels(presenter.getChannels());	
	}

	@Override
	public void onClick(View v) {
		long currentTimeMillis = System.currentTimeMillis();
		// Any click within 2000 ms of the last accepted one is dropped, whichever of the three
		// buttons it hits.
		boolean isClickTooFrequently = currentTimeMillis - lastClickTime < 2000;
		if (isClickTooFrequently)
			return;
		lastClickTime = currentTimeMillis;
		switch (v.getId()) {
		// 搜索
		case R.id.input_bg_view:
			// Passes the first config tab's UUID, or null when no title config was loaded.
			SearchAllActivity.invoke(context, cloudingTab == null ? null : cloudingTab.getTabUUID());
			break;
		// 扫描二维码
		case R.id.rl_scan_btn:
			Intent intent = new Intent(context, ScaningActivity.class);
			startActivity(intent);
			break;
		case R.id.title_live:
			LiveLauncher.getInstance().launch(context);
			break;
		}
	}

	@Override
	public void clickRefresh() {
		loadAllData();
	}

	/**
	 * 请求成功回调
	 * @param reqId 请求id
	 * @param data 请求结果数据
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public void getListDataSuccess(int reqId, Object data) {
		// A result that arrives while the device is offline is dropped, and the network error view
		// is shown instead.
		if (!NetworkChecker.isNetworkAvailable(context)) {
			loadingView.showNetError();
			return;
		}
		// The loading view is hidden by whichever response arrives first; the other parts fill in
		// as their own responses come.
		loadingView.hideLoading();
		dataLoaded = true;
		switch (reqId) {
		case 80001: // 广告位
			List<I1898BannerBean> infos = (List<I1898BannerBean>) data;
			// Zero banners hide both banner areas, exactly one is shown as a static picture in
			// singleBannerRoot, and two or more go into the auto-scrolling pager with dots.
			if (ListUtils.isEmpty(infos)) {
				headerPager.setVisibility(View.GONE);
				singleBannerRoot.setVisibility(View.GONE);
			} else if (infos.size() == 1) {
				headerPager.setVisibility(View.GONE);
				singleBannerRoot.setVisibility(View.VISIBLE);
				banners = infos;
				// The single banner's click goes through onBannerClick with position 0, so it
				// follows the same link and live rules as pager banners.
				View singleBanner = LayoutInflater.from(context).inflate(R.layout.i1898_card_auto_vp_item, null);
				final ZSImageView pic = (ZSImageView) singleBanner.findViewById(R.id.banner_image);
				TextView title = (TextView) singleBanner.findViewById(R.id.tv_title);
				Object object = banners.get(0);
				final I1898BannerBean banner = null != object ? (I1898BannerBean) object : null;
				if (null != banner) {
					pic.setImageURL(banner.getPicurl(),
							com.facebook.drawee.view.ZSImageOptions.withPlaceholder(context, R.drawable.default_gray, 10.0F), null);
					pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View view) {
							onBannerClick(banner, 0);
						}
					});
					title.setText(banner.getTitle());
				}
				singleBannerRoot.addView(singleBanner, 0,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				singleBannerRoot.setVisibility(View.GONE);
				headerPager.setVisibility(View.VISIBLE);
				banners = infos;
				bannerAdapter = new BannerPagerAdapter(getContext(), banners);
				bannerAdapter.setOnBannerClickListener(this);
				headerPager.setAdapter(bannerAdapter);
				if (banners != null && banners.size() > 0) {
					headerPager.startAutoScroll(4000); // 时间
					headerPager.setInterval(4000L); // 间隔
					headerPager.setCycle(true); // 循环
					createIndicators();
					// Starts in the middle of the adapter's range so the user can scroll both
					// ways. If the adapter reported 300 pages for 3 banners, the pager would start
					// at 150 and 150 % 3 = 0 would light the first dot.
					int startIndex = bannerAdapter.getCount() / 2;
					headerPager.setCurrentItem(startIndex);
					updateIndicator(startIndex % banners.size());
				}
			}
			break;
		case 80002: // 群组
			List<I1898OrgListBean> list = (List<I1898OrgListBean>) data;
			// Always walks the first three sections. A missing entry makes list.get throw, the
			// exception is caught, and that section is hidden. For example, with two groups
			// returned the third section is hidden.
			for (int i = 0; i < 3; i++) {
				I1898OrgListBean orgListBean = null;
				try {
					orgListBean = list.get(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CommunitySection section = communitySections.get(i);
				List<BusinessOrganBean> orgs = orgListBean == null ? null : orgListBean.getList();
				// A section is shown only when its entry exists and has at least one organisation;
				// otherwise its whole root is hidden.
				if (orgListBean != null && !ListUtils.isEmpty(orgs)) {
					section.root.setVisibility(View.VISIBLE);
					section.titleView.setText(orgListBean.getTitle());
					final String jump_url = orgListBean.getJump_url();
					// The title bar sends an ordered broadcast that asks for a change to the
					// ORGLIST tab with the group's jump URL. It also saves that URL under the
					// i1898_url preference key.
					section.titleBar.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View view) {
							Intent intent = new Intent();
			    			intent.setAction("main.activity.change.tab");
			    			intent.putExtra("tabType", "ORGLIST");
			    			intent.putExtra("SQUARE_URL", jump_url);
			    			context.sendOrderedBroadcast(intent, null);
			    			PreferenceUtils.getInstance();
			    			PreferenceUtils.putString("i1898_url", jump_url);
						}
					});
					CommunityAdapter adapter = (CommunityAdapter) section.adapter;
					adapter.setOrgans(orgs);
				} else {
					section.root.setVisibility(View.GONE);
				}
			}
			break;
		case 80003: // 活动
			I1898ActListBean actListBean = (I1898ActListBean) data;
			// Index 3 is the activity section because it was added fourth in onCreateView.
			CommunitySection section = communitySections.get(3);
			ArrayList<I1898ActListBean.ActBean> actList = actListBean.getList();
			if (!ListUtils.isEmpty(actList)) {
				section.root.setVisibility(View.VISIBLE);
				section.titleView.setText(actListBean.getTitle());
				final String jump_url = actListBean.getJump_url();
				section.titleBar.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// Opens the list's jump URL through openWebPage, so the page gets the
						// fixed title and no share option.
						openWebPage(jump_url,"活动列表");
					}
				});
				ActivityListAdapter actAdapter = (ActivityListAdapter) section.adapter;
				actAdapter.setActs(actList);
			} else {
				section.root.setVisibility(View.GONE);
			}
			break;
		case 80004: // 直播
			I1898LiveListBean liveListBean = (I1898LiveListBean) data;
			ArrayList<JsonObject> liveinfos = liveListBean.getList();
			// An empty live list hides the live title entry only; the live list itself keeps
			// whatever the adapter already holds.
			if (!ListUtils.isEmpty(liveinfos)) {
				liveEntryView.setVisibility(View.VISIBLE);
				liveTitleView.setText(liveListBean.getTitle());
				liveAdapter.setData(liveinfos);
			} else {
				liveEntryView.setVisibility(View.GONE);
			}
			break;
		case 80005: // 头条
			RobotMallNewsInfo newsInfo = (RobotMallNewsInfo) data;
			if (newsInfo != null && !ListUtils.isEmpty(newsInfo.getList())) {
				topLineRoot.setVisibility(View.VISIBLE);
				// The items are copied into a new list before they reach the ticker, so the ticker
				// does not hold the response's own list.
				ArrayList list5 = new ArrayList<>();
				moduleUuid = newsInfo.getModule_uuid();
				list5.addAll(newsInfo.getList());
				topLineView.setData(list5);
			} else {
				topLineRoot.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 打开网页
	 * @param title
	 * @param url
	 */
	private void openWebPage(String url, String title) {
		// Every page opened this way gets noshare set to 1, the given title as web_title, and the
		// interactWeb type.
		HashMap<String, String> extras = new HashMap<String, String>();
		extras.put("noshare", "1");
		extras.put("web_title", title);
		ActivityNavigator.openWebPage(context, url, "interactWeb", extras);
	}

	/**
	 * banner点击
	 */
	@Override
	public final void onBannerClick(final I1898BannerBean item, int position) {
		// A banner with an empty link does nothing, even when its imgtype is 2; the link check
		// comes before the type check.
		if (item != null) {
			if (ObjectUtils.isEmpty((Object) item.getLink())) {
				return;
			}
			String imgtype = item.getImgtype();
			// Image type 2 opens the banner's live JSON as a live room; any other type opens its
			// link with its title.
			if ("2".equals(imgtype)) {
				CommunityDataLoader.openLive(context, item.getLivejson());
			} else {
				CommunityDataLoader.openLink(context, item.getLink(), item.getTitle());
			}
		}
	}
	
	
	/**
	 * Makes one dot per banner and clears the old dots first, so a new banner response does not
	 * add dots to the previous set.
	 */
	private void createIndicators() {
		if (banners != null && banners.size() > 0) {
			int ivSize = banners.size();
			indicators = new ImageView[ivSize];
			indicatorLayout.removeAllViews();
			// Dots are created only for two or more banners; with one banner the array keeps a
			// null slot, which updateIndicator skips.
			if (indicators.length > 1) {
				for (int i = 0; i < indicators.length; i++) {
					ImageView imageView = new ImageView(hostActivity);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// Each dot is 10 dp square with an 8 dp left margin, converted to pixels for
					// the host activity's display.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(hostActivity, 10f), DensityUtils.dip2px(hostActivity, 10f));
					layoutParams.leftMargin = DensityUtils.dip2px(hostActivity, 8f);
					indicators[i] = imageView;
					imageView.setLayoutParams(layoutParams);
					indicatorLayout.addView(imageView);
				}
			}
		}
	}

	@Override
	public final void onError(int requestId) {
		// The requests of loadAllData are handled, when the network is really down or no data has
		// arrived yet. Other errors leave the current view as it is.
		switch (requestId) {
		case 80001:
		case 80002:
		case 80003:
		case 80004:
		case 80005:// 网络错误
			if (!NetworkChecker.isNetworkAvailable(context) || !dataLoaded) {
				loadingView.showNetError();
			}
			break;
		}
	}

	/**
	 * 群组点击
	 */
	@Override
	public final void onOrganClick(View view, BusinessOrganBean bean) {
		// Only the organisation alias is passed; the three other arguments are empty strings.
		CommunityDataLoader.openCommunity(getActivity(), "", "", "", bean.getOrg_alias());
	}

	/**
	 * 菜单点击
	 */
	@Override
	public final void onChannelClick(View view, BusinessChannelBean bean) {
		// The menu entry's display name picks the action: 直播 opens the live list, 优选商城 opens the
		// shop page, and any other name opens its URL as a web page.
		String nav_name = bean.getNav_name();
		if ("直播".equals(nav_name))
			LiveNewListActivity.invoke(context);
		else if ("优选商城".equals(nav_name))
			ActivityNavigator.startWeb(context, bean.getNav_url(), bean.getNav_name(),
					"interactWeb", "", false, !"优选商城".equals(bean.getNav_name()));
		else {
			// The page title is 企业服务 for that entry, 活动列表 for 活动, and empty for any other name.
			String tabName = "";
			if ("企业服务".equals(nav_name))
				tabName = "企业服务";
			else if ("活动".equals(nav_name))
				tabName = "活动列表";
			openWebPage(bean.getNav_url(), tabName);
		}
	}

}
