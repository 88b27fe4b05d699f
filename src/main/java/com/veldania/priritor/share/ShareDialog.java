package com.veldania.priritor.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldania.priritor.activity.ActivityCallback;

import adapter.ShareMenuAdapter;

/**
 * The share sheet: the channels that the share type offers; a tap hands the channel's id to the
 * screen (ActivityCallback.loadData) and closes the sheet.
 */
public class ShareDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final ActivityCallback callback;
    private final ShareMenuAdapter adapter;

    public ShareDialog(Activity activity, ActivityCallback callback, String shareType) {
        super(activity);
        this.callback = callback;
        // The adapter picks the channels from shareType, and a position maps to a channel id only
        // through it.
        adapter = new ShareMenuAdapter(activity, shareType);
        GridView grid = new GridView(activity);
        // Four channels to a row.
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sheet closes first, so it is gone even if loadData throws.
        dismiss();
        callback.loadData(adapter.getShareId(position));
    }
}
