/*
 * Shows search suggestions as a grid of hot searches fetched over the network and a history list
 * read from CacheStore under "searchHistory". The history is stored as one comma-separated string,
 * oldest entry first. Tapping either list calls searchResult and saveHistory on the host, so the
 * host activity must be RalviToSearchActivity. History reloads when the view is created and
 * whenever the fragment is shown again. Deleting a row rewrites the cached string, and the footer
 * button clears it.
 */
package com.veldania.priritor.ralvito.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.ralvito.activity.RalviToSearchActivity;
import com.veldania.priritor.ralvito.module.RalviToHotSearchBean;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.DensityUtils;

import app.adapter.HistoryAdapter;

import app.ralvito.SearchResultAdapter;

import requests.HotSearchRequest;

import json.GsonUtils;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RalviToSearchShowFragment extends BaseFragment {

	private ListView historyList;
	private GridView hotGrid;
	private TextView hotTitle;
	private TextView historyTitle;
	/**
	 * Full parsed hot list; hotList holds at most its first six entries.
	 */
	private List<RalviToHotSearchBean> allHotList;
	private HistoryAdapter historyAdapter;
	private int startIndex = 0;
	private int pageSize = 5;
	SearchResultAdapter hotAdapter;
	List<RalviToHotSearchBean> hotList;
	/**
	 * Newest entry first, without duplicates; loadHistory replaces the list each time it runs.
	 */
	List<String> historyItems;
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			loadHistory();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ralvito_fragment_search_show,
				container, false);

		historyList = (ListView) view.findViewById(R.id.search_history_list);
		hotGrid = (GridView) view.findViewById(R.id.hot_search_grid);
		hotTitle = (TextView) view.findViewById(R.id.hot_search_title);
		historyTitle = (TextView) view.findViewById(R.id.search_history_title);
		// Both sections start hidden and are shown only once their data is non-empty.
		hotTitle.setVisibility(View.GONE);
		hotGrid.setVisibility(View.GONE);
		historyTitle.setVisibility(View.GONE);
		historyList.setVisibility(View.GONE);
		
		Button button = new Button(getActivity());
        button.setText("清除搜索历史");
        button.setTextColor(getResources().getColor(R.color.red_d64844));
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(0, DensityUtils.dip2px(getActivity(), 10f), 0, DensityUtils.dip2px(getActivity(), 20f));
        // The footer is added before loadHistory first calls setAdapter, because older Android
        // versions reject footers added after an adapter is set.
        historyList.addFooterView(button);
        historyList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions match historyItems directly because the list has no header rows,
                    // and footer taps go to the button's own listener.
                    String keyword = historyItems.get(position);
            		// Marks the search as not typed by the user before the host runs it.
            		RalviToSearchActivity.isFromUserInput = false;
            		((RalviToSearchActivity)getActivity()).searchResult(keyword);
            		((RalviToSearchActivity)getActivity()).saveHistory(keyword);
            }
        });
        button.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Stores an empty string, which loadHistory treats the same as no history.
    			CacheStore.getInstance().put(0l, "searchHistory", "");
    			historyItems.clear();
    			historyAdapter.notifyDataSetChanged();
    			historyList.setVisibility(View.GONE);
    			historyTitle.setVisibility(View.GONE);
    		}
    	});
		hotGrid.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position goes through the adapter's getAdapterPosition before hotList
				// is indexed.
				int index = hotAdapter.getAdapterPosition(position);
				RalviToHotSearchBean bean = hotList.get(index);
				RalviToSearchActivity.isFromUserInput = false;
				((RalviToSearchActivity)getActivity()).searchResult(bean.getKeyword());
                ((RalviToSearchActivity)getActivity()).saveHistory(bean.getKeyword());
			}
		});
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hotList = new ArrayList<RalviToHotSearchBean>();
		// Uses id 800020, the same id as the data fragment's search, and this fragment handles the
		// reply in its own onHttpResponse.
		HotSearchRequest hotSearchRequest = new HotSearchRequest(800020, this);
		NetworkUtils.getInstance().enqueue(hotSearchRequest);
		loadHistory();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	public final void loadHistory() {
		historyItems = new ArrayList<String>();
		String history = CacheStore.getInstance().get(0l, "searchHistory", null);
		if (history != null && !StringUtils.isEmpty(history)) {
			
			// Reading the oldest-first array from its end gives newest-first order, and the
			// contains check keeps only the newest copy of a repeated keyword. Example: "a,b,a"
			// gives [a, b].
			String[] array = history.split(",");

			int size = array.length;
			
			for (int i = size-1; i >= 0; i--) {
				String k = array[i];
				if(!historyItems.contains(k)) {
					historyItems.add(k);
				}
					
			}
		}
		// A new adapter and delete listener are set up on every load, bound to the new
		// historyItems list.
		historyAdapter = new HistoryAdapter(getActivity(), historyItems, R.layout.item_search_list);
		historyList.setAdapter(historyAdapter);
		historyAdapter.setDeleteListener(new HistoryAdapter.HistoryDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                if (historyItems != null) {
                    historyItems.remove(position);
                    if (historyItems.isEmpty()) {
                    	historyList.setVisibility(View.GONE);
                    	historyTitle.setVisibility(View.GONE);
                    }
                    historyAdapter.notifyDataSetChanged();
                  //保存到缓存中
                    int length = historyItems.size() - 1;
                    String historyStr = "";
                    for (int i = length; i >= 0; i--) {
                    	String k = historyItems.get(i);
                    	if(!StringUtils.isEmpty(historyStr)) {
                    		historyStr +=",";
                    	}
                    	historyStr += k;
                    }
                    CacheStore.getInstance().put(0L, "searchHistory", historyStr);
                }
            }
        });
		historyAdapter.notifyDataSetChanged();
		// Both the title and the list follow whether any history is left.
		if (historyItems.size() == 0) {
			historyTitle.setVisibility(View.GONE);
			historyList.setVisibility(View.GONE);
		}else {
			historyTitle.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.VISIBLE);
		}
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
		switch (id) {
		case 800020:
			JsonObject jsonObject = jsonResponse.getBody();
			JsonArray searchList = jsonObject
					.getAsJsonArray("search_list");
			allHotList = (List) GsonUtils.fromJson(searchList,
					new TypeToken<List<RalviToHotSearchBean>>(){}
							.getType());
			if(allHotList != null && ! allHotList.isEmpty()){
				try {
					hotTitle.setVisibility(View.VISIBLE);
					hotGrid.setVisibility(View.VISIBLE);
					// Only the first six hot searches are shown; subList returns a view backed by
					// allHotList.
					if (allHotList.size() > 6) {
						hotList = allHotList.subList(0, 6);
					}else {
						hotList = allHotList;
					}
					hotAdapter = new SearchResultAdapter(getActivity(), hotList, R.layout.item_search_grid);
					hotGrid.setAdapter(hotAdapter);
					hotAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any exception during adapter setup is only printed, and the grid and title
					// stay visible.
					e.printStackTrace();
				}
				
			}else {
				// An empty or missing search_list hides the hot-search section.
				hotTitle.setVisibility(View.GONE);
				hotGrid.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
}
