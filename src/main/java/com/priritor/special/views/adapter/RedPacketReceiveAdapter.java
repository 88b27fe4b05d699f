/*
 * Lists a red packet's receivers. Each row is inflated from item_red_packet_receive; binding loads
 * the avatar with displayOptions rather than the goods options used for mall pictures, then sets
 * nickname, time and amount from the bean. The adapter holds the caller's list, not a copy.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.special.models.RedPacketDetailInfo;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.zaipingshan.R;

import java.util.List;

/**
 * The receivers of a red packet: avatar, name, time and amount of each.
 */
public class RedPacketReceiveAdapter extends RecyclerView.Adapter<RedPacketReceiveAdapter.Holder> {

    private final Context context;
    private final List<RedPacketDetailInfo.ReceivelistBean> list;

    public RedPacketReceiveAdapter(Context context, List<RedPacketDetailInfo.ReceivelistBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_red_packet_receive, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RedPacketDetailInfo.ReceivelistBean bean = list.get(position);
        // displayOptions, not goodsOptions, is used for the avatar here.
        ImageLoadHelper.imageLoader.displayImage(bean.getImage(), holder.icon, ImageLoadHelper.displayOptions);
        holder.name.setText(bean.getNickname());
        holder.time.setText(bean.getTime());
        holder.amount.setText(bean.getAmount());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an exception.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the four views once when the row is created, so binding only fills them.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, time, amount;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.rp_receive_icon);
            name = (TextView) itemView.findViewById(R.id.rp_receive_name);
            time = (TextView) itemView.findViewById(R.id.rp_receive_time);
            amount = (TextView) itemView.findViewById(R.id.rp_receive_amount);
        }
    }
}
