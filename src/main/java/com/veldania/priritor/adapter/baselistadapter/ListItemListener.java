package com.veldania.priritor.adapter.baselistadapter;

import android.view.View;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * What the rows of a BaseListAdapter list tell the screen: taps on their buttons and videos, and,
 * for a listener that is also a VideoCallback, which row plays.
 */
public interface ListItemListener {

    void onAddClick(View v, BaseListData item);

    void onVideoClick(BaseListData item);

    void openDetail();

    void onVideoCreated();

    void onVideoBound();

    void onVideoShown();

    void onVideoDetached();

    /**
     * The position of the row whose video plays, as set through setPlayingPosition.
     */
    int getPlayingPosition();

    void setPlayingPosition(int position);

    void setCurrentPosition(int position);

    void setPlaying(boolean playing);

    /**
     * Hands the listener the row whose video it controls.
     */
    void setVideoItem(VideoListItem item);
}
