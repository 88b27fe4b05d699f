package com.veldania.priritor.activeshow.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaipingshan.R;

/**
 * The "no network" view that fills a page; a tap on it is the caller's retry.
 */
public class NetworkErrorView extends FrameLayout {

    public NetworkErrorView(Context context) {
        super(context);
        // The view fills its parent even when added without layout params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Being clickable, the view itself takes the taps. The text child is not clickable, so a
        // listener set on this view gets taps anywhere.
        setClickable(true);
        TextView text = new TextView(context);
        text.setText(R.string.network_error);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
