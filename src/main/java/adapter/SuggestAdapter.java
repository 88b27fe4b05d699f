/*
 * Backs a list of keyword suggestions; a null list shows as empty, and each row reuses the
 * recycled view or inflates the given layout into the parent without attaching it.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

/**
 * The search suggestions: one row (the given layout, a TextView) for each keyword.
 */
public class SuggestAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<SuberedItemInfo> items;
    private final int layoutId;

    public SuggestAdapter(Activity activity, List<SuberedItemInfo> items, int layoutId) {
        this.activity = activity;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, since both a recycled and a fresh row are cast to
        // one.
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layoutId, parent, false));
        view.setText(items.get(position).getKeyword());
        return view;
    }
}
