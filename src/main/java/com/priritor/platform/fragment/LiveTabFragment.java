/*
 * Shows a topic's live list in a ListView and implements TopicViewAccessor, handing itself to a
 * ListDataLoader as the accessor for its list, header, footer and loading views. onActivityCreated
 * builds the views and starts load 2025. Every later reload, whether from the retry button, a tap
 * on the empty image or a header refresh, goes through refreshList with id 2026. The list header
 * holds both the TopViewController's views and the empty/error image, so those messages appear
 * inside the list rather than over it. A StateListener, if one is set, is told whenever the scroll
 * state changes.
 */
package com.priritor.platform.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.priritor.platform.view.TopicViewAccessor;
import com.priritor.platform.view.percenter.ListDataLoader;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.live.views.customviews.TopViewController;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.pulltorefresh.CFootView;

import livedelegate.AdapterDelegate;
import liveadapter.ListAdapter2;

import app.net2.NetworkUtils;

import java.util.ArrayList;

public class LiveTabFragment extends SRPFragment implements TopicViewAccessor{

	ListView listView;
	private CFootView footView;
	/**
	 * Set to 0 when showFooter runs and to 1 when hideFooter runs.
	 */
	private int footerMode;
	private LinearLayout loadingLayout;
	private LoadingHelper loadingHelper;
	ListAdapter2 listAdapter;
	private SRPActivity srpActivity;
	private InCommunityActivity communityActivity;
	private AdapterDelegate adapterDelegate;
	// 空数据或网络错误时显示的提示图
	private ImageView emptyImage;
	private TopViewController topViewController;
	private LinearLayout headerContainer;
	int pageNumber;
	ListDataLoader dataLoader;
	StateListener stateListener;

	/**
	 * Static, so the two-second click throttle is shared by every instance of this fragment.
	 */
	private static long lastClickTime;
	private View rootView;
	private String srpId;

	/**
	 * Both fields are held by the new instance only.
	 */
	public static LiveTabFragment newInstance(InCommunityActivity communityActivity,SRPActivity srpActivity){
		LiveTabFragment fragment = new LiveTabFragment();
		fragment.communityActivity = communityActivity;
		fragment.srpActivity = srpActivity;
		return fragment;
	}

