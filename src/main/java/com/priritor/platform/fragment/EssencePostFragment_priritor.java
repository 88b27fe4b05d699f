/*
 * Shows one interest's posts as a paged, pull-to-refresh list under a header whose entries open
 * the group, community and live pages. Arguments read in onCreateView supply srpId and the other
 * keys. Request 19002 fetches the header counts and request 10006 (requestPosts) fetches posts,
 * and onHttpResponse routes each reply by its id. The fields page, requesting, refreshing,
 * noMoreData and canLoadMore hold the paging state. Most fetches go through loadNextPage, while
 * pull-down refresh calls requestPosts directly and sets refreshing so the reply replaces the list
 * instead of appending to it.
 */
package com.priritor.platform.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.platform.activity.CommunityLiveActivity;
import com.priritor.platform.activity.Toc_PostActivity;
import com.priritor.platform.view.percenter.EssencePresenter;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.MessageCallback;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.UserManager;

import callback.RequestCallback;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import app.net.InterestListRequest;

import sender.RequestSender;

import startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, scroll, retry and network callback, so every request sent with this as
 * listener reports back into onHttpResponse or onHttpError.
 */
public class EssencePostFragment_priritor extends SRPFragment implements View.OnClickListener,
		AbsListView.OnScrollListener, MessageCallback, LoadingHelper.LoadingRetryListener, ApiCallback {
	private View rootView;
	/**
	 * Static, so the 800 ms tap throttle in clickRefresh is shared by every instance of this
	 * fragment.
	 */
	private static long lastRefreshTime;
	/**
	 * Stays -1 until a header reply carries "liveCount"; any value of 0 or below hides both live
	 * entries.
	 */
	private int liveCount = -1; // 直播生个数
	String srpId;
	private long interestId;
	private String title;
	private String tagId;
	private View headEntranceView;
	/**
	 * Set by the first post reply; together with primeLoaded it gates the header entry clicks in
	 * onClick.
	 */
	private boolean responded; // 是否收到过成功的数据
	private String interestName;
	private String fromSource;
	private String shareTitle;
	private String md5;

	LoadingHelper loadingView;
	EssencePresenter essencePresenter; // 精华帖子的处理类
	private int banTalk;
	BaseListAdapter listAdapter;
	private boolean primeLoaded;
	private TextView groupCountText;
	private TextView topGroupCountText;
	private LinearLayout topGroupLayout;
	private LinearLayout topCommunityLayout;
	private LinearLayout topLiveLayout;
	private LinearLayout primeGroupLayout;
	private LinearLayout primeCommunityLayout;
	private LinearLayout primeLiveLayout;
	private View primeHeaderView;
	private TextView loadMoreView;
    private View footerView;
	
	private int groupCount;
	PullToRefreshListView refreshListView; // 下拉刷新列表
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener;
	/**
	 * One-based page number sent to the server; it grows only when a non-empty page arrives and is
	 * reset to 1 by each refresh path.
	 */
	int page = 1;
	int pageSize = 10;
	private List<CircleResponseResultItem> postItems = new ArrayList<CircleResponseResultItem>();
	RequestCallback roleChangeListener;

	/**
	 * Stops loadNextPage from sending a second request while one is in flight; handlePostList and
	 * onHttpError for 10006 clear it.
	 */
	private boolean requesting = false;
	/**
	 * Re-armed after each handled page and consumed by the scroll trigger, so scrolling to the
	 * bottom starts at most one load per reply.
	 */
	private boolean canLoadMore;
	int lastVisibleIndex = 0;
	boolean noMoreData = false;
	boolean refreshing = false;
	/**
	 * 没有结果
	 */
	boolean noContent;
	/**
	 * Tracks whether footerView is attached, so it is added once and removed only when present.
	 */
	private boolean footerAdded = false;

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that builds
	 * the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			EssencePresenter presenter = essencePresenter;
			Object obj = msg.obj;
			int resultType = msg.arg1;
			// A message without an item is ignored; otherwise the list is put into its refreshing
			// state.
			if (obj != null && refreshListView != null) {
				refreshListView.setRefreshing();
			}
		}
	};

	private BroadcastReceiver newPostReceiver = new BroadcastReceiver() {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				// Exceptions, including a failed cast of the serialized extra, are printed instead
				// of escaping onReceive.
				try {
					if (Toc_PostActivity.ACTION_NEW_POST.equals(action)) {
						int resultType = intent.getIntExtra("resultType", 0);
						CircleResponseResultItem responseItem = (CircleResponseResultItem) intent
								.getSerializableExtra("ACTION_KEY_RESPONSEITEM");
						notifyNewPost(responseItem, resultType);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs the app initializer on a background thread so onCreate does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppInitializer.getInstance().init(
						EssencePostFragment_priritor.this.getActivity());
			}
		}).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment instance and its fields can outlive its view, so paging starts again at
		// page 1 whenever the view is rebuilt.
		if (page != 1) {
			page = 1;
		}
		noMoreData = true;
		noMoreData = false;
		requesting = false;

		rootView = inflater.inflate(R.layout.circle_essencepost_list_priritor, null);

		// 初始化内容
		interestId = getArguments().getLong("interest_id", 0L);
		title = getArguments().getString("title");
		tagId = getArguments().getString("tag_id");
		srpId = getArguments().getString("srp_id");
		keyword = getArguments().getString("keyword");
		interestName = getArguments().getString("interest_name");
		fromSource = getArguments().getString("from");
		shareTitle = getArguments().getString("title");
		md5 = getArguments().getString("md5");
		// Asks for the header counts; the reply reaches getPrimeHeaderSuccess through
		// onHttpResponse case 19002.
		RequestSender.send(19002, this, srpId, UserManager.getInstance().getToken());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Holds a second copy of the header entries, shown only when there are no posts or the
		// post request failed.
		headEntranceView = rootView.findViewById(R.id.head_entrance); // 无结果上方的入口
		headEntranceView.setVisibility(View.GONE);

		// 初始化加载过程View
		loadingView = new LoadingHelper(getActivity(),
				rootView.findViewById(R.id.ll_data_loading));
		loadingView.setRetryListener((LoadingHelper.LoadingRetryListener) this);
		// 注册帖子列表
		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.essence_post_list);

		refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> view, View v, int position, long id) {
				Log.e("TAG", "position  ----- ===" + position);
				if (!NetworkUtils.getInstance().isNetworkAvailable(context)) {
					ToastUtil.cancel();
					ToastUtil.show(getActivity(), R.string.cricle_manage_networkerror, Toast.LENGTH_SHORT);
				} else {
					// Position 0 is skipped, and positions count the header rows of the wrapping
					// adapter, so with 10 posts positions 1 to 11 pass this check.
					if (position != 0 && position <= listAdapter.getCount() + 1) {
						BaseListData item = (BaseListData) view.getAdapter().getItem(position);
						if (item != null) {
							item.getInvoke().setClickFrom("interest");
							// 已读
							item.setHasRead(true);
							essencePresenter.openItem(item);
						}
						getActivity().overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
						listAdapter.notifyDataSetChanged();
					}
				}

			}

		});
		// The footer is inflated here but attached only in handlePostList, once a non-empty page
		// arrives.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.cricle_single_list_refresh_footer, null);
		primeHeaderView = getActivity().getLayoutInflater().inflate(R.layout.circle_prime_header, null);
		groupCountText = (TextView) primeHeaderView.findViewById(R.id.group_count_tv);
		refreshListView.getRefreshableView().addHeaderView(primeHeaderView);
		refreshListView.setOnRefreshListener(refreshListener);
		
		primeGroupLayout = (LinearLayout) primeHeaderView.findViewById(R.id.circle_prime_group);
		primeCommunityLayout = (LinearLayout) primeHeaderView.findViewById(R.id.circle_prime_community);
		primeLiveLayout = (LinearLayout) primeHeaderView.findViewById(R.id.circle_prime_live);
		primeGroupLayout.setOnClickListener(this);
		primeCommunityLayout.setOnClickListener(this);
		primeLiveLayout.setOnClickListener(this);
		// The same ids are looked up in headEntranceView, so both copies of the entries reach the
		// same onClick cases.
		topGroupLayout = (LinearLayout) headEntranceView.findViewById(R.id.circle_prime_group);
		topCommunityLayout = (LinearLayout) headEntranceView.findViewById(R.id.circle_prime_community);
		topLiveLayout = (LinearLayout) headEntranceView.findViewById(R.id.circle_prime_live);
		topGroupCountText = (TextView) topGroupLayout.findViewById(R.id.group_count_tv);
		topGroupLayout.setOnClickListener(this);
		topCommunityLayout.setOnClickListener(this);
		topLiveLayout.setOnClickListener(this);
		
		loadMoreView = (TextView) footerView.findViewById(R.id.get_more);
		loadMoreView.setFocusableInTouchMode(false);
		loadMoreView.setOnClickListener(this);

		// The adapter starts with no data; the presenter is bound to it and the adapter is handed
		// the presenter back, so each can call the other.
		listAdapter = new BaseListAdapter(context, null);
		essencePresenter = new EssencePresenter(getActivity(), interestId);
		// Passes on a value that setBanTalk may have stored before this view existed.
		essencePresenter.setBanTalk(banTalk);
		essencePresenter.bindAdapter(listAdapter, refreshListView.getRefreshableView());
		// Lets the presenter ask for a reload: the loading view is hidden and the list enters its
		// refreshing state.
		essencePresenter.setRefreshCallback(new RequestCallback() {

			@Override
			public void onResult(Object result) {
				loadingView.hideLoading();
				refreshListView.setRefreshing();

			}
		});
		essencePresenter.setRoleCallback(new RequestCallback() {
			@Override
			public void onResult(Object result) {

				// Forwards role changes only when setRoleChangeListener has supplied a listener.
				if (roleChangeListener != null) {
					roleChangeListener.onResult(result);
				}
			}
		});
		listAdapter.setPresenter(essencePresenter);

		refreshListView.setAdapter(listAdapter);
		refreshListView.setOnScrollListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging so the reply is handled as a first page: refreshing makes
				// onHttpResponse pass source 0, which replaces the list.
				lastVisibleIndex = 0;
				noMoreData = false;
				page = 1;
				noContent = false;
				refreshing = true;
				// Sent directly, so requesting is not set and maxTime is 0; the header counts are
				// fetched again alongside.
				requestPosts(UserManager.getInstance().getToken(), srpId, page, pageSize,0);
				RequestSender.send(19002, EssencePostFragment_priritor.this, srpId, UserManager.getInstance().getToken());
			}
		});
		refreshListView.setOnLoadMoreListener(new PullToRefreshBase.OnLoadMoreListener<ListView>() {

			@Override
			public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
				loadNextPage();
			}
		});
		// 注册广播接受者
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Toc_PostActivity.ACTION_NEW_POST);
		// Unregistered in onDestroy, inside a try because unregistering a receiver that is not
		// registered throws.
		getActivity().registerReceiver(newPostReceiver, intentFilter);
		// Loads the first page as soon as the view is set up.
		loadNextPage();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public final void notifyNewPost(CircleResponseResultItem item, int type) {
		// The item and result type travel in a Message, so the handler acts on them later on its
		// own looper instead of inside onReceive.
		Message msg = handler.obtainMessage();
		msg.arg1 = type;
		msg.obj = item;
		msg.sendToTarget();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_prime_group: // 进入圈子群组页面
			// 确保获取到数据之前不能点击
			if ( primeLoaded && responded)
				CircleNavigator.openCircle(getActivity(), srpId, interestName);
			break;
		case R.id.circle_prime_community: // 进入微舆情页面
			if ( primeLoaded && responded) {
				InCommunityActivity.invoke(getActivity(), srpId, keyword,   interestName, fromSource, shareTitle, md5, interestId);
			}
			break;
		case R.id.circle_prime_live: // 进入直播页面
			if (primeLoaded && responded) {
				CommunityLiveActivity.invoke(getActivity(), srpId);
			}
			break;
		case R.id.get_more:
			loadNextPage();
			break;
		}
	}

	final void requestPosts(String userId, String interestId, int offset, int size, long maxTime)
	{
		// Callers pass the user token, srpId and page number; the id 10006 routes the reply to the
		// post branches of the callbacks.
		InterestListRequest req = new InterestListRequest(10006, this);
		req.addPagingParams(userId, interestId, offset, size, maxTime);
		NetworkUtils.getInstance().enqueue(req);
	}

	@Override
	public void onHttpResponse(HttpResponse request) {
		// Recorded before the null check, so replies that arrive after the view is gone still
		// update it.
		lastResponseTime = System.currentTimeMillis() + "";
		// onDestroyView nulls these fields, so replies arriving after the view is torn down are
		// dropped here.
		if (refreshListView == null || loadingView == null) {
			return;
		}
		switch (request.getRequestId()) {
		case 10006:
			// A refresh reply is handled as source 0 (replace the list); any other reply as source
			// 1 (append).
			if (refreshing) {
				loadingView.hideLoading();
				refreshListView.onRefreshComplete();
				refreshing = false;
				handlePostList(request, 0);
			} else {
				loadingView.hideLoading();
				handlePostList(request, 1);
			}
			responded = true;
			break;
		case 19002:
			// The 19002 result must be a JsonResponse for this cast to succeed.
			JsonResponse response = (JsonResponse) request.getResult();
			getPrimeHeaderSuccess(response);
			break;
		}
	}

	String lastResponseTime;

	@Override
	public void onHttpError(HttpResponse request) {
		switch (request.getRequestId()) {
		case 10006:
			// Clearing the flag lets the next loadNextPage send again; the entrance view is shown
			// so the header entries stay reachable after a failure.
			requesting = false;
			if (refreshing) {
				refreshing = false;
				if (refreshListView != null) {
					refreshListView.onRefreshComplete();
				}
			}
			if (headEntranceView.getVisibility() == View.GONE) {
				headEntranceView.setVisibility(View.VISIBLE);
			}
			break;
		case 19002:
			// Header errors leave primeLoaded unchanged, so if no header reply has arrived yet the
			// header entries stay blocked.
			break;
		}
	}

	@Override
	public void onHttpStart(HttpResponse request) {

	}

	private void loadNextPage() {
		// When the last page is already loaded, only the scroll trigger is disarmed and no request
		// is sent.
		if (noMoreData) {
			canLoadMore = false;
		} else if (!requesting) {
			if (!NetworkUtils.getInstance().isNetworkAvailable(context)) {
				// Offline with posts shown, a toast appears and the footer text is shown for a
				// manual retry; offline with an empty list, the loading view shows its network
				// error.
				if (listAdapter.getCount() > 0) {
					CircleNavigator.showToast(getActivity(), R.string.cricle_manage_networkerror);
					if (loadMoreView.getVisibility() == View.GONE) {
						loadMoreView.setText(R.string.mores);
						loadMoreView.setVisibility(View.VISIBLE);
					}
				} else {
					loadingView.showNetError();
				}
			} else {
				// The footer text is hidden while a request is in flight.
				if (loadMoreView.getVisibility() == View.VISIBLE) {
					loadMoreView.setVisibility(View.GONE);
				}
				requesting = true;
				if (listAdapter != null) {
					// maxTime is 0 on refresh, otherwise the last item's id, so an id of 4321 is
					// sent as 4321L; ids must be decimal digits, since parseLong throws
					// NumberFormatException otherwise.
					requestPosts(UserManager.getInstance().getToken(), srpId, page, pageSize,refreshing ? 0L : Long.parseLong(getLastPostId()));
					Log.e("test", "【ESS】page:" + page + "     psize:" + pageSize + "      lastid:"
							+ getLastPostId());
				}
			}
		}

	}

	/**
	 * Returns "0" when there is no adapter or no data, otherwise the id of the last loaded item as
	 * text.
	 */
	private String getLastPostId() {
		if (listAdapter == null) {
			return "0";
		}
		List<BaseListData> list = listAdapter.getDatas();
		if (list == null)
			return "0";
		if (list.size() == 0) {
			return "0";
		}
		BaseListData item = list.get(list.size() - 1);
		return item.getId() + "";
	}

	@SuppressLint("StringFormatMatches")
	public void getPrimeHeaderSuccess(JsonResponse response) {
		// "group_count" must be present; "liveCount" is optional and keeps its earlier value when
		// missing.
		groupCount = response.getJson().get("group_count").getAsInt();// 圈子数量
		if (response.getJson().has("liveCount")) {
			liveCount = response.getJson().get("liveCount").getAsInt();

		}

		if (groupCount > 0) {
			// The count fills the prime_group_count format, so a count of 5 yields that string
			// with 5 in both header copies.
			groupCountText.setText(getString(R.string.prime_group_count, groupCount));
			topGroupCountText.setText(getString(R.string.prime_group_count, groupCount));
		} else {
			// A zero count with an empty post list also switches the loading view to its no-data
			// state.
			if (noContent)
				loadingView.showNoData();
			groupCountText.setText(getString(R.string.prime_group_count, 0));
			topGroupCountText.setText(getString(R.string.prime_group_count, 0));
		}

		if (liveCount <= 0) {
			primeLiveLayout.setVisibility(View.GONE);
			topLiveLayout.setVisibility(View.GONE);
		} else {
			primeLiveLayout.setVisibility(View.VISIBLE);
			topLiveLayout.setVisibility(View.VISIBLE);
		}
		// From here on the header clicks work once a post reply has also arrived.
		primeLoaded = true;
	}
 
	private void handlePostList(HttpResponse request, int source) {
		// The result is a positional list whose entries 1, 2 and 3 hold the top, focus and post
		// lists.
		List<Object> list = (List<Object>) request.getResult();
		((Boolean) list.get(0)).booleanValue();
		 
		List<BaseListData> topList = (List<BaseListData>) list.get(1);
		List<BaseListData> focusList = (List<BaseListData>) list.get(2);
		List<BaseListData> newslist = (List<BaseListData>) list.get(3);
		list.get(4);
		requesting = false;
		// The footer is attached the first time a page with posts arrives.
		if (!footerAdded&&newslist.size()>0) {
			footerAdded = true;
			refreshListView.getRefreshableView().addFooterView(footerView);
		}
		// An empty first page clears the list, shows the no-data state and entrance view, detaches
		// the footer and returns early, leaving page at 1.
		if (page == 1 && newslist.isEmpty() ) {
			listAdapter.clear();
			noContent = true;
			loadingView.showNoData();
			headEntranceView.setVisibility(View.VISIBLE);
			refreshListView.onRefreshComplete();
			if (footerAdded) {
				refreshListView.getRefreshableView().removeFooterView(footerView);
				footerAdded = false;
			}
			return;
		} else if (!newslist.isEmpty()) {
			headEntranceView.setVisibility(View.GONE);
			if (source == 0) {
				listAdapter.clear();
				// The focus items are wrapped into one carousel item of view type 20 and placed
				// first in the top list, which is created if missing.
				if (focusList != null && focusList.size() > 0) {
					CrouselItemBean item = new CrouselItemBean();
					item.setViewType(20);
					item.setFocus(focusList);
					if (topList == null) {
						topList = new ArrayList<BaseListData>();
					}
					topList.add(0, item);
				}				
				 
				listAdapter.setData(newslist);
				if (topList != null && topList.size() > 0) {
					listAdapter.setTopData(topList);
				}
			} else {
				listAdapter.addData(newslist);
			}
			// Only a non-empty page advances the page number.
			page++;
		}
		// A short page ends paging, so 7 posts against a pageSize of 10 set noMoreData; the footer
		// stays visible with empty text when items exist.
		if (newslist == null || newslist.isEmpty() || newslist.size() < pageSize) {
			noMoreData = true;
			if (listAdapter.getCount() == 0) {

			} else {				
				loadMoreView.setVisibility(View.VISIBLE);
				loadMoreView.setText("");
				} 
			 
		}

		canLoadMore = true;
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void clickRefresh() {
		// Taps less than 800 ms after the last accepted one are ignored, so taps at 1000 and 1500
		// ms run once, while a third at 1900 ms (900 ms later) runs again.
		long now = System.currentTimeMillis();
		boolean condition = now - lastRefreshTime < 800;
		if (!condition) {
			lastRefreshTime = now;
			noMoreData = false;
			// Clears requesting even if a request is in flight, so loadNextPage always sends a
			// fresh first-page request with maxTime 0.
			requesting = false;
			page = 1;
			refreshing = true;
			RequestSender.send(19002, EssencePostFragment_priritor.this, srpId, UserManager.getInstance().getToken());
			loadNextPage();
		}
	}

	@Override
	public final void showMessage(int msgId) {
		ToastUtil.cancel();
		ToastUtil.show(getActivity(), getResources().getString(msgId), Toast.LENGTH_SHORT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			getActivity().unregisterReceiver(newPostReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the adapter and nulls the list and loading view, which makes onHttpResponse
		// drop late replies.
		refreshListView.setAdapter((ListAdapter) null);
		refreshListView = null;
		loadingView.setRetryListener((LoadingHelper.LoadingRetryListener) null);
		loadingView = null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int lastIndex = listAdapter.getCount();
		if (lastIndex < 0)
			return;
		// A load starts only when scrolling stops, lastVisibleIndex equals the adapter count, and
		// canLoadMore is still armed.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && lastVisibleIndex == lastIndex && canLoadMore) {
			canLoadMore = false;
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Traced: first visible 5 and 8 visible give 5 + 8 - 1 - 2 = 10, or 11 when noMoreData is
		// set; with 10 posts, 10 matches the adapter count in onScrollStateChanged.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1-2;
		if (noMoreData) {
			lastVisibleIndex++;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 900 always refreshes; request 1002 refreshes only when the returned data reports
		// a successful subscription or login.
		if (requestCode == 900 && refreshListView != null) {
			refreshListView.setRefreshing();
		}
		if (requestCode == 1002
				&& data != null) {
			boolean isSubscribeSuccess = data.getBooleanExtra("isSubscribeSuccess", false);
			boolean isLogin = data.getBooleanExtra("isLogin", false);
			if ((isSubscribeSuccess || isLogin) && refreshListView != null) {
				refreshListView.setRefreshing();
			}
		}

		if (requestCode == 200) {
			// A result code of 0 is Activity.RESULT_CANCELED, so nothing is added.
			if (resultCode == 0) { // 取消拍照
				return;
			}
			if (essencePresenter == null || essencePresenter.getImageUri() == null) {
				Toast.makeText(getActivity(), R.string.self_get_image_error, Toast.LENGTH_LONG)
						.show();
			} else {
				String imagePath = IntentUtils.getPathFromUri(essencePresenter.getImageUri(), getActivity());
				int angle = 0;
				// The picture's rotation degree is read from the file; when it is not zero, a
				// rotated copy is saved and its path is used.
				if (!ObjectUtils.isEmpty((Object) imagePath)) {
					angle = BitmapUtils.readPictureDegree(imagePath);
				}

				Matrix m = new Matrix();
				if (angle != 0) {
					m.preRotate(angle);
					imagePath = BitmapUtils.saveTransformedCopy(imagePath, m);
				}
				Log.v("Huang", "相机拍照imageFileUri != null:" + imagePath);

				List<String> dataList = new ArrayList<String>();
				dataList.add(imagePath);
				essencePresenter.getImagePicker().addImages(dataList);
			}
		}
		/* 用户从相册选择图片之后的处理逻辑段 */
		if (resultCode == 512 && requestCode == 100) {
			// The gallery result carries the chosen paths under "imgseldata"; they go to the
			// presenter's image picker as they are.
			if (data != null) {
				List<String> dataList = new ArrayList<String>();
				dataList = data
						.getStringArrayListExtra("imgseldata");
				essencePresenter.getImagePicker().addImages(dataList);
			}

		}

	}

	public final void setRoleChangeListener(RequestCallback onRoleChangeListener ) {
		
		// Read on each role callback, so it can be set before or after the view is created.
		roleChangeListener = onRoleChangeListener;
		 
	}
 

	@Override
	public void loadDataMore(long requestId, String interestId) {
		// Both arguments are ignored; the fragment's own paging state decides what is requested.
		loadNextPage();
	}
	public final void setBanTalk(int banTalkState) {
		// An off-screen tab has no view yet: onViewCreated hands the kept value to essencePresenter.
		banTalk = banTalkState;
		if (essencePresenter != null) {
			essencePresenter.setBanTalk(banTalkState);
		}
	}
}
