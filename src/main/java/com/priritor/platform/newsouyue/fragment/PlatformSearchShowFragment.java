/*
 * Shows the stored search history as a list, newest first, and starts a new search from a tapped
 * entry. refreshHistory rebuilds historyItems from the cached comma-joined string. The adapter
 * shares that list, so clearing it, refilling it and notifying the adapter is enough to redraw. A
 * tap hands the keyword to the host PlatformSearchAllActivity to search and save, then reads the
 * history again.
 */
package com.priritor.platform.newsouyue.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The page before a search: the search history ("searchHistory", comma-joined), newest first. A
 * tap on a keyword searches it again.
 */
public class PlatformSearchShowFragment extends BaseFragment {

	private ArrayAdapter<String> historyAdapter;
	/**
	 * This list backs the adapter; it is changed in place and never replaced.
	 */
	private final List<String> historyItems = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView historyList = new ListView(getActivity());
		historyAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, historyItems);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyword = historyItems.get(position);
				// The host must be a PlatformSearchAllActivity, or this cast fails.
				PlatformSearchAllActivity activity = (PlatformSearchAllActivity) getActivity();
				activity.searchResult(keyword);
				activity.saveHistory(keyword);
				refreshHistory();
			}
		});
		refreshHistory();
		return historyList;
	}

	/** Reads the history again. */
	public void refreshHistory() {
		historyItems.clear();
		String history = CacheStore.getInstance().get(0L, "searchHistory", null);
		if (!TextUtils.isEmpty(history)) {
			// For a stored "a,b,c", the list shows c, b, a after the reverse.
			historyItems.addAll(Arrays.asList(history.split(",")));
			Collections.reverse(historyItems);
		}
		// refreshHistory can run before onCreateView has made the adapter.
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
	}
}
