package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.ui.CommenListView;

import java.util.HashMap;
import java.util.Map;

/**
 * The tab of a navigation entry: the list at the entry's url, asked for the circle's keyword, srp
 * id and the entry's md5. The tabs of the other categories show their list the same way.
 */
public class CommonFragment extends SRPFragment {

    protected String listUrl;
    protected String md5;
    private CommenListView listView;

    public CommonFragment() {
    }

    public CommonFragment(Context context, NavigationBar bar) {
        // A null bar leaves the url and the md5 null.
        if (bar != null) {
            listUrl = bar.url();
            md5 = bar.md5();
        }
    }

    public CommonFragment(Context context, NavigationBar bar, String type) {
        this(context, bar);
        // The two-argument constructor does not touch type, so it is set here after it.
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built again each time the view is created, from the field values at that
        // moment.
        listView = new CommenListView(getActivity(), listUrl);
        Map<String, String> params = new HashMap<String, String>();
        putParam(params, "keyword", keyword);
        putParam(params, "srpId", srpId);
        putParam(params, "md5", md5);
        putParam(params, "type", type);
        listView.setParams(params);
        // The new view already asks for its list, so the tab counts as loaded.
        loaded = true;
        return listView;
    }

    private static void putParam(Map<String, String> params, String key, String value) {
        // Null values are left out of the request rather than sent as empty text.
        if (value != null) {
            params.put(key, value);
        }
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        // Before onCreateView there is no list to refresh; only the loaded flag is set.
        if (listView != null) {
            listView.refresh();
        }
    }
}
