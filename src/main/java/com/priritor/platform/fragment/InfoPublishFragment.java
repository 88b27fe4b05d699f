package com.priritor.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.ui.CommenListView;

/**
 * Fragment that hosts a CommenListView search list inside the searchdataView container.
 */
public class InfoPublishFragment extends SRPFragment {
	private CommenListView searchListView;
	private String searchText;
	private String url;

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup c, Bundle savedInstanceState) {
		View v = i.inflate(R.layout.fragment_infopublish, c, false);
		searchListView = new CommenListView(hostContext, "");
		RelativeLayout searchdataView = (RelativeLayout) v.findViewById(R.id.searchdataView);
		searchdataView.addView(searchListView);
		// setSearchText must be called before the view is created, otherwise the list gets a null
		// keyword.
		searchListView.setKeyword(searchText);
		searchListView.setUrl(url);

		return v;
	}

	/** The address of the list (the navigation entry's url); call it before the view is created. */
	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setSearchText(String a) {
		searchText = a;
	}

	public final CommenListView getSearchListView() {
		return searchListView;
	}
}
