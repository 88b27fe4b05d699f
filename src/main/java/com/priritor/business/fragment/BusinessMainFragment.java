package com.priritor.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldania.priritor.fragment.BaseFragment;

/**
 * The body of the value tab. Its callers only create it, so it is an empty page.
 */
public class BusinessMainFragment extends BaseFragment {

    public static BusinessMainFragment newInstance() {
        return new BusinessMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bare FrameLayout gives the tab a view to host without any layout resource.
        return new FrameLayout(inflater.getContext());
    }
}
