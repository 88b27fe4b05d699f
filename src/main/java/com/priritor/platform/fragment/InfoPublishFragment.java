package com.priritor.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.SRPFragment;

/**
 * Fragment that hosts a CommenListView_priritor search list inside the searchdataView container.
 */
public class InfoPublishFragment extends SRPFragment {
	private CommenListView_priritor searchListView;
	private String searchText;

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup c, Bundle savedInstanceState) {
		View v = i.inflate(R.layout.fragment_infopublish, c, false);
		searchListView = new CommenListView_priritor(hostContext, "");
		RelativeLayout searchdataView = (RelativeLayout) v.findViewById(R.id.searchdataView);
		searchdataView.addView(searchListView);
		// setSearchText must be called before the view is created, otherwise the list gets a null
		// keyword.
		searchListView.setKeyword(searchText);

		return v;
	}

	public final void setSearchText(String a) {
		searchText = a;
	}

	public final CommenListView_priritor getSearchListView() {
		return searchListView;
	}
}
