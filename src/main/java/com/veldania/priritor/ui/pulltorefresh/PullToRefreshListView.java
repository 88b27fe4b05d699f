package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. Its list starts with an empty header row of its own (the pull header's
 * place), which the callers count in the list's positions and scroll counts. The end counts as reached
 * once when the last row comes into view with a row count not yet seen there, so one end asks for one
 * more page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener scrollListener;
    private PullToRefreshBase.OnScrollListener pullScrollListener;
    /**
     * The row count at which the end was last reported; -1 for none, set back by
     * onRefreshComplete.
     */
    private int endCount = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outside scroll listeners are kept in fields, since this listener is the list's only one.
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (pullScrollListener != null) {
                    pullScrollListener.onScrollStateChanged(PullToRefreshListView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
                if (pullScrollListener != null) {
                    pullScrollListener.onScroll(PullToRefreshListView.this, first, visible, total);
                }
                // A list holding only the header row never ends. With 1 header and 20 rows, total
                // 21 reports once; the next report needs a new count, such as 41 after a page, or
                // a completed refresh.
                if (total > getRefreshableView().getHeaderViewsCount() && first + visible >= total && total != endCount) {
                    endCount = total;
                    onEndReached();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Not selectable, and it takes position 0, so an item click's position is the adapter's
        // index plus 1.
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnPullScrollListener(PullToRefreshBase.OnScrollListener listener) {
        pullScrollListener = listener;
    }

    /** Gives the time of the last refresh, shown as the header's last-update label. */
    public interface TimeRefreshListener {
        String getLastRefreshTime();
    }

    private TimeRefreshListener timeRefreshListener;

    public void setTimeRefreshListener(TimeRefreshListener listener) {
        timeRefreshListener = listener;
    }

    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (timeRefreshListener != null) {
            setLastUpdatedLabel(timeRefreshListener.getLastRefreshTime());
        }
        // So a refresh that leaves the same row count can report the end again.
        endCount = -1;
    }
}
