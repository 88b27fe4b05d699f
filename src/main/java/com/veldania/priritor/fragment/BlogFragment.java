package com.veldania.priritor.fragment;

import android.content.Context;

import com.veldania.priritor.module.NavigationBar;

/**
 * A circle's blog tab: the list of its navigation entry (see CommonFragment); the host tells it
 * whether the user is the circle's admin.
 */
public class BlogFragment extends CommonFragment {

    private boolean admin;

    public BlogFragment(Context context, NavigationBar bar, String type) {
        super(context, bar, type);
    }

    public void setAdmin(Boolean admin) {
        // A null Boolean counts as not admin, which avoids a NullPointerException from unboxing.
        this.admin = admin != null && admin;
    }
}
