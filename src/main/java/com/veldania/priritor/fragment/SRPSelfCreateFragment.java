package com.veldania.priritor.fragment;

import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * A circle's tab of this category: the list of its navigation entry (see CommonFragment).
 */
public class SRPSelfCreateFragment extends CommonFragment {

    public SRPSelfCreateFragment(Context context, NavigationBar bar, String type) {
        // Keeps the entry's url and md5, and the host's type (see CommonFragment).
        super(context, bar, type);
    }
}
