package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adapter.FavoriteAdapter;

/**
 * The list of the user's favourites, shown by a FavoriteAdapter: in edit mode a row's delete
 * button takes it off the list. Nothing in the code opens this screen.
 */
public class FavoriteFragment extends BaseFragment implements View.OnClickListener {

    private FavoriteAdapter adapter;
    private View loadMoreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // The adapter receives this fragment, whose onClick handles the rows' delete buttons.
        adapter = new FavoriteAdapter(this);
        listView.setAdapter(adapter);
        return listView;
    }

    /** The adapter hands over the row shown at the end while more favourites can be loaded. */
    public void attachLoadMore(View view) {
        loadMoreView = view;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a DeleteHelper act as delete buttons; any other click does
        // nothing.
        if (v.getTag() instanceof FavoriteAdapter.DeleteHelper) {
            adapter.removeItem(((FavoriteAdapter.DeleteHelper) v.getTag()).position);
            // The list is redrawn right after the row is removed.
            adapter.notifyDataSetChanged();
        }
    }
}
