package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.veldania.priritor.activity.SRPActivity;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.ActivityNavigator;

/**
 * Opens the rows of a news or post list: a row with a page address opens the page, one with a
 * keyword its keyword page. While disabled, taps open nothing.
 */
public class ListManager {

    private final Activity activity;
    private boolean enabled = true;

    public ListManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * channelId is not kept; this builds the same manager as the one-argument constructor.
     */
    public ListManager(Activity activity, long channelId) {
        this(activity);
    }

    /** Ties the manager to the list it opens rows of; the adapter shows the rows' read state. */
    public void attach(BaseListAdapter adapter, ListView listView) {
        adapter.setListManager(this);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private String category;
    private String channel;
    private int type;
    private boolean refreshing;
    /** The row whose inline video plays, -1 for none. */
    private int playingPosition = -1;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Whether the list is being replaced by a refresh. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Stops the row's video, if one plays. */
    public void clear() {
        // Resetting to -1 is all this does here; it makes isPlaying false.
        playingPosition = -1;
    }

    /** A video stopped by onPause is not picked up again: it starts anew from its row. */
    public void onResume() {
    }

    public void onPause() {
        // After a pause no row counts as playing.
        clear();
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public boolean isPlaying() {
        // Any position from 0 up counts as playing; -1 means none.
        return playingPosition >= 0;
    }

    public void onItemClick(BaseListData data) {
        BaseInvoke invoke = data.getInvoke();
        // While disabled, or for a row without an invoke, the tap opens nothing.
        if (!enabled || invoke == null) {
            return;
        }
        // A URL wins over a keyword when a row has both; a row with neither opens nothing.
        if (!TextUtils.isEmpty(invoke.getUrl())) {
            ActivityNavigator.openWebPage(activity, invoke.getUrl(), "");
        } else if (!TextUtils.isEmpty(invoke.getKeyword())) {
            Intent intent = new Intent(activity, SRPActivity.class);
            intent.putExtra("keyword", invoke.getKeyword());
            // srpId goes along, but SRPActivity reads only the keyword.
            intent.putExtra("srpId", invoke.getSrpId());
            activity.startActivity(intent);
        }
    }
}
