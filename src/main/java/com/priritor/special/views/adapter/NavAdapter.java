/*
 * RecyclerView adapter for the mall's channel row. Each Holder is inflated from item_dianbao_nav
 * and finds its icon and name views once. Binding loads the icon through the shared image loader
 * and sets the name. setData copies the given channels into the adapter's own list and refreshes
 * every row. The click handler reads the listener field at tap time, so a listener set after
 * binding still receives taps.
 */
package com.priritor.special.views.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.zaipingshan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's nav channels: icon and name of each; a tap hands the channel to the click listener.
 */
public class NavAdapter extends RecyclerView.Adapter<NavAdapter.Holder> {

    public interface NavClickListener {
        void onNavClick(View view, RobotMallIndexInfo.NavsBean data);
    }

    private final Activity activity;
    /**
     * Owned by the adapter; a null list given to setData leaves it empty.
     */
    private final List<RobotMallIndexInfo.NavsBean> navs = new ArrayList<RobotMallIndexInfo.NavsBean>();
    private NavClickListener listener;

    public NavAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<RobotMallIndexInfo.NavsBean> list) {
        navs.clear();
        if (list != null) {
            navs.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnNavClickListener(NavClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_dianbao_nav, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click handler reports the channel bound here; a later rebind of the holder
        // sets a new handler with its new channel.
        final RobotMallIndexInfo.NavsBean bean = navs.get(position);
        ImageLoadHelper.imageLoader.displayImage(bean.getImg(), holder.icon, ImageLoadHelper.goodsOptions);
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the tapped row view along with its channel.
                    listener.onNavClick(v, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return navs.size();
    }

    /**
     * Keeps the looked-up views so each bind skips findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_nav_icon);
            name = (TextView) itemView.findViewById(R.id.tv_nav_name);
        }
    }
}
