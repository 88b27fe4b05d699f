/*
 * Builds a list of dynamic titles laid over an empty-state note inside one frame. The data given
 * to newInstance is shown once the view exists, and later pages go through setDynamicData and
 * appendDynamicData. The titles list is both the store and the adapter's backing list, so any
 * change to it appears after notifyDataSetChanged. The note's visibility changes only when
 * showNoDynamic is called.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.priritor.business.models.BusinessDynamicListBean;
import com.zaipingshan.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamics tab of a community's menu: the titles of its dynamics, or a note when it has none.
 */
public class CCCommunityMenuDynamicFragment extends BaseFragment {

    /**
     * Kept in a field rather than in the arguments, and read once in onCreateView.
     */
    private BusinessDynamicListBean initialData;
    /**
     * Handed to the adapter as its backing list, so the adapter reads this same list object.
     */
    private final List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static CCCommunityMenuDynamicFragment newInstance(BusinessDynamicListBean data) {
        CCCommunityMenuDynamicFragment fragment = new CCCommunityMenuDynamicFragment();
        fragment.initialData = data;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        root.addView(list);
        emptyView = new TextView(inflater.getContext());
        // Starts hidden; only showNoDynamic makes it visible.
        emptyView.setText(R.string.loading_no_data);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        // This clears titles first, so titles appended before the view existed are replaced by
        // initialData.
        setDynamicData(initialData);
        return root;
    }

    /** Shows data in place of what the tab showed. */
    public void setDynamicData(BusinessDynamicListBean data) {
        titles.clear();
        appendDynamicData(data);
    }

    /** Adds the next page of dynamics below those shown. */
    public void appendDynamicData(BusinessDynamicListBean data) {
        if (data != null && data.getDynamic() != null) {
            for (BaseListData item : data.getDynamic()) {
                titles.add(item.getTitle());
            }
        }
        // Before onCreateView the adapter is null, so only titles changes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showNoDynamic() {
        if (emptyView != null) {
            // Example: after an empty page titles is empty and the note shows; with one title it
            // hides. Pages appended later leave it as it is until this is called again.
            emptyView.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
