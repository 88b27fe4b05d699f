package com.priritor.platform.view;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.live.views.customviews.TopViewController;

import liveadapter.ListAdapter2;

public interface TopicViewAccessor {

	void showEmptyState();

	void hideEmptyState();

	void showContent();

	void hideLoading();

	void showError();

	void hideError();

	ListView getListView();

	ListAdapter2 getEmptyView();

	LinearLayout getHeaderLayout();

	TopViewController getRefreshView();

	DragTopLayout getDragLayout();

	ProgressBar getProgressBar();

	String getSrpId();
}
