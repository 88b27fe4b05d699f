/*
 * Lists recommended guide entries as single title rows. A row whose status is 1 gets the selected
 * background and white text, and every other row gets the normal style. setGuides swaps in the
 * caller's list by reference and refreshes the view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.module.GuideRecommendSRP;

import java.util.ArrayList;
import java.util.List;

public final class GuideLeadAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GuideRecommendSRP> guides = new ArrayList<GuideRecommendSRP>();

    public GuideLeadAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setGuides(List<GuideRecommendSRP> guides) {
        this.guides = guides;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public Object getItem(int position) {
        return guides.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view lacking a ViewHolder tag is treated like no view and replaced by a fresh
        // inflation.
        if (convertView == null || convertView.getTag() == null) {
            final ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.guide_lead_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_first_lead_item_title);
            convertView.setTag(holder);
        }


        final ViewHolder holder = (ViewHolder) convertView.getTag();
        GuideRecommendSRP srp = guides.get(position);
        String title = srp.getTitle();
        int state = srp.getStatus();
        // A null title is replaced by an empty string.
        holder.titleView.setText(title == null ? "" : title);
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // other state's style.
        if (state == 1) {
            holder.titleView.setBackgroundResource(R.drawable.first_lead_item_bg_selected);
            holder.titleView.setTextColor(context.getResources().getColor(com.tuita.sdk.R.color.white));
        } else {
            holder.titleView.setBackgroundResource(R.drawable.first_lead_item_bg_normal);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.guide_text_color_normal));
        }


        return convertView;
    }

    public static final class ViewHolder {
        TextView titleView;
    }

}
