package com.alibaba.android.vlayout;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for vlayout's DelegateAdapter: shows its sections (each an Adapter with the
 * LayoutHelper it is laid out by) one after the other in a VirtualLayoutManager. The sections
 * share their view types (one view type is always one kind of view).
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One section of a DelegateAdapter. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<Adapter>();
    private final SparseArray<Adapter> adapterOfType = new SparseArray<Adapter>();
    private final int[] found = new int[1];

    /**
     * hasConsistItemType is ignored in this stub and view types are always shared, unlike vlayout,
     * which keeps sections' types apart when it is false.
     */
    public DelegateAdapter(final VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Adapter adapter = find(position);
                return adapter == null ? layoutManager.getSpanCount()
                        : adapter.onCreateLayoutHelper().getSpanSize(layoutManager.getSpanCount());
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
    }

    public void removeAdapter(Adapter adapter) {
        adapters.remove(adapter);
    }

    public void clear() {
        adapters.clear();
    }

    /** The section that shows position; found[0] becomes the position within it. */
    private Adapter find(int position) {
        for (Adapter adapter : adapters) {
            int count = adapter.getItemCount();
            if (position < count) {
                found[0] = position;
                return adapter;
            }
            position -= count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = find(position);
        int type = adapter.getItemViewType(found[0]);
        adapterOfType.put(type, adapter);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapterOfType.get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Adapter adapter = find(position);
        adapter.onBindViewHolder(holder, found[0]);
    }
}
