/*
 * Declares what a topic screen exposes to the code that drives it: switching between list, empty,
 * no-data and network-error states, hiding the footer, and access to its list, adapter, header,
 * refresh and drag views, progress bar and srp id.
 */
package com.priritor.platform.view;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.live.views.customviews.TopViewController;

import liveadapter.ListAdapter2;

public interface TopicViewAccessor {

	void showList();

	void showEmptyImage();

	void showNetError();

	void showNoData();

	void hideFooter();

	void hideEmptyImage();

	ListView getListView();

	ListAdapter2 getListAdapter();

	LinearLayout getHeaderLayout();

	TopViewController getRefreshView();

	DragTopLayout getDragLayout();

	ProgressBar getProgressBar();

	String getSrpId();
}
