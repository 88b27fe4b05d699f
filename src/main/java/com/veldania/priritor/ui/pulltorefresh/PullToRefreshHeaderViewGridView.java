/*
 * Puts a HeaderGridView inside the swipe layout in BOTH mode. A scroll that comes to rest with the
 * grid's last position on screen becomes onEndReached, which reaches the refresh, pull-up and
 * load-more listeners that are set.
 */
package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A pull-to-refresh HeaderGridView: pull down at the top, or scroll to the end (pull up), asks the
 * refresh listener.
 */
public class PullToRefreshHeaderViewGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshHeaderViewGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshHeaderViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.BOTH);
        // A scroll listener set on the grid later replaces this one, and the end check stops with
        // it.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The count check keeps an empty grid out: there the last visible position is -1,
                // which equals 0 - 1.
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    onEndReached();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes go to the outer layout only; the grid gets none.
        return new HeaderGridView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
