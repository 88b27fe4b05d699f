package com.priritor.platform.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A screen whose pull-to-refresh layout its tabs stop once their data has come.
 */
public interface RefreshController {

    /**
     * Each tab stops this same layout once its own data has come.
     */
    SwipeRefreshLayout getRefreshLayout();
}
