/*
 * Lists VIP price options as selectable labels in a RecyclerView, drawing the selected one red on
 * a red frame and the rest black on a gray frame. Selection lives in each price bean's selected
 * flag. The constructor selects the first option, and a tap moves the selection before calling the
 * listener. Each row's position is kept in its view tag, which onClick reads back, since this
 * adapter listens for every row.
 */
package app.vip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.module.ChannelPayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员价格Adapter
 */
public final class VipPriceAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;

    private List<ChannelPayInfo.VipPriceInfo> prices = new ArrayList<ChannelPayInfo.VipPriceInfo>();

    private OnItemClickListener listener = null;

    public VipPriceAdapter(Context context, List<ChannelPayInfo.VipPriceInfo> datas) {
        this.context = context;
        // Uses the caller's list, so the flags set here are seen by anyone holding the same beans.
        // An empty list throws at selectItem(0).
        this.prices = datas;
        // default select first
        selectItem(0);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return prices.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.depu_vip_mouth_item, viewGroup, false);
        RecyclerView.ViewHolder holder = new PriceViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder mHolder = (PriceViewHolder) holder;
        ChannelPayInfo.VipPriceInfo data = prices.get(position);
        // Read back in onClick to find the tapped option.
        mHolder.itemView.setTag(position);
        mHolder.typeText.setText(data.getType());
        if (data.isSelected()) {
            mHolder.typeText.setTextColor(context.getResources().getColor(R.color.red));
            mHolder.typeText.setBackgroundResource(R.drawable.ydy_depu_red_frame);
        } else {
            mHolder.typeText.setTextColor(context.getResources().getColor(R.color.black));
            mHolder.typeText.setBackgroundResource(R.drawable.ydy_depu_gray_frame);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ChannelPayInfo.VipPriceInfo data);
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            int position = (int) v.getTag();
            ChannelPayInfo.VipPriceInfo data = prices.get(position);
            // Only the flags change here and the adapter does not redraw, so the listener must
            // refresh it. With no listener set, a tap changes nothing.
            selectItem(position);
            listener.onItemClick(v, data);
        }
    }

    private void selectItem(int position) {
        // Clears every flag before setting one, so at most one option is selected. Tapping index 2
        // of three leaves only index 2 selected.
        for (ChannelPayInfo.VipPriceInfo price : prices) {
            price.setSelected(false);
        }
        prices.get(position).setSelected(true);
    }

    final class PriceViewHolder extends RecyclerView.ViewHolder {

        private TextView typeText;

        public PriceViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

}
