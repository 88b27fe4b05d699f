package com.priritor.platform.fragment;

import android.widget.AbsListView;

/**
 * Tells the page whether the list sits at its top (then the page's top panel may be dragged).
 */
final class ContentFragment$1 implements AbsListView.OnScrollListener {
    final ContentFragment fragment;

    ContentFragment$1(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.listener != null) {
            fragment.listener.onStateChanged(firstVisibleItem == 0
                    && (view.getChildCount() == 0 || view.getChildAt(0).getTop() >= 0));
        }
    }
}
