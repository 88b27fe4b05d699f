package com.veldania.priritor.fragment;

import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * A circle's tab of this category: the list of its navigation entry (see CommonFragment).
 */
public class XiaoDanganFragment extends CommonFragment {

    public XiaoDanganFragment(Context context, NavigationBar bar) {
        // Without a type, the list request is sent with no type parameter.
        super(context, bar);
    }
}
