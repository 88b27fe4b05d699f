/*
 * Gives each grid cell left, right and bottom offsets so that every horizontal gap, edges
 * included, is 8 dp.
 */
package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldania.priritor.utils.DensityUtils;

/**
 * Even gaps between the cells of a grid with the given number of columns.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public SpacingItemDecoration(Activity activity, int spanCount) {
        this.spanCount = spanCount;
        this.spacing = DensityUtils.dip2px(activity, 8);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Each column's left and right offsets share the spacing. With 3 columns and 24 px,
        // columns 0, 1 and 2 get left 24, 16, 8 and right 8, 16, 24, so every gap is 24.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
