/*
 * Shows one tile per GarleRenItemData plus a trailing "more" tile, each a fifth of the screen
 * width, with a logo and an abbreviated organization name. Binding stores each tile's position as
 * its view tag. The adapter is the click listener of every tile and uses that tag to hand
 * OnGarleRenClickListener either the item or, for the trailing tile, null.
 */
package app.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.garleren.GarleRenUtils;
import app.device.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.priritor.platform.newsouyue.module.GarleRenItemData;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public final class GarleRenAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;

    private List<GarleRenItemData> items = new ArrayList<>();

    /**
     * This is the screen width in pixels, read once when the adapter is built; each tile gets a
     * fifth of it, so 1080 gives 216.
     */
    private int itemWidth;

    private OnGarleRenClickListener listener = null;

    public GarleRenAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        itemWidth = dm.widthPixels;
    }

    /**
     * Keeps the given list itself and sends no change notice, so the caller refreshes the adapter.
     */
    public final void setItems(List<GarleRenItemData> garleRenListData) {
        items = garleRenListData;
    }

    public final void setOnItemClickListener(OnGarleRenClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // One tile more than the items: the last is the "更多" tile.
        return items.size() + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_home_big_app, parent, false);

        ViewGroup.LayoutParams rlp = v.getLayoutParams();
        // Integer division drops the remainder; a width of 1082 gives 216, so five tiles cover
        // 1080.
        rlp.width = itemWidth / 5;
        v.setLayoutParams(rlp);

        RecyclerView.ViewHolder holder = new GarleRenHolder(v);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GarleRenHolder garleRenHolder = (GarleRenHolder) holder;
        if (position < items.size()) {
            GarleRenItemData garleRenItemData = items.get(position);
            // The logo URL is first requested with the community screen's options and no listener,
            // then displayed in the tile with largeIconOptions.
            ImageLoader.getInstance().loadImage(garleRenItemData.getLogo_url(),
                    InCommunityActivity.options, null);
            ImageLoadHelper.imageLoader.displayImage(garleRenItemData.getLogo_url(),
                    garleRenHolder.logoView, ImageOptions.largeIconOptions);
            garleRenHolder.titleView.setText(GarleRenUtils.abbreviateName(garleRenItemData.getOrganization()));
        } else {
            // Only position items.size() reaches this branch, because the count is one more than
            // the list size.
            garleRenHolder.logoView.setImageResource(R.drawable.icon_home_big_app_list_more_selector);
            garleRenHolder.titleView.setText("更多");
        }
        // onClick reads this tag, so it is set on every bind; a recycled view gets its new
        // position here.
        garleRenHolder.itemView.setTag(position);
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer set in onBindViewHolder; with no listener set, clicks are
            // ignored.
            int position = (Integer) v.getTag();
            if (position < items.size()) {
                GarleRenItemData garleRenItemData = items.get(position);
                // A null entry in the list is skipped, so listeners get null data only from the
                // trailing tile.
                if(garleRenItemData != null) {
                    listener.onItemClick(v, garleRenItemData);
                }
            } else {
                listener.onItemClick(v, null);
            }
        }
    }

    final class GarleRenHolder extends RecyclerView.ViewHolder {

        private ImageView logoView;
        private TextView titleView;

        public GarleRenHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView
                    .findViewById(R.id.iv_big_app_logo);
            titleView = (TextView) itemView
                    .findViewById(R.id.tv_big_app_title);
        }

    }

    public interface OnGarleRenClickListener {

        public void onItemClick(View view, GarleRenItemData data);

    }
}
