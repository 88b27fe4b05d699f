/*
 * Feeds a settings-style list where each MineListInfo is one of two kinds of row. A type 1 row is
 * a detail row with icon, title, content text or content image, and arrow. Any other row is
 * inflated from discover_group_item, and nothing is bound to it. getViewTypeCount and
 * getItemViewType tell the ListView which kind each row is, so a recycled view only goes back to a
 * row of the same kind and the holder read from its tag matches.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.module.MineListInfo;

import java.util.List;

public final class MineListAdapter extends BaseAdapter {
    private List<MineListInfo> mineList;
    private Context context;

    public MineListAdapter(Context c, List<MineListInfo> listInfos) {
        this.context = c;
        mineList = listInfos;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mineList.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the MineListInfo at that position.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        // Any type other than 1 falls to view type 0.
        if (mineList.get(position).getType() == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list no view is built and null is returned.
        if (mineList != null && !mineList.isEmpty()) {
            final MineListInfo mineListInfo = mineList.get(position);

            // For type 0 rows the holder is stored with every field null. It is never read for
            // them, because the binding below runs only for type 1.
            MineViewHolder holder = null;
            final int itemType = getItemViewType(position);
            if (convertView == null) {
                holder = new MineViewHolder();
                final LayoutInflater mInflater = LayoutInflater.from(context);
                if (itemType == 1) {

                    convertView = mInflater.inflate(R.layout.mine_listview_item, parent, false);
                    // title textview

                    holder.titleView = (TextView) convertView.findViewById(R.id.mine_listview_item_txtTitle);
                    // content textview

                    holder.contentView = (TextView) convertView
                            .findViewById(R.id.mine_listview_item_txtContent);
                    // ImageView
                    holder.iconView = (ImageView) convertView.findViewById(R.id.mine_listview_item_img);
                    // RightArrow
                    holder.arrowView = (ImageView) convertView
                            .findViewById(R.id.mine_listview_item_imgRightArrow);
                    holder.contentIcon = (ImageView) convertView.findViewById(R.id.mine_listview_item_imgContent);
                } else {
                    convertView = mInflater.inflate(R.layout.discover_group_item, parent, false);
                }
                convertView.setTag(holder);
            } else {
                holder = (MineViewHolder) convertView.getTag();
            }
            // Only detail rows are bound; rows of the other layout show whatever that layout
            // contains.
            if (itemType == 1) {
                // The first row shows the content image instead of content text, and every other
                // detail row shows text. Both views get their visibility set each time, because a
                // recycled row may have shown the other state.
                if (position == 0) {
                    holder.contentView.setVisibility(View.GONE);
                    holder.contentIcon.setVisibility(View.VISIBLE);
                    holder.contentIcon.setBackgroundResource(R.drawable.mine_icon_personinfo_content);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentIcon.setVisibility(View.GONE);
                    holder.contentView.setText(mineListInfo.getContent());
                }
                holder.titleView.setText(mineListInfo.getTitle());
                holder.iconView.setImageResource(mineListInfo.getImgId());
                holder.arrowView.setBackgroundResource(R.drawable.mine_arrow_gray);
            }
            return convertView;
        } else {
            return null;
        }
    }

    final class MineViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView contentView;
        ImageView arrowView;
        ImageView contentIcon;
    }

}
