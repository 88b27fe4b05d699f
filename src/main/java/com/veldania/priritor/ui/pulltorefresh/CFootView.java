package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaipingshan.R;

/**
 * The "loading more" row under a list (layout list_refresh_footer): a spinner and a text.
 */
public class CFootView extends LinearLayout {

    private ProgressBar progress;
    private TextView text;

    public CFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Finds the row's views; call once after inflating. */
    public void init() {
        progress = (ProgressBar) findViewById(R.id.foot_progress);
        text = (TextView) findViewById(R.id.foot_text);
    }

    /**
     * Needs init() first; before it the views are null and these three methods throw.
     */
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        text.setText(R.string.foot_loading);
    }

    public void showNoMore() {
        // GONE rather than INVISIBLE, so the text fills the row without keeping the spinner's
        // room.
        progress.setVisibility(View.GONE);
        text.setText(R.string.foot_no_more);
    }

    public void showLoadFailed() {
        progress.setVisibility(View.GONE);
        text.setText(R.string.foot_load_failed);
    }
}
