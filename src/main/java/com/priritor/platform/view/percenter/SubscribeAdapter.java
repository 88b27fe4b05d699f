/*
 * Binds subscription keywords into grid cells and pages in more entries as the user scrolls. The
 * constructor's scroll listener watches the last visible position. When that position is the
 * list's last item, LoadingAdapter reports more, and no load is running, it flags loading, appends
 * a null placeholder for the loading row and asks the listener for the next page. finishLoadMore
 * removes the placeholder. The same list object is kept here and passed to LoadingAdapter, so
 * changes to it are seen by both.
 */
package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.platform.module.SubscribeInfo;
import com.zaipingshan.R;

import java.util.List;

/**
 * The cells of a user's subscription grid, each with its keyword. When the last cell comes into
 * view and there is more, a loading row is added and the listener asked for more.
 */
public class SubscribeAdapter extends LoadingAdapter<SubscribeInfo> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Activity activity;
    private final List<SubscribeInfo> items;
    private OnLoadMoreListener loadMoreListener;

    public SubscribeAdapter(Activity activity, RecyclerView recyclerView, final List<SubscribeInfo> items) {
        super(recyclerView, items);
        this.activity = activity;
        this.items = items;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only LinearLayoutManager and its subclasses, GridLayoutManager included, report
                // a last visible position; an empty list never starts a load.
                if (!(manager instanceof LinearLayoutManager) || items == null || items.isEmpty()) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                // isLoading blocks a second request while the placeholder is in the list; with 10
                // items, the load starts when position 9 comes into view.
                if (isHasMore() && !isLoading && loadMoreListener != null && last == items.size() - 1) {
                    isLoading = true;
                    // The placeholder is added before the listener is called, so the loading row
                    // is in the list while the request runs.
                    items.add(null);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Drops the loading row once the next page has come. */
    public void finishLoadMore() {
        removeLoadingItem();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_subscribe, parent, false);
        // An anonymous holder is enough, because binding looks up the text view on every call.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv)).setText(items.get(position).getKeyword());
    }
}
