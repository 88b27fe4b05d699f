/*
 * Adapts a list of ItemModel to a RecyclerView: each item reports its view type through the shared
 * ViewHolderFactory, the same factory builds the holder for that type, and binding hands the item
 * to that holder's bind.
 */
package app.selritra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter {

    private ViewHolderFactory viewHolderFactory;
    List<ItemModel> items;

    /**
     * Every holder the factory returns is a BaseViewHolder, so the cast holds.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(viewType, parent);
    }

    public ItemAdapter(Context context, List<ItemModel> mData) {
        this.viewHolderFactory = new ViewHolderFactory(context);
        this.items = mData;
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).type(viewHolderFactory);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no position is ever asked for.
        return items != null ? items.size() : 0;
    }
}
