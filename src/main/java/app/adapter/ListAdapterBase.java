package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the news-like lists: rows are made by createItemView once and filled by bindItemView on
 * every show; the row's parts are kept in its BaseViewHolder (the view's tag).
 */
public abstract class ListAdapterBase extends BaseAdapter {

    /** One row's data. */
    public interface Item {
        List<String> image();

        String description();

        String date();

        String source();

        String title();
    }

    /** The parts of a row and the item it shows. */
    public static class BaseViewHolder {
        public ImageView image;
        public TextView dateView;
        public TextView sourceView;
        public TextView titleView;
        public TextView descriptionView;
        public Item item;
        public String summary;
    }

    protected final List<Item> items = new ArrayList<Item>();
    protected int itemWidth;
    protected int itemHeight;
    private final LayoutInflater inflater;
    private final int screenWidth;

    public ListAdapterBase(Context context) {
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Layout type 1 shows a thumbnail of a third of the screen, 4:3; any other type shows none. */
    public void setLayoutType(int layoutType) {
        // Integer math on the screen width: 1080 px gives 360 x 270. Other types give 0 x 0.
        itemWidth = layoutType == 1 ? screenWidth / 3 : 0;
        itemHeight = itemWidth * 3 / 4;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // createItemView must store the holder as the new view's tag, because bindItemView
            // gets its holder from there.
            view = createItemView(position, null, new BaseViewHolder());
        }
        // Runs for new and recycled rows alike.
        bindItemView(position, (BaseViewHolder) view.getTag());
        return view;
    }

    protected View inflate(int layoutId) {
        // Inflated without a parent, so the layout_ attributes of the layout's root are not
        // applied.
        return inflater.inflate(layoutId, null);
    }

    /** The text of an HTML snippet ("" for none). */
    protected static String stripHtml(String html) {
        // Tags are dropped and the ends trimmed: "<b> Hi </b>" gives "Hi".
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    /** Called when a row's holder is filled. */
    protected void updateHolder(BaseViewHolder holder) {
    }

    /**
     * Package-private: only subclasses in this package can implement these two.
     */
    abstract View createItemView(int position, View convertView, BaseViewHolder holder);

    abstract void bindItemView(int position, BaseViewHolder holder);
}
