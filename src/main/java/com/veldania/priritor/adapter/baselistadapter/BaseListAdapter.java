/*
 * Keeps two row lists, the pinned rows and the rest, and shows them as one list of TextViews,
 * pinned rows first. Callers replace or extend either list through setData, setTopData, addData
 * and clear. None of these notify the list view, so the caller calls notifyDataSetChanged
 * afterwards. The manager, listener, channel and presenter fields are held for the row items and
 * subclasses.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritor.platform.view.percenter.EssencePresenter;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a news or post list: the pinned rows (top data) first, then the others, each shown
 * by its title.
 */
public class BaseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BaseListData> topDatas = new ArrayList<BaseListData>();
    private final List<BaseListData> datas = new ArrayList<BaseListData>();
    protected EssencePresenter presenter;

    public BaseListAdapter(Context context, List<BaseListData> datas) {
        this.context = context;
        if (datas != null) {
            // Copies the given rows, so later changes to the caller's list do not reach the
            // adapter; null gives no rows.
            this.datas.addAll(datas);
        }
    }

    /** The manager that opens the rows. */
    protected ListManager listManager;

    public void setListManager(ListManager listManager) {
        this.listManager = listManager;
    }

    /** Told of the taps on the rows' buttons and videos. */
    protected ListItemListener listItemListener;

    public ListItemListener getListItemListener() {
        return listItemListener;
    }

    /** The channel whose rows it shows. */
    protected String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPresenter(EssencePresenter presenter) {
        this.presenter = presenter;
    }

    /** The rows after the pinned ones. */
    public List<BaseListData> getDatas() {
        // The live list, not a copy: changes made through it change the shown rows.
        return datas;
    }

    public void clear() {
        topDatas.clear();
        datas.clear();
    }

    public void setData(List<BaseListData> list) {
        datas.clear();
        datas.addAll(list);
    }

    public void setTopData(List<BaseListData> list) {
        topDatas.clear();
        topDatas.addAll(list);
    }

    public void addData(List<BaseListData> list) {
        datas.addAll(list);
    }

    @Override
    public int getCount() {
        return topDatas.size() + datas.size();
    }

    @Override
    public BaseListData getItem(int position) {
        // Positions below the pinned count read topDatas, and the rest are shifted down: with 2
        // pinned rows, position 3 reads datas.get(1).
        return position < topDatas.size() ? topDatas.get(position) : datas.get(position - topDatas.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView; any other view is replaced with a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12 dp in pixels, truncated: a density of 1.5 gives 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
