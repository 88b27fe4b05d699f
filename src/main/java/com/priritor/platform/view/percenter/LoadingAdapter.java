/*
 * Abstract RecyclerView adapter over a list whose entries also encode special rows: a null entry
 * is the load-more row, and a SubscribeInfo whose hint flag is on is a bottom-hint row.
 * SubscribeInfo entries with the flag off are data rows, which subclasses create and bind through
 * createItemHolder and bindItemHolder. The constructor reads the RecyclerView's layout manager, so
 * that manager must be set before the adapter is built. For a grid, the constructor makes special
 * rows span the full width. removeLoadingItem drops a trailing null entry and clears isLoading,
 * changing the shared list in place.
 */
package com.priritor.platform.view.percenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priritor.platform.module.SubscribeInfo;
import com.zaipingshan.R;

import java.util.List;

/**
 * 基本数据适配器
 */
public abstract class LoadingAdapter<T> extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so removeLoadingItem also changes the list the caller passed in.
     */
    private List<T> items; // 数据
    /**
     * Public so callers can mark a load as running; in this class it is only reset to false, by
     * removeLoadingItem.
     */
    public boolean isLoading = false; // 数据是否还在加载中
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private boolean loadMoreEnabled = true; // 是否开启加载更多数据
    private LoadingHolder loadingHolder;  //加载更多布局
    private BottomHintHolder bottomHintHolder; //底部提示布局
    private boolean hasMore; //是否有更多数据

    public LoadingAdapter(RecyclerView recyclerView, List<T> items) {
        this.items = items;
        this.recyclerView = recyclerView;
        // 获取到当前RecycleView的LayoutManager
        final RecyclerView.LayoutManager layoutManager = recyclerView
                .getLayoutManager();
        // Only logs and carries on; with a null manager neither the grid nor the staggered setup
        // below runs.
        if (layoutManager == null) {
            Log.e("BaseLoadingAdapter", "LayoutManager 为空,请先设置 recycleView.setLayoutManager(...)");
        }
        // 对GridLayoutManager的情况，修改加载更多的行为
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public final int getSpanSize(int position) {
                            // With a span count of 3, a data row takes 1 of the 3 cells, while a
                            // loading or hint row takes all 3 and so fills its own line.
                            return getItemViewType(position) == VIEW_TYPE_ITEM ? 1
                                    : gridLayoutManager.getSpanCount(); // 非数据条目占据一行
                        }
                    });
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final boolean isHasMore() {
        return hasMore;
    }

    /**
     * 移除加载更多条目
     */
    public final void removeLoadingItem() {
        // Acts only when the last entry is null, the loading placeholder; an empty list or a real
        // trailing item leaves the list and isLoading untouched.
        if (items.size() > 0 && items.get(items.size() - 1) == null) {
            // 标示数据未在加载
            isLoading = false;
            int position = items.size() - 1;
            items.remove(position); // 移除最后一条
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        // Stays -1 for a non-null entry that is not a SubscribeInfo.
        int type = -1;
        if (item == null) {
            type = VIEW_TYPE_LOADING;
        } else if (item instanceof SubscribeInfo) {
            SubscribeInfo subscribeInfo = (SubscribeInfo) item;
            if (subscribeInfo.isShowSubHint()) {
                type = VIEW_TYPE_BOTTOM_HINT;
            } else {
                type = VIEW_TYPE_ITEM;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than item or loading, including -1, reaches the else branch and gets the
        // bottom-hint layout.
        if (viewType == VIEW_TYPE_ITEM) {
            holder = createItemHolder(parent);
        } else if (viewType == VIEW_TYPE_LOADING) {
            // 创建布局
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.interest_loadding, parent, false);
            // The field keeps only the most recently created holder of this kind.
            loadingHolder = new LoadingHolder(view);
            holder = loadingHolder;
        } else {
            // 创建布局
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.bottom_hint, parent, false);
            bottomHintHolder = new BottomHintHolder(view);
            holder = bottomHintHolder;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading and hint rows are not bound, so they show their inflated layouts unchanged.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            bindItemHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /******
     * 以下为条目类型------------------------------------
     **/
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;
    public static final int VIEW_TYPE_BOTTOM_HINT = 2;

    // 加载更多
    private final class LoadingHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;
        public LinearLayout loadingLayout;

        public LoadingHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView
                    .findViewById(R.id.progress_loading);
            loadingText = (TextView) itemView
                    .findViewById(R.id.tv_loading);
            loadingLayout = (LinearLayout) itemView
                    .findViewById(R.id.lly_loading);
        }
    }

    private final class BottomHintHolder extends RecyclerView.ViewHolder {
        public TextView hint1;
        public TextView hint2;

        public BottomHintHolder(View itemView) {
            super(itemView);
            hint1 = (TextView) itemView
                    .findViewById(R.id.tv_add_hint1);
            hint2 = (TextView) itemView
                    .findViewById(R.id.tv_add_hint2);
        }
    }

    /**
     * Called only for VIEW_TYPE_ITEM rows from onCreateViewHolder.
     */
    public abstract RecyclerView.ViewHolder createItemHolder(
            ViewGroup parent);

    /**
     * The position indexes the same list that holds the placeholder entries, so subclasses read
     * their data with items at that index.
     */
    public abstract void bindItemHolder(RecyclerView.ViewHolder holder,
                                        int position);
}
