/*
 * Shows activity entries as rows with a cover image and a title in a RecyclerView, and reports a
 * tap on a row to a registered listener. setActs replaces the backing list and redraws.
 * onBindViewHolder fills each row and stores the row's position in its view tag. The adapter
 * itself is the click listener for every row, and onClick turns that tag back into an entry.
 */
package app.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.i1898.net.module.I1898ActListBean;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动列表Adapter
 */
public final class ActivityListAdapter extends RecyclerView.Adapter implements  View.OnClickListener {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before setActs is called. setActs swaps in the
     * caller's list reference, so passing null makes getItemCount throw.
     */
    private ArrayList<I1898ActListBean.ActBean> acts;
    private final DisplayImageOptions options;
    private OnActivityClickListener listener;


    public ActivityListAdapter(Context context) {
        this.context = context;
        acts = new ArrayList<>();

        // One option set is shared by every row. The gray drawable covers loading, an empty URL
        // and failure, images are cached in memory and on disk, and RGB_565 decodes bitmaps
        // without alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_gray)
                .showImageForEmptyUri(R.drawable.default_gray)
                .showImageOnFail(R.drawable.default_gray)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

    }


    public final void setActs(ArrayList<I1898ActListBean.ActBean> acts) {
        this.acts = acts;
        notifyDataSetChanged();
    }

    public interface OnActivityClickListener {
        void onActivityClick(View v, I1898ActListBean.ActBean bean);
    }

    public final void setOnActivityClickListener(OnActivityClickListener businessOrganClickListener) {
        this.listener = businessOrganClickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.i1898_item_event, viewGroup, false);
        RecyclerView.ViewHolder holder = new ActivityViewHolder(view);
        // Every row shares this listener, so onClick must find the entry from the view's tag
        // rather than from a captured position.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityViewHolder holder = (ActivityViewHolder) viewHolder;

        I1898ActListBean.ActBean act = acts.get(position);
        String url = act.getCover();
        // Requests the same cover through ImageLoader with the options held by InCommunityActivity
        // and no listener, before displaying it in the row with this adapter's options.
        ImageLoader.getInstance().loadImage(url, InCommunityActivity.options, null);
        ImageLoader.getInstance().displayImage(url,holder.coverView,options);
        String title = act.getTitle();
        holder.titleView.setText(title);
        // Overwritten on each bind, so a recycled row reports the entry it was last bound to.
        holder.itemView.setTag(position);

    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemCount() {
        return acts.size();
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            // Tags that ObjectUtils.isEmpty reports as empty are ignored. Otherwise the tag is
            // unboxed to the bound position and that entry is passed on.
            if (!ObjectUtils.isEmpty(v.getTag())) {
                int position = (int) v.getTag();
                I1898ActListBean.ActBean bean  = acts.get(position);
                if(acts != null) {
                    listener.onActivityClick(v, bean);
                }
            }
        }
    }

    final class ActivityViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_business_channel_logo);
            titleView = (TextView) itemView.findViewById(R.id.title_1);
        }
    }
}
