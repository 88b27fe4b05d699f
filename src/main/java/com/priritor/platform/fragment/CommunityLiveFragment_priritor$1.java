package com.priritor.platform.fragment;

import android.widget.ListView;

import com.zaipingshan.R;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;

import app.net2.NetworkUtils;

/**
 * Pull-to-refresh handler: it does nothing when the adapter is missing and ends the refresh at
 * once when offline.
 */
final class CommunityLiveFragment_priritor$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CommunityLiveFragment_priritor fragment;

    CommunityLiveFragment_priritor$1(CommunityLiveFragment_priritor fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (fragment.adapter != null) {
            // Uses the context of the refreshing view, which belongs to the fragment's own activity.
            if (!NetworkUtils.isNetworkAvailable(refreshView.getContext())) {
                ToastUtil.show(refreshView.getContext(), fragment.getString(
                        R.string.network_error));
                // The refresh indicator must be completed here, since no request is made that
                // would end it later.
                fragment.listView.onRefreshComplete();
                return;
            }

            if (fragment.requestHelper != null) {
                // Refresh uses request code 2026, while the first load uses 2025.
                fragment.requestHelper.requestData(2026);
            }
        }
    }
}
