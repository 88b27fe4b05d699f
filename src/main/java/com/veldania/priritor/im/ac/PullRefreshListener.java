package com.veldania.priritor.im.ac;

import android.widget.ListView;

import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;

/**
 * A pull on the chat list loads the page of older messages, until the history has ended.
 */
public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final AnXunIMChatActivity activity;

    public PullRefreshListener(AnXunIMChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.reachedHistoryEnd) {
            // There is no older page, so the pull ends at once instead of waiting for a load.
            refreshView.onRefreshComplete();
        } else {
            activity.loadMoreHistory();
        }
    }
}
