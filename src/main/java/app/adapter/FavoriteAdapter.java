/*
 * Feeds a list of saved favorites that can end with a load-more row and can switch into an editing
 * mode. getCount and getView add the load-more row at the end only while hasMore is set and
 * editing is off, and hand that row to the owning fragment through attachLoadMore. Data rows pick
 * a layout from the item's layout type, with a sized picture only for type 1. Each row's button
 * carries a DeleteHelper tag and forwards clicks to the fragment. setEditable and setHasMore
 * change these modes and refresh the list, while the data setters and removeItem leave refreshing
 * to the caller.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.fragment.FavoriteFragment;
import com.veldania.priritor.im.util.ImageOptions;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.Favorite;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: setFavorites and addFavorites copy elements in, while getFavorites
     * returns this same live list.
     */
    private List<Favorite> favorites = new ArrayList<Favorite>();
    protected LayoutInflater inflater;
    protected int itemWidth;
    protected int itemHeight;
    private int screenWidth;
    private boolean hasMore;
    /**
     * True outside editing mode; setEditable stores the inverse of its argument.
     */
    private boolean notEditing = true;

    private FavoriteFragment ui;

    private Context context;

    public FavoriteAdapter(final FavoriteFragment fragment) {
        super();
        ui = fragment;

        this.context = fragment.getActivity();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        screenWidth = IntentUtils.getScreenWidth(context);
        // Three columns across the screen, less a 48 dip margin, with a 3:2 width-to-height ratio.
        // Example: on a 1080 px screen where dip2px gives 144 px, the width is (1080 - 144) / 3 =
        // 312 and the height is 312 * 2 / 3 = 208.
        itemWidth = (screenWidth - DensityUtils.dip2px(context, 48.0F)) / 3;
        itemHeight = itemWidth * 2 / 3;
    }

    public void addFavorites(List<Favorite> dataInfo) {
        // Appends without notifying, so the caller must call notifyDataSetChanged for the list to
        // redraw.
        favorites.addAll(dataInfo);
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites.clear();
        this.favorites.addAll(favorites);
    }

    public List<Favorite> getFavorites() {
        return favorites;
    }

    @Override
    public int getCount() {
        int count = favorites.size();
        // A load-more row is appended only when hasMore is set and the list is not being edited.
        if (hasMore && notEditing) {
            count = count + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Valid only below favorites.size(); the load-more position has no item here.
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter returns 0 here, so the load-more position, which has no data item, reports
        // type 0.
        int typeCount = super.getItemViewType(position);
        int len = favorites.size();
        if (position < len) {
            // The layout type from the data must stay between 0 and 4 to fit getViewTypeCount.
            // Only 0 and 1 have their own layouts here; any other type uses the layout without a
            // picture.
            typeCount = favorites.get(position).getFavoriteLayoutType();
        }
        return typeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount already includes the extra row, so getCount() - 1 is the load-more position,
        // equal to favorites.size().
        if (hasMore && position == getCount() - 1 && notEditing) {
            convertView = inflater.inflate(R.layout.load_more, null);
            ui.attachLoadMore(convertView);

        } else {
            Favorite currFav = favorites.get(position);
            ViewHolder holder = null;
            int layoutType = getItemViewType(position);

            // The list recycles views by view type, so a recycled view already has the right
            // layout; a view without a ViewHolder tag is inflated anew instead of being reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                // Inflate new view
                switch (layoutType) {
                    case 0:
                        convertView = inflater.inflate(R.layout.favorite_list_item_nopic, null);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.favorite_list_item_pic1, null);
                        // Only the picture layout has an image view; holder.image stays null for
                        // the other layouts, which is why the image is loaded only for type 1
                        // below.
                        holder.image = (ImageView) convertView.findViewById(R.id.favourite_list_item_image);

                        RelativeLayout.LayoutParams params01 = (RelativeLayout.LayoutParams) holder.image
                                .getLayoutParams();
                        params01.width = itemWidth;
                        params01.height = itemHeight;
                        holder.image.setLayoutParams(params01);
                        break;
                    default:
                        convertView = inflater.inflate(R.layout.favorite_list_item_nopic, null);
                        break;
                }

                holder.title = (TextView) convertView.findViewById(R.id.favourite_list_item_title);
                holder.source = (TextView) convertView.findViewById(R.id.favourite_list_item_source);
                holder.button = (ImageButton) convertView.findViewById(R.id.item_button);

                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();

            if (currFav != null) {

                if (layoutType == 1) {

                    PhotoUtils.display(PhotoUtils.UriType.HTTP, (currFav != null ? currFav.image() : ""), holder.image,
                            ImageOptions.forResource(R.drawable.default_small));
                }
                holder.title.setText(currFav.title());
                if (!ObjectUtils.isEmpty((Object) currFav.source())) {
                    holder.source.setVisibility(View.VISIBLE);
                    holder.source.setText(currFav.source());
                } else {
                    holder.source.setVisibility(View.INVISIBLE);
                }

                // The helper records this row's url, position, data type and blog id on the
                // button, so the fragment's onClick receives a view that identifies the tapped
                // favorite; the position is the one at bind time.
                DeleteHelper delHelper = new DeleteHelper();
                delHelper.url = currFav.url();
                delHelper.position = position;
                delHelper.dataType = currFav.getDataType();
                delHelper.blogId = currFav.getBlogId();
                holder.button.setTag(delHelper);

                // The delete buttons show while the list is being edited.
                if (!notEditing) {
                    holder.button.setVisibility(View.VISIBLE);
                } else {
                    holder.button.setVisibility(View.GONE);
                }
                holder.button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ui.onClick(v);
                    }
                });
            }

        }
        return convertView;
    }

    /**
     * Cached container views
     */
    public static final class ViewHolder {
        TextView title;
        TextView source;
        ImageButton button;
        ImageView image;
    }

    /**
     * Item info set as the tag of the item's button
     */
    public final class DeleteHelper {
        public String url;
        public int position;
        public int dataType;
        public long blogId;
    }

    /**
     * Turning editing on drops the load-more row from getCount and shows the delete buttons; the
     * refresh redraws every visible row in the new mode.
     */
    public void setEditable(boolean favouriteEdit) {
        notEditing = !favouriteEdit;
        this.notifyDataSetChanged();
    }

    /**
     * Later items move down one place, so the positions held by button tags match again only after
     * the caller notifies the list and the rows are rebound.
     */
    public void removeItem(int index) {
        this.favorites.remove(index);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.notifyDataSetChanged();
    }
}
