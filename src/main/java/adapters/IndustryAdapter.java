/*
 * Drives a RecyclerView of industries. setData copies the given list into the adapter's own list
 * and redraws, and each bound row shows the icon by url with a gray placeholder and reports taps
 * with the item it shows.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListIndustryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The industry grid: an icon and a name for each industry (clg_industry_item); a tap tells the
 * listener which.
 */
public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.Holder> {

    public interface IndustryClickListener {
        void onIndustryClick(ChuangLianGouMainListIndustryBean data);
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding does not search the view
     * tree.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final ZSImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ZSImageView) itemView.findViewById(R.id.iv_industry_icon);
            name = (TextView) itemView.findViewById(R.id.tv_industry_name);
        }
    }

    private final Context context;
    /**
     * Owned by the adapter; the caller's list is copied, so later changes to it do not show until
     * setData is called again.
     */
    private final List<ChuangLianGouMainListIndustryBean> items = new ArrayList<ChuangLianGouMainListIndustryBean>();
    private IndustryClickListener listener;

    public IndustryAdapter(Context context) {
        this.context = context;
    }

    public void setOnIndustryClickListener(IndustryClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ChuangLianGouMainListIndustryBean> data) {
        items.clear();
        // The given list must not be null; an empty one clears the grid.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.clg_industry_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click handler keeps the item of this binding; a rebound holder gets a new
        // handler with its new item.
        final ChuangLianGouMainListIndustryBean item = items.get(position);
        holder.icon.setImageURL(item.getIndustry_icon(), ZSImageOptions.withPlaceholder(context, R.drawable.default_gray));
        holder.name.setText(item.getIndustry_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped.
                if (listener != null) {
                    listener.onIndustryClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
