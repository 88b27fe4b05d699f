package com.priritor.platform.fragment;

import android.view.View;

/**
 * A tap on the forecast header refreshes the list (2026).
 */
final class CommunityLiveFragment_priritor$5 implements View.OnClickListener {
    final CommunityLiveFragment_priritor fragment;

    CommunityLiveFragment_priritor$5(CommunityLiveFragment_priritor fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestHelper.requestData(2026);
    }
}
