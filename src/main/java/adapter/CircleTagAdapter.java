/*
 * Shows a list of tags, one row per tag, each with its name and a selected or unselected icon. The
 * list is kept by reference, and getList hands back that same object. A caller can therefore flip
 * a tag's choice flag and call notifyDataSetChanged to redraw the icons.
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
import com.veldania.priritor.activeshow.module.CommunityTabInfo;

import java.util.ArrayList;
import java.util.List;

public final class CircleTagAdapter extends BaseAdapter {

    private ArrayList<CommunityTabInfo.TagAllBean> tagList;
    private Context context;

    public CircleTagAdapter(Context context, ArrayList<CommunityTabInfo.TagAllBean> mCircleInfos) {
        this.context = context;
        tagList = mCircleInfos;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made to it show after the next
     * notify.
     */
    public List<CommunityTabInfo.TagAllBean> getList() {
        return tagList;
    }

    @Override
    public int getCount() {
        return tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated once, and its two child views are cached in a holder on the view's
        // tag. Recycled rows read the holder back and skip the lookups.
        CircleTagViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.business_item_circle_column, null);
            holder = new CircleTagViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (CircleTagViewHolder) convertView.getTag();
        }

        CommunityTabInfo.TagAllBean tagBean = tagList.get(position);
        holder.nameText.setText(tagBean.getTag_name());
        // Both branches set an image, so a recycled row never keeps the icon of the tag it showed
        // before.
        if (tagBean.isChoice()) {
            holder.selectIcon.setImageResource(R.drawable.business_btn_selected);
        } else {
            holder.selectIcon.setImageResource(R.drawable.business_btn_unselect);
        }
        return convertView;
    }

    final static class CircleTagViewHolder {
        TextView nameText;
        ImageView selectIcon;
    }
}
