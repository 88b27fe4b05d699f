package com.priritor.platform.fragment;

import com.veldania.priritor.ui.LoadingHelper;

/**
 * Retry from the loading view's text: loads the list again.
 */
final class ContentFragment$2 implements LoadingHelper.LoadingRetryListener {
    final ContentFragment fragment;

    ContentFragment$2(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void clickRefresh() {
        fragment.presenter.requestData(2022);
    }
}
