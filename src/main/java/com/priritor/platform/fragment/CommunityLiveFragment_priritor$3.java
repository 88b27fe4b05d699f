package com.priritor.platform.fragment;

import com.veldania.priritor.ui.LoadingHelper;

/**
 * Retry from the loading view's error text: loads the first page again.
 */
final class CommunityLiveFragment_priritor$3 implements LoadingHelper.LoadingRetryListener {
    final CommunityLiveFragment_priritor fragment;

    CommunityLiveFragment_priritor$3(CommunityLiveFragment_priritor fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clickRefresh() {
        fragment.requestHelper.requestData(2025);
    }
}