	/**
	 * Only an accepted click moves lastClickTime. After a click accepted at time t, a click at
	 * t+1500 returns true, and one at t+2000 returns false because 2000 is not below 2000.
	 */
	public static boolean isRapidClick() {
		long nowTime = System.currentTimeMillis();
		if (nowTime-lastClickTime < 2000) {
			return true;
		} else {
			lastClickTime = nowTime;
			return false;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.live_tab_layout, null,false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView=(ListView) rootView.findViewById(R.id.content_list);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
		loadingHelper = new LoadingHelper(getActivity(), loadingLayout);
		// The header starts invisible, and the header refresh listener hides it again before each
		// reload.
		headerContainer = new LinearLayout(getActivity());
		headerContainer.setOrientation(LinearLayout.VERTICAL);
		headerContainer.setVisibility(View.INVISIBLE);
		topViewController = new TopViewController(getActivity());
		emptyImage = new ImageView(getActivity());
		emptyImage.setPadding(0, DensityUtils.dip2px(getContext(), 50),0,0);
		emptyImage.setVisibility(View.GONE);
		topViewController.setParentView(headerContainer);
		// Because emptyImage lives in the list header, showEmptyImage keeps the list visible
		// instead of hiding it.
		headerContainer.addView(emptyImage);
		topViewController.init();
		// The header is added before setAdapter, which older Android ListView versions require.
		listView.addHeaderView(headerContainer);

		listView.setDivider(new ColorDrawable(Color.parseColor("#f2f2f2")));
		listView.setDividerHeight(DensityUtils.dip2px(getActivity(), 3));
		footView = (CFootView) activity.getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footView.init();
		listView.setFooterDividersEnabled(false);
		listAdapter = new ListAdapter2(getActivity(), new ArrayList<>());
		// The loader receives srpId as it stands at this point, so setSrpId must be called earlier
		// for the loader to get it. getSrpId returns whatever was set most recently.
		dataLoader = new ListDataLoader(getActivity(), this,srpId);
		adapterDelegate = new AdapterDelegate(getActivity());

		listAdapter.setAdapterDelegate(adapterDelegate);
		listView.setAdapter(listAdapter);
		loadingHelper.showLoading();
		// The first load runs with the full loading view showing. Reloads go through refreshList
		// with 2026.
		dataLoader.loadData(2025);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (stateListener != null) {
					boolean needUpdateUI = false;
					// Only the start of a finger drag reports true. Going idle or flinging reports
					// false.
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
						needUpdateUI = true;
					}
					stateListener.onStateChanged(needUpdateUI);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		loadingHelper.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingHelper.showLoading();
				refreshList();
			}
		});

		emptyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				emptyImage.setVisibility(View.GONE);
				refreshList();
			}
		});
		topViewController.setOnRefreshListener(new TopViewController.OnHeaderRefreshListener() {
			@Override
			public void onRefresh(int value) {
				headerContainer.setVisibility(View.INVISIBLE);
				refreshList();
			}
		});

		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isRapidClick()){
					return;
				}
				// Header and footer rows report a negative id, so they are dropped along with
				// throttled clicks.
				if (id <0 ){
					return;
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The controller is created in onActivityCreated, and the check covers lifecycle calls
		// made before that.
		if (topViewController != null){
			topViewController.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (topViewController != null){
			topViewController.onPause();
		}
	}

	public final void refreshList() {
		if (dataLoader != null) {
			dataLoader.loadData(2026);
		}
	}

	public final void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	public final void showList() {
		loadingHelper.hideLoading();
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void showEmptyImage() {
		listView.setVisibility(View.VISIBLE);
		loadingHelper.hideLoading();
		// The image shown depends on whether the network is available at the moment of the call:
		// no data if it is up, network error if it is down.
		boolean isNetWorkAvailable = NetworkUtils.getInstance().isNetworkAvailable(getActivity());
		if (isNetWorkAvailable)  {
			emptyImage.setImageResource(R.drawable.loading_no_data_tip);
			emptyImage.setVisibility(View.VISIBLE);
		}else{
			emptyImage.setImageResource(R.drawable.loading_net_error_tip);
			emptyImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void showNetError() {
		loadingHelper.showNetError();
	}
	@Override
	public final void showNoData() {
		loadingHelper.showNoData();
	}

	public final void showFooter() {
		footerMode = 0;
		// getFooterViewsCount counts every footer, so footView is added only when the list has
		// none, which keeps it from being added twice.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footView);
		}
		if (listView != null) {
			footView.showLoading();
			footView.setVisibility(View.VISIBLE);
			if (listView.getFooterViewsCount() == 0) {
				listView.addFooterView(footView);
			}
		}
	}

	@Override
	public final void hideFooter() {
		footerMode = 1;
		// Removing the footer only when one is present makes repeated calls harmless.
		if (listView != null && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footView);
		}
	}

	public final void showLoadingAnimation() {
		// Reuses the empty-image slot in the header to show the loading drawable. A later
		// showEmptyImage or hideEmptyImage replaces or hides it.
		Drawable loadingImage = activity.getResources().getDrawable(R.drawable.common_loading_anim);
		emptyImage.setImageDrawable(loadingImage);
		emptyImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void hideEmptyImage() {
		emptyImage.setVisibility(View.GONE);
	}

	@Override
	public final ListView getListView() {
		return listView;
	}

	@Override
	public final ListAdapter2 getListAdapter() {
		return listAdapter;
	}

	@Override
	public final LinearLayout getHeaderLayout() {
		return headerContainer;
	}

	@Override
	public final TopViewController getRefreshView() {
		return topViewController;
	}

	@Override
	public final DragTopLayout getDragLayout() {
		// Returns null when the fragment was created without a community activity. getProgressBar
		// behaves the same way.
		return communityActivity != null ? communityActivity.getCommunity_content() : null;
	}
	@Override
	public final ProgressBar getProgressBar() {
		return communityActivity != null ? communityActivity.getRefresh_progressbar() : null;
	}

	@Override
	public final String getSrpId() {
		return srpId;
	}

	public final void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	/**
	 * Called on every scroll state change, with true only when the user starts a touch scroll.
	 */
	public interface StateListener {
		void onStateChanged(boolean needUpdateUI);
	}
}
