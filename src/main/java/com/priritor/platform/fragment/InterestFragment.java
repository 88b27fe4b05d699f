/*
 * Loads and shows the subscriptions for the person page that a PersonPageParam describes, in a
 * RecyclerView. newInstance is the only place that sets the refresh controller and the param.
 * onActivityCreated builds the list, fixes relation and fromSource, then sends request 2020.
 * Replies come back through onHttpResponse or onHttpError and are told apart by request id: 2020
 * and 2021 replies build a new adapter from the received list, while 2028 replies append to the
 * current list. The retry view and the adapter's load-more listener both send their requests
 * through requestInterestList.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priritor.platform.module.SubscribeInfo;
import com.priritor.platform.view.percenter.RefreshController;
import com.priritor.platform.view.percenter.SpacingItemDecoration;
import com.priritor.platform.view.percenter.SubscribeAdapter;
import com.priritor.platform.view.percenter.SubscribeManager;
import com.zaipingshan.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.ImChatUtil;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.UserManager;

import app.net.UserSubscribeRequest;

import java.util.ArrayList;
import java.util.List;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

public class InterestFragment extends BaseFragment {

	InterestCallback callback;
	public interface InterestCallback{
		
	}
	
	private SubscribeAdapter adapter;
	private SubscribeManager layoutManager;

	private View rootView;
	private RecyclerView recyclerView;
	private List<SubscribeInfo> subscribeList;
	private LoadingHelper loadingHelper;
	private LinearLayout loadingLayout;
	private PersonPageParam pageParam;
	/**
	 * Relation code that ImChatUtil gives for the viewer uid. It stays 0 if there is no page
	 * param, no current user, or the lookup throws. A value of 3 adds a trailing hint row to each
	 * 2020/2021 reply and turns scrolling off.
	 */
	private int relation;
	/**
	 * Set to 1 only when the page param's from is 1, otherwise left at 0. It is sent as a query
	 * parameter with every request.
	 */
	private int fromSource;
	/**
	 * Taken from element 0 of the latest reply and passed on to the adapter.
	 */
	private boolean hasMore;

	private RefreshController refreshController;

	/** The subscriptions of the user that the page shows; the controller's refresh layout is stopped on each reply. */
	public static InterestFragment newInstance(RefreshController controller, PersonPageParam param) {
		InterestFragment fragment = new InterestFragment();
		fragment.refreshController = controller;
		fragment.pageParam = param;
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.interest_layout, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
		layoutManager = new SubscribeManager(getActivity(), 4, LinearLayout.VERTICAL,
				false);
		// Scrolling starts enabled. Each 2020/2021 reply sets it again, turning it off only when
		// the hint row is added.
		layoutManager.setScrollEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 4));

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
		loadingHelper = new LoadingHelper(getActivity(), loadingLayout);
		// relation and fromSource are fixed here, before the first request, and every later
		// request, including retries and load-more, reuses them.
		User user = UserManager.getInstance().getUser();
		if(pageParam!=null && user != null){
			if(pageParam.getFrom()==1){fromSource = 1;
			}
			try {
				// A failed lookup is only logged, so relation keeps its previous value and no hint
				// row is added unless it is 3.
				relation =ImChatUtil.getRelation(pageParam.getViewerUid());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 2020 is the first load. A failed or empty 2020 reply shows the full-page net-error view,
		// while a 2021 reply only raises a toast.
		requestInterestList(2020);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView view, int newState) {
				super.onScrollStateChanged(view, newState);
			}
		});
		loadingHelper.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingHelper.showLoading();
				// Retry always sends the first-load id, never the load-more one.
				requestInterestList(2020);
			}
		});
	}

	/**
	 * 获取关注数据
	 */
	final void requestInterestList(int request_id) {
		if (pageParam == null) {
			return;
		}
		// Passing this routes the reply to onHttpResponse or onHttpError with the same id, so the
		// caller's id decides which branch handles it.
		UserSubscribeRequest req = new UserSubscribeRequest(
				request_id, this);
		// pageParam is set per instance by newInstance and is not restored with the fragment.
		req.addQueryParams(pageParam.getSrp_id(),
				relation, pageParam.getViewerUid(), fromSource,pageParam.getComment_id());
		NetworkUtils.getInstance().enqueue(req);
	}

	@Override
	public void onHttpResponse(HttpResponse request) {
		switch (request.getRequestId()) {
		case 2020:
		case 2021:
			int request_id = request.getRequestId();
			// The reply is a two-element list: index 0 is the hasMore flag and index 1 is the
			// subscriptions, which may be null or empty.
			List<Object> list = (List<Object>) request.getResult();
			subscribeList = (List<SubscribeInfo>) list.get(1);
			hasMore = (Boolean) list.get(0);
			if (subscribeList != null && subscribeList.size() > 0) {
				loadingHelper.hideLoading();
			} else {
				boolean isNetWorkAvailable = NetworkUtils.getInstance().isNetworkAvailable(getActivity());
				if (isNetWorkAvailable) {
					loadingHelper.showNoData();
				} else if (2021 == request_id) {
					ToastUtil.makeText(getActivity(), R.string.network_error, 500);
					ToastUtil.show();
				} else {
					loadingHelper.showNetError();
				}
			}
			// relation 为 3 时在列表末尾追加订阅提示
			SubscribeInfo subscribeInfo;
			if(relation == 3){
				subscribeInfo = new SubscribeInfo();
				subscribeInfo.setShowSubHint(true);
				if (subscribeList == null) {
					subscribeList = new ArrayList<SubscribeInfo>();
				}
				// Appending at size() puts the hint after every real item. For example, 5
				// subscriptions give 6 rows, with the hint at index 5.
				subscribeList.add(subscribeList.size(),subscribeInfo);
				layoutManager.setScrollEnabled(false);
			}else{
				layoutManager.setScrollEnabled(true);
			}
			// A new adapter is built on each 2020/2021 reply from the list just received, and the
			// load-more listener below is attached to that adapter.
			adapter = new SubscribeAdapter(getActivity(), recyclerView,subscribeList);
			adapter.setHasMore(hasMore);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			adapter.setOnLoadMoreListener(new SubscribeAdapter.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// An insert is signalled at the current last index before the 2021 request
					// goes out. Its reply is handled by the same branch as 2020.
					adapter.notifyItemInserted(subscribeList.size() - 1);
					requestInterestList(2021);
				}
			});
			// refreshController is the one that newInstance gave this instance.
			refreshController.getRefreshLayout().setRefreshing(false);
			break;

		case 2028:
			// This branch needs an earlier 2020/2021 reply to have set adapter and subscribeList.
			// It ends the adapter's load-more state, then appends the new rows to subscribeList,
			// the list the adapter was built with.
			adapter.finishLoadMore();
			List<Object> callList = (List<Object>) request.getResult();
			List<SubscribeInfo> newsList = (List<SubscribeInfo>) callList.get(1);
			hasMore = (Boolean) callList.get(0);
			adapter.setHasMore(hasMore);
			subscribeList.addAll(newsList);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onHttpError(HttpResponse request) {
		// Only 2020 and 2021 failures change the UI and stop the refresh spinner. Failures for any
		// other id are ignored.
		switch (request.getRequestId()) {
		case 2020:
			loadingHelper.showNetError();
			refreshController.getRefreshLayout().setRefreshing(false);
			break;
		case 2021:
			ToastUtil.makeText(getActivity(), R.string.network_error, 500);
			ToastUtil.show();
			refreshController.getRefreshLayout().setRefreshing(false);
			break;
		default:
			break;
		}
	}

}
