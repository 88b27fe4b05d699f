package com.priritor.platform.fragment;

import android.widget.ListView;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;

/**
 * Load-more handler: at the end of the list it asks for the page after the last row (2027), once
 * at a time and only while the server has more.
 */
final class CommunityLiveFragment_priritor$2 implements PullToRefreshBase.OnLoadMoreListener<ListView> {
    final CommunityLiveFragment_priritor fragment;

    CommunityLiveFragment_priritor$2(CommunityLiveFragment_priritor fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        if (fragment.requestHelper != null && fragment.requestHelper.hasMore()
                && fragment.requestHelper.canLoadMore()) {
            fragment.requestHelper.setCanLoadMore(false);
            fragment.requestHelper.requestData(2027);
        }
    }
}
