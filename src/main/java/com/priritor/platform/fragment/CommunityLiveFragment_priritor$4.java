package com.priritor.platform.fragment;

import android.view.View;

/**
 * A tap on the empty or error image shows the loading animation and loads the first page again.
 */
final class CommunityLiveFragment_priritor$4 implements View.OnClickListener {
    final CommunityLiveFragment_priritor fragment;

    CommunityLiveFragment_priritor$4(CommunityLiveFragment_priritor fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showLoadingAnimation();
        fragment.requestHelper.requestData(2025);
    }
}
