/*
 * Shows search results for a keyword. search() clears the container, builds a fresh result list
 * and enqueues a SearchRequest. onHttpResponse turns the reply into up to ten community header
 * rows, then gives the list the keyword and a response parser, loads the search script and adds
 * the list to the container. When a community's organization name, or an "interest" item's title,
 * equals the keyword, that community is opened at once. A local broadcast receiver copies
 * subscription changes into searchResultItems and refreshes the list.
 */
package com.priritor.platform.newsouyue.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.priritor.platform.newsouyue.module.SearchItemData;
import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.models.entity.CommunitySearchData;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.ui.BallSpinLoadingView;
import com.veldania.priritor.ui.CommCommenListView;
import com.veldania.priritor.utils.ActivityNavigator;

import fm.SearchRequest;

import app.util.AppConfig;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformSearchDataFragment extends BaseFragment {

	/**
	 * Holds the current result list; it is null until onCreateView runs, so search() skips
	 * clearing it before then.
	 */
	RelativeLayout resultContainer;
	private CommCommenListView resultListView;
	private BallSpinLoadingView loadingView;
	/**
	 * Filled from index 5 of each list response by parseNewsList; the broadcast receiver updates
	 * the subscription flag of these items.
	 */
	List<BaseListData> searchResultItems;
	private String searchScriptPath = "search/search.content.groovy";
	/**
	 * Every search uses this same id, so onHttpResponse uses the identity of searchReq, not the
	 * id, to drop replies to older searches.
	 */
	private final int searchRequestId = 10000;
	private SearchRequest searchReq; // the latest search; the replies of earlier ones are dropped
	private LocalBroadcastManager broadcastManager;
	private UpdateSubStatusReceiver subStatusReceiver;
	/**
	 * Reset by search() and set when a community is being opened; only parseNewsList checks it, so
	 * that parser opens at most one circle per search.
	 */
	boolean communityOpening = false;
	String searchKeyword = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search_data, container,
				false);
		// Runs before resultContainer is looked up; the list view needs only the activity, not the
		// inflated layout.
		initResultList();
		resultContainer = (RelativeLayout) v.findViewById(R.id.searchdataView);
		loadingView = new BallSpinLoadingView(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingView.setLayoutParams(params);
		// onStart uses this manager to register the receiver; onCreateView runs before onStart, so
		// it is set by then.
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.veldania.priritor.sub.status");
		// The null check stops a later onStart from registering a second receiver for the same
		// action.
		if (null == subStatusReceiver) {
			subStatusReceiver = new UpdateSubStatusReceiver();
			// Registered on the first start only and unregistered in onDestroy.
			broadcastManager.registerReceiver(subStatusReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// 注销搜索关注的监听广播
		try {
			if (null != subStatusReceiver)
				broadcastManager.unregisterReceiver(subStatusReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public final void search(final String mTempSearchKeyWord) {
		// Drops the previous search's list from the screen before a new list view replaces
		// resultListView.
		if(null != resultContainer) resultContainer.removeAllViews();
		initResultList();
		communityOpening = false;
		searchKeyword = mTempSearchKeyWord;
		// 搜索内容
		searchReq = new SearchRequest(searchRequestId, this);
		searchReq.setKeyword(mTempSearchKeyWord);
		NetworkUtils.getInstance().enqueue(searchReq);
	}

	private void initResultList() {
		resultListView = new CommCommenListView(getActivity(), "");
		resultListView.setAutoLoadEnabled(false);
		// 统计来源为搜索页面；
		resultListView.setOnInvokeListener(new CommCommenListView.OnInvokeListener() {
			@Override
			public void onInvoke(BaseInvoke invoke) {
				invoke.setClickFrom("search");
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs only when the fragment becomes visible; the host must be PlatformSearchAllActivity,
		// or the cast throws ClassCastException.
		if (!hidden) {
			((PlatformSearchAllActivity) getActivity())
					.setAutoVisibility(View.GONE);
		}
	}

	public static void onSearchStart() {

	}

	public static void onSearchEnd() {

	}

	public final void pauseResultList() {
		if (resultListView != null) {
			resultListView.pause();
		}
	}

	public final void resumeResultList() {
		if (resultListView != null) {
			resultListView.resume();
		}
	}

	@Override
	public void onHttpResponse(HttpResponse request) {
		switch (request.getRequestId()) {
			case searchRequestId:
				// Reference comparison: only the reply to the latest search is handled.
				if (request != searchReq) {
					break;
				}
				String response = (String) request.getResult();
				// Gson returns null for a null or empty string, which skips the header rows, but
				// the list below is still set up and loaded.
				final CommunitySearchData communitySearchData = new Gson().fromJson(response, CommunitySearchData.class);
				if (communitySearchData != null) {
					List<CommunitySearchData.DataBean> datas = communitySearchData.getData();
					if(null != datas && datas.size()>0) {
						// Index of the last header shown, which gets the spacer: 15 items give 9,
						// and 4 items give 3.
						int intervalPos = 0;
						if (datas.size() > 10) {//最多只显示10条数据
							intervalPos = 9;
						} else {
							intervalPos = datas.size() - 1;
						}
						for (int i = 0; i < datas.size(); i++) {
							if (i < 10) {
								if (i == intervalPos) {
									resultListView.addHeaderView(createResultItemView(datas.get(i), true));
								} else {
									resultListView.addHeaderView(createResultItemView(datas.get(i), false));
								}
							}
							// 增加判断关键词是否和某个圈子的组织名相同，添加进入圈子的回调；
							if (TextUtils.equals(datas.get(i).getOrganization(), searchKeyword)) {
								openCommunity(datas.get(i));
							}
						}
						resultListView.showHeaders();
					}
				}


				// 显示搜索创建和订阅结果
				Map<String, String> keymap = new HashMap<>();
				keymap.put("keyword", searchKeyword);
				resultListView.setParams(keymap);
				resultListView.setResponseParser(new CommCommenListView.ResponseParser() {
					@Override
					public List parseNewsList(HttpResponse r) {
						List extraData = (List) r.getResult();
						List<BaseListData> newData = (List<BaseListData>) extraData.get(3);
						searchResultItems = (List<BaseListData>) extraData.get(5);
						if (searchResultItems != null && searchResultItems.size() > 0) {
							newData.addAll(0, searchResultItems);
						}
						onSearchEnd();
						// 增加判断关键词是否和某个圈子的组织名相同，添加进入圈子的回调；
						if (AppConfig.isCommunityEntryEnabled()) {
							for (int i = 0; i < newData.size(); i++) {
								BaseListData baseListData = newData.get(i);
								String title = baseListData.getTitle();
								String cate = baseListData.getCategory();

								// The loop stops at the first item whose title equals the keyword
								// and whose category is "interest", whether it opens a circle,
								// starts login or does nothing.
								if (TextUtils.equals(title, searchKeyword) && TextUtils.equals("interest", cate)) {
									if (!communityOpening) {
										if (!ActivityNavigator.isLoggedIn()) {
											LoginLauncher.startLogin(getContext(), true);
										} else {
											communityOpening = true;
											// Type 23 opens the community screen and type 21 the
											// interest circle; for any other type nothing opens,
											// yet communityOpening is already true.
											if (baseListData.getInvokeType() == 23) {
												InCommunityActivity.invoke(getActivity(), baseListData.getInvoke().getSrpId(), baseListData.getInvoke().getKeyword(), "", "", "", "", 0L);
											} else if (baseListData.getInvokeType() == 21) {
												BaseInvoke baseInvoke = baseListData.getInvoke();
												ActivityNavigator.openInterestCircle(getActivity(), baseInvoke.getSrpId(), baseInvoke.getKeyword(), baseInvoke.getInterestName(), baseInvoke.getIconUrl(), baseInvoke.getMd5());
											}
										}
									}
									break;
								}
							}
						}
						return newData;
					}

					@Override
					public List parseTopList(HttpResponse r) {
						List extraData = (List) r.getResult();
						// Index 1 holds the top items; the focus items at index 2 are wrapped into
						// one carousel bean of view type 20, placed first.
						List<BaseListData> newData = (List<BaseListData>) extraData.get(1);
						List<BaseListData> focusData = (List<BaseListData>) extraData.get(2);
						if (focusData != null && focusData.size() > 0) {
							CrouselItemBean bean = new CrouselItemBean();
							bean.setViewType(20);
							bean.setFocus(focusData);
							newData.add(0, bean);
						}
						return newData;
					}

					@Override
					public boolean parseHasMore(HttpResponse r) {
						List extraData = (List) r.getResult();
						// Index 0 is the has-more flag; a null there throws when it is unboxed.
						return (Boolean) extraData.get(0);
					}

					@Override
					public void onParseFinish() {
					}
				});
				// The list is configured before it loads and is attached to the container only
				// after loadUrl is called.
				resultListView.loadUrl(searchScriptPath);
				resultContainer.addView(resultListView);
				break;
			default:
				break;
		}
	}

	/**
	 * isInterval shows the spacer that separates these rows from the list below; the caller passes
	 * true only for the last row shown.
	 */
	private View createResultItemView(final CommunitySearchData.DataBean dataBean, boolean isInterval) {
		View view = View.inflate(getContext(), R.layout.item_search_community_result, null);
		TextView searchTitle = (TextView) view.findViewById(R.id.item_title);
		TextView searchDesc = (TextView) view.findViewById(R.id.item_dec);
		ImageView searchIcon = (ImageView) view.findViewById(R.id.item_icon);
		ImageView ivHasAuthenticate = (ImageView) view.findViewById(R.id.iv_has_authenticate_tag);
		ImageView ivCategoryType = (ImageView) view.findViewById(R.id.iv_category_type);
		View intervalView = view.findViewById(R.id.search_header_interval);//搜索结果与热门搜索列表间空行
		if(isInterval){
			intervalView.setVisibility(View.VISIBLE);
		}
		searchTitle.setText(dataBean.getOrganization());
		searchDesc.setText(dataBean.getSlogan());
		// Only an is_auth value of "1" shows the verified badge.
		if (TextUtils.equals(dataBean.getIs_auth(), "1"))
			ivHasAuthenticate.setVisibility(View.VISIBLE);
		else
			ivHasAuthenticate.setVisibility(View.GONE);
		// Category types "1" to "3" each pick a badge; for any other value the badge keeps its
		// visibility from the layout.
		if (TextUtils.equals(dataBean.getCategory_type(), "1")) {
			ivCategoryType.setImageResource(R.drawable.community_category_type_hangye);
			ivCategoryType.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(dataBean.getCategory_type(), "2")) {
			ivCategoryType.setImageResource(R.drawable.community_category_type_qiye);
			ivCategoryType.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(dataBean.getCategory_type(), "3")) {
			ivCategoryType.setImageResource(R.drawable.community_category_type_xq);
			ivCategoryType.setVisibility(View.VISIBLE);
		}
		PhotoUtils.display(PhotoUtils.UriType.HTTP, dataBean.getLogo_url(), searchIcon, ImageOptions.DEFAULT_OPTIONS);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCommunity(dataBean);
			}
		});
		return view;
	}

	/**
	 * 进入圈子
	 */
	private void openCommunity(CommunitySearchData.DataBean tags) {
		// A user who is not logged in is sent to login, and communityOpening stays unchanged.
		if (!ActivityNavigator.isLoggedIn()) {
			LoginLauncher.startLogin(getContext(), true);
		} else {
			communityOpening = true;
			CircleNavigator.openByAlias(getActivity(), tags.getOrg_alias(), "");
		}
	}

	public class UpdateSubStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.veldania.priritor.sub.status")) {
				int result = intent.getIntExtra("result", 0);
				String srpId = intent.getStringExtra("srp_id");
				// Finds the first item whose srp_id matches; result 1 or 0 sets that subscription
				// state, and any other value leaves it. Each matched item must be a
				// SearchItemData, or the cast fails.
				if (searchResultItems != null) {
					for (BaseListData searchItem : searchResultItems) {
						if (searchItem.getInvoke().getSrpId().equals(srpId)) {
							if (result == 1) {
								((SearchItemData) searchItem).setIsSubscribe(1);
							} else if (result == 0) {
								((SearchItemData) searchItem).setIsSubscribe(0);
							}
							break;
						}
					}
				}
				// The list is refreshed even when no item matched.
				resultListView.notifyDataChanged();
			}
		}
	}
}
