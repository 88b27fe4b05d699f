package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * One section of a DelegateAdapter: count rows of one layout, laid out by the given helper. The
 * caller binds each row in bindItem.
 */
public class LayoutItemAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutHelper layoutHelper;
    private final int layoutId;
    /**
     * The row count is fixed when the adapter is built.
     */
    private final int count;

    public LayoutItemAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int count) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.count = count;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /** The layout is the row's view type, so sections of one layout share their rows. */
    @Override
    public int getItemViewType(int position) {
        return layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read: it always equals layoutId, so this layout is inflated.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    /**
     * Does nothing here. Override it to fill a row; otherwise the rows stay as inflated.
     */
    public void bindItem(ItemViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
