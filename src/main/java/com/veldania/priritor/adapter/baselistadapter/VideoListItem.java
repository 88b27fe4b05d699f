package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;

/**
 * A row that plays a video inline; the list pauses, resumes and releases the playing one.
 */
public abstract class VideoListItem extends BaseListItem {

    /**
     * Same arguments as BaseListItem; the listener comes from the adapter when the row is built.
     */
    public VideoListItem(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
        super(context, itemType, bottomType, adapter);
    }

    public abstract void release();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void resume();

    public abstract int getCurrentPosition();
}
