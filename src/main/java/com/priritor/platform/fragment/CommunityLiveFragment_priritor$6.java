package com.priritor.platform.fragment;

import android.widget.AbsListView;

/**
 * Shows the "loading more" footer when the last row comes into view and the server has more.
 */
final class CommunityLiveFragment_priritor$6 implements AbsListView.OnScrollListener {
    final CommunityLiveFragment_priritor fragment;

    CommunityLiveFragment_priritor$6(CommunityLiveFragment_priritor fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && fragment.requestHelper != null && fragment.requestHelper.hasMore()) {
            fragment.showLoadMoreFooter();
        }
    }
}
