/*
 * Lists the names of the identities a user can be certified as; a tap hands the chosen
 * UserTypeBean to LogisticsAuthActivity.invoke. setUserType may come before or after the view
 * exists: it stores a copy, and refresh fills the adapter once there is one. Rows are added in
 * list order, so a tapped position picks the matching bean.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.priritor.special.activity.LogisticsAuthActivity;
import com.priritor.special.models.LogisticsHomeInfo;
import com.veldania.priritor.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The identities a user who is not certified yet can choose; a tap starts that identity's
 * certification.
 */
public class LogisticsSelectIdentityFragment extends BaseFragment {

    /**
     * This is the fragment's own copy; row i of the list shows type i.
     */
    private final List<LogisticsHomeInfo.UserTypeBean> userTypes = new ArrayList<LogisticsHomeInfo.UserTypeBean>();
    private ArrayAdapter<String> adapter;

    public void setUserType(List<LogisticsHomeInfo.UserTypeBean> types) {
        userTypes.clear();
        if (types != null) {
            userTypes.addAll(types);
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
                // The whole bean is passed on, not only its name.
                LogisticsAuthActivity.invoke(getActivity(), userTypes.get(position));
            }
        });
        // Shows any types that were set before the view was built.
        refresh();
        return listView;
    }

    private void refresh() {
        // The adapter is null until onCreateView, so a call before then only stores the types.
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (LogisticsHomeInfo.UserTypeBean type : userTypes) {
            adapter.add(type.getName());
        }
        adapter.notifyDataSetChanged();
    }
}
