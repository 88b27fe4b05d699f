/*
 * Lists the names of logistics entries and opens an entry's URL as a web page when it is tapped.
 * setWlList may come before or after the view exists: it stores a copy, and refresh pushes the
 * names into the adapter once the adapter is there. Rows follow the stored list's order, so a
 * tapped position indexes that list directly.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priritor.special.models.LogisticsHomeInfo;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The logistics home of a certified user: its entries; a tap opens the entry's page.
 */
public class LogisticsHomeValueListFragment extends BaseFragment {

    /**
     * This is the fragment's own copy of the entries; row i of the list shows entry i.
     */
    private final List<LogisticsHomeInfo.WlListBean> wlList = new ArrayList<LogisticsHomeInfo.WlListBean>();
    private ArrayAdapter<String> adapter;

    public void setWlList(List<LogisticsHomeInfo.WlListBean> list) {
        wlList.clear();
        if (list != null) {
            // addAll copies the elements, so later changes to the caller's list do not show here.
            wlList.addAll(list);
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = wlList.get(position).getUrl();
                // An entry with a null or empty URL does nothing on tap.
                if (!TextUtils.isEmpty(url)) {
                    ActivityNavigator.openWebPage(getActivity(), url, "interactWeb");
                }
            }
        });
        // Shows any entries that were set before the view was built.
        refresh();
        return listView;
    }

    private void refresh() {
        // The adapter is null until onCreateView, so a call before then only stores the entries.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (LogisticsHomeInfo.WlListBean bean : wlList) {
            adapter.add(bean.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
