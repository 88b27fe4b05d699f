/*
 * Shows a caller-owned list of community posts as TextViews in place of the base adapter's row
 * lists. The list is held by reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.business.models.BusinessDynamicCommunityItemData;

import java.util.List;

/**
 * The posts of a circle tag, each shown by its title; it shows the caller's list as it changes.
 */
public class BlogListAdapter extends BaseListAdapter {

    private final Context context;
    private final List<BusinessDynamicCommunityItemData> items;

    public BlogListAdapter(Context context, List<BusinessDynamicCommunityItemData> items) {
        // Passes no rows to the base, so its own lists stay empty and only the overrides below
        // decide the rows.
        super(context, null);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BusinessDynamicCommunityItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        BusinessDynamicCommunityItemData item = getItem(position);
        // Uses the embedded blog's title when the post carries one, and otherwise the post's own
        // title.
        view.setText(item.getBlogjson() != null ? item.getBlogjson().getTitle() : item.getTitle());
        return view;
    }
}
