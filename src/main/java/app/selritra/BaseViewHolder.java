/*
 * Base for the list's view holders: it keeps the row view and its Context for subclasses, and each
 * subclass fills the row from one item in bind.
 */
package app.selritra;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected View itemView;
    SparseArray<View> views;
    protected Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = itemView.getContext();
        this.views = new SparseArray<>();
    }

    public abstract void bind(T t);
}
