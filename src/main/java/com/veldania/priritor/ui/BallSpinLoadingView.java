package com.veldania.priritor.ui;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner that a screen shows while it waits for a reply.
 */
public class BallSpinLoadingView extends ProgressBar {

    /**
     * There is only this code constructor; inflating the view from XML needs the one that takes an
     * AttributeSet.
     */
    public BallSpinLoadingView(Context context) {
        super(context);
    }
}
