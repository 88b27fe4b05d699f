package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A refreshable view T that the user pulls down to refresh (SwipeRefreshLayout does the gesture).
 * In PULL_UP_TO_REFRESH mode (or BOTH) reaching the end of the content asks the refresh listener
 * instead; the load-more listener is asked whenever the end is reached.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH, DISABLED
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A listener told apart: pull down at the top, or the end reached in pull-up mode. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLoadMoreListener<V extends View> {
        void onLoadMore(PullToRefreshBase<V> refreshView);
    }

    /** Told of the scrolling of the refreshable list, with the view that wraps it. */
    public interface OnScrollListener {
        void onScroll(PullToRefreshBase refreshView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(PullToRefreshBase refreshView, int scrollState);
    }

    /**
     * Made in this constructor through createRefreshableView, before any subclass field is set, so
     * that method must not read those fields.
     */
    private final T refreshableView;
    private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
    private OnRefreshListener<T> onRefreshListener;
    private OnLoadMoreListener<T> onLoadMoreListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout's own listener, set only here; this class's setOnRefreshListener overloads
        // just store. The plain listener wins over the two-way one, and with neither the spinner
        // stops at once.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullToRefreshBase.this);
                } else if (onRefreshListener2 != null) {
                    onRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Only PULL_DOWN_TO_REFRESH and BOTH keep the pull gesture; PULL_UP_TO_REFRESH leaves only
        // the end of the content.
        setEnabled(mode == Mode.PULL_DOWN_TO_REFRESH || mode == Mode.BOTH);
    }

    /**
     * Both kinds may be set, and a pull asks only this one when it is.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** Told when the last item of the content came into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private OnLastItemVisibleListener lastItemVisibleListener;

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener<T> listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Texts of the pull header for a mode: last update, pull, refreshing and release. The spinner
     * that stands for the header here shows no text, so they are only kept.
     */
    private final java.util.Map<String, CharSequence> labels = new java.util.HashMap<String, CharSequence>();

    public void setLastUpdatedLabel(CharSequence label) {
        labels.put("lastUpdated", label);
    }

    public void setPullLabel(String label, Mode mode) {
        // Keys join the text and the mode, e.g. "pullBOTH"; a later label for the same mode
        // replaces it.
        labels.put("pull" + mode, label);
    }

    public void setRefreshingLabel(String label, Mode mode) {
        labels.put("refreshing" + mode, label);
    }

    public void setReleaseLabel(String label, Mode mode) {
        labels.put("release" + mode, label);
    }

    /** Starts a refresh as a pull would: the spinner shows and the refresh listener is asked. */
    public void setRefreshing() {
        // The layout's setRefreshing(true) tells no listener, so this does; with none, the spinner
        // turns until onRefreshComplete.
        setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    /** Ends the refresh that a pull started: the spinner goes. */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    /** The subclass calls this when the end of its content came into view. */
    protected void onEndReached() {
        // Order: last-item listener, refresh listeners, then load more. With both refresh
        // listeners set, both hear of one end.
        if (lastItemVisibleListener != null) {
            lastItemVisibleListener.onLastItemVisible();
        }
        // In PULL_DOWN_TO_REFRESH or DISABLED mode only the first and the last listeners hear of
        // the end.
        if ((mode == Mode.PULL_UP_TO_REFRESH || mode == Mode.BOTH) && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if ((mode == Mode.PULL_UP_TO_REFRESH || mode == Mode.BOTH) && onRefreshListener2 != null) {
            onRefreshListener2.onPullUpToRefresh(this);
        }
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
