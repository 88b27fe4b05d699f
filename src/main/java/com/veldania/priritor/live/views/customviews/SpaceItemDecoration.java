package com.veldania.priritor.live.views.customviews;

import android.content.Context;

/**
 * A gap of the given size (px) and colour between the items of a list, in its orientation.
 */
public class SpaceItemDecoration extends LineItemDecoration {

    /**
     * Draws the same filled line as LineItemDecoration, with space as its thickness.
     */
    public SpaceItemDecoration(Context context, int orientation, int space, int color) {
        super(context, orientation, space, color);
    }
}
