/*
 * Adds read marking to a ListManager. attach replaces the list's click listener with one that maps
 * a tapped position to an adapter row. onItemClick records the item as read before the base class
 * handles the click. The adapter is then notified so the row can show its read state.
 */
package com.priritor.platform.utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.UserManager;

import cache.ReadStatusCache;

/**
 * The list manager of a channel's news list: a tapped row is marked read (under "0_", the
 * channel, "_" and the item id) before it opens.
 */
public class HomeListManager extends ListManager {

    public HomeListManager(Activity activity) {
        super(activity);
    }

    @Override
    public void attach(final BaseListAdapter adapter, final ListView listView) {
        super.attach(adapter, listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first positions, so with one header a tap at position 3 is
                // row 2; taps on headers or footers fall outside the range and are ignored.
                int row = position - listView.getHeaderViewsCount();
                if (row >= 0 && row < adapter.getCount()) {
                    HomeListManager.this.onItemClick(adapter.getItem(row));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseListData data) {
        String userId = UserManager.getInstance().getUserId();
        // Without a user id nothing is marked, but the click still goes on to the base class.
        if (userId != null) {
            ReadStatusCache.getInstance().markRead(userId, "0_" + getChannel() + "_" + data.getId());
            data.setHasRead(true);
        }
        super.onItemClick(data);
    }
}
