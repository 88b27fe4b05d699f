/*
 * Shows search tip strings in a RecyclerView, one text row per tip, and reports a tap with the row
 * view, its position and that tip's text. The click listener is copied into each view holder when
 * the holder is created. setListener must therefore be called before rows are built, since earlier
 * holders keep the old, possibly null, listener.
 */
package app.ellelia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaipingshan.R;

import java.util.List;

public final class ElleLiaSearchTipAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> tips;
    private OnTipClickListener listener;

    public interface OnTipClickListener {

        void onTipClick(View view, int position, String itemBean);
    }

    public ElleLiaSearchTipAdapter(Context context, List<String> tips) {
        this.context = context;
        this.tips = tips;
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_cloud_chain_search_tip, null);
        // The current listener is captured here, so changing it later does not reach this holder.
        TipViewHolder myViewHolder = new TipViewHolder(itemView, listener);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TipViewHolder myViewHolder = (TipViewHolder) holder;
        myViewHolder.tipText.setText(tips.get(position));
    }

    public final class TipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tipText;
        private OnTipClickListener listener;

        public TipViewHolder(View itemView, OnTipClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            tipText = (TextView) itemView.findViewById(R.id.tv_tip);
        }

        @Override
        public void onClick(View v) {
            // The tip text is looked up again at click time from the holder's current position
            // rather than stored when the row was bound.
            listener.onTipClick(v, getPosition(), tips.get(getPosition()));
        }
    }

    public void setListener(OnTipClickListener listener) {
        this.listener = listener;
    }

}
