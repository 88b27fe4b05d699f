/*
 * Shows search results for a keyword. search() shows the loading view and enqueues a search
 * request with id 800020. onHttpResponse then fills the results from the "type_list" array, or
 * shows the no-data state, and any HTTP error shows the network-error state. Tapping a result
 * needs login: logged-in users get a detail request (id 41002) for the item's name, and the item's
 * jump URL opens in a web page at once. Views and loadingView are created in onCreateView, so
 * search and clearResults need that to have run first.
 */
package com.veldania.priritor.ralvito.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.utils.LoginLauncher;
import com.veldania.priritor.R;
import com.veldania.priritor.ralvito.module.RalviToSearchBean;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.ListUtils;

import app.ralvito.SearchResultAdapter;

import requests.BanHaoDetailRequest;
import requests.BanHaoSearchRequest;

import json.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

public class RalviToSearchDataFragment extends BaseFragment {
	private ListView listView;
	private SearchResultAdapter adapter;
	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List results;
	private String jumpUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ralvito_fragment_search_data,
				container, false);
		results = new ArrayList<RalviToSearchBean>();
		listView = (ListView) view.findViewById(R.id.lv_search_list);
		adapter = new SearchResultAdapter(context, results, R.layout.item_ralvito_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When not logged in, the tap only starts login; no request is sent and no page
				// opens.
				if(!ActivityNavigator.isLoggedIn()) {
					LoginLauncher.startLogin(context, true);
				}else{
					RalviToSearchBean bean = (RalviToSearchBean) results.get(position);
					String typeName = bean.getName();
					BanHaoDetailRequest request = new BanHaoDetailRequest(41002, RalviToSearchDataFragment.this);
					request.setTypeName(typeName);
					NetworkUtils.getInstance().enqueue(request);
					// Opened right after enqueuing the detail request, without waiting for its
					// response.
					ActivityNavigator.openWebPage(getActivity(), bean.getJump_url(), "interactWeb", null);
				}
			}
		});
		loadingView = new LoadingHelper(context, view.findViewById(R.id.ll_data_loading));
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onHttpResponse(HttpResponse response) {
		int id = response.getRequestId();
		JsonResponse jsonResponse;
		jsonResponse = (JsonResponse) response.getResult();
		switch(id) {
		// Matches the request id that search() uses.
		case 800020:
			JsonObject rootObj = jsonResponse.getBody();
			if (rootObj != null) {
				JsonArray listObj = rootObj.getAsJsonArray("type_list");
				JsonElement ele = rootObj.get("jump_url");
				// jump_url is read before type_list is checked. A body with no jump_url, or a
				// null one, leaves jumpUrl null.
				jumpUrl = (ele != null && !ele.isJsonNull()) ? ele.getAsString() : null;
				if (listObj != null) {
					List<RalviToSearchBean> temp = (List) GsonUtils.fromJson(listObj,
							new TypeToken<List<RalviToSearchBean>>() {
							}.getType());
					// Clearing before addAll means each response replaces the earlier results
					// rather than adding to them.
					results.clear();
					results.addAll(temp);
			    	// An empty type_list array still refreshes the adapter but shows the no-data
			    	// state.
			    	if (!ListUtils.isEmpty(results)) {
						loadingView.hideLoading();
					} else {
						loadingView.showNoData();
					}
			    	adapter.notifyDataSetChanged();
				}else {
					loadingView.showNoData();
				}
	
			}else {
				loadingView.showNoData();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHttpError(HttpResponse response) {
		super.onHttpError(response);
		// Runs after the base class has handled the error.
		loadingView.showNetError();
	}

	/**
	 * Empties the list without changing the loading or no-data state.
	 */
	public final void clearResults() {
		results.clear();
		adapter.notifyDataSetChanged();
	}
	
	public final void search(String keyword) {
		loadingView.showLoading();
		BanHaoSearchRequest request = new BanHaoSearchRequest(800020, this);
		request.setKeyword(keyword);
		NetworkUtils.getInstance().enqueue(request);
	}
	
}
