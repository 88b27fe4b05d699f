/*
 * Builds and fills news rows on top of ListAdapterBase. createItemView inflates the common list
 * row, sizes and indents its image, and stores its views in the holder. bindItemView relies on
 * those holder views to write an item's summary, picture, date, source and title, and ends with
 * updateHolder.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ObjectUtils;

public final class NewsListAdapter extends ListAdapterBase {
    private Context context;

    public NewsListAdapter(Context context) {
        super(context);
        setLayoutType(1);
        this.context = context;
    }

    @Override
    final View createItemView(int position, View convertView, BaseViewHolder holder) {
        getItemViewType(position);

        // Create new view
        View view = null;
        view = inflate(R.layout.list_item_common);
        holder.image = (ImageView) view.findViewById(R.id.iv_item_img);

        // The image takes the base class's itemWidth and itemHeight with a 20 dip left margin; the
        // cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        params01.width = itemWidth;
        params01.height = itemHeight;
        params01.setMargins(DensityUtils.dip2px(context, 20.0F), 0, 0, 0);
        holder.image.setLayoutParams(params01);

        // Set view holders
        holder.dateView = (TextView) view.findViewById(R.id.item_date);
        holder.sourceView = (TextView) view.findViewById(R.id.item_source);
        holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);

        // Optional view holders
        holder.descriptionView = (TextView) view.findViewById(R.id.tv_item_description);
        // The description is capped at two lines, on top of the character limits applied during
        // binding.
        holder.descriptionView.setMaxLines(2);

        holder.item = items.get(position);

        view.setTag(holder);
        return view;
    }

    @Override
    final void bindItemView(int position, BaseViewHolder holder) {
        // The item is stored in the holder again because a recycled holder still refers to the
        // item it was created for.
        holder.item = items.get(position);

        // Set summary as description or content
        if (items.get(position).image().size() > 0) {
            // With a picture the summary is cut to 46 characters; without one it is cut to 60 and
            // the image view is set to GONE.
            holder.summary = ObjectUtils.truncate(stripHtml(items.get(position).description()), 46);

            PhotoUtils.display(PhotoUtils.UriType.HTTP, items.get(position).image().get(0), holder.image, ImageOptions.DEFAULT_OPTIONS);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.summary = ObjectUtils.truncate(stripHtml(items.get(position).description()), 60);
            holder.image.setVisibility(View.GONE);
        }

        // A date of "0" counts as no date.
        if (TextUtils.isEmpty(items.get(position).date()) || items.get(position).date().equals("0")) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(ObjectUtils.formatTimestamp(items.get(position).date()));
        }

        if (TextUtils.isEmpty(items.get(position).source())) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(items.get(position).source());
        }

        // These null checks let binding skip a layout's missing description or title view.
        if (holder.descriptionView != null) {
            holder.descriptionView.setText(holder.summary);
        }
        if (holder.titleView != null) {
            holder.titleView.setText(items.get(position).title());
        }

        // Called after all fields are set, handing the filled holder to the base class.
        updateHolder(holder);
    }

}
