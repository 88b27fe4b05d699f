package com.veldania.priritor.activity;

import android.view.View;

/**
 * A screen's back action, shared by the back key and its title bar's back button.
 */
public interface BackPressListener {

    /**
     * One method serves both the back key and the back button, so the back action lives here once.
     */
    void onBackPressClick(View v);
}
