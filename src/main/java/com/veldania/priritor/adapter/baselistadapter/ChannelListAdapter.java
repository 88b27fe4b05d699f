package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;

import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.List;

/**
 * The rows of a news channel: its pinned rows (with the carousel) first, then the news.
 */
public class ChannelListAdapter extends BaseListAdapter {

    /**
     * Adds nothing to BaseListAdapter; pinned rows go in through setTopData.
     */
    public ChannelListAdapter(Context context, List<BaseListData> datas) {
        super(context, datas);
    }
}
