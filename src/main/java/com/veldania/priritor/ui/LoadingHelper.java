package com.veldania.priritor.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaipingshan.R;

/**
 * The loading state of a screen, shown in the view (a ViewGroup) that the screen gives it: a
 * spinner while loading, a "no network" or "no data" text afterwards. A tap on the text asks the
 * retry listener to load again. One name for each state: showLoading, hideLoading, showNetError,
 * showNoData, setRetryListener.
 */
public class LoadingHelper implements View.OnClickListener {

    /** Told when the user taps the error or empty text. */
    public interface LoadingRetryListener {
        void clickRefresh();
    }

    private final View root;
    private final ProgressBar progress;
    private final TextView tip;
    private LoadingRetryListener retryListener;

    public LoadingHelper(Context context, View root) {
        this.root = root;
        progress = new ProgressBar(context);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        // Only a ViewGroup root gets the spinner and the text; for any other root only its
        // visibility changes.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(progress);
            ((ViewGroup) root).addView(tip);
        }
        tip.setOnClickListener(this);
    }

    public void setRetryListener(LoadingRetryListener listener) {
        retryListener = listener;
    }

    /** The drawable that the spinner turns. */
    public void setProgressDrawable(int drawableId) {
        // drawableId must name a drawable resource; the spinner stays indeterminate.
        progress.setIndeterminateDrawable(progress.getResources().getDrawable(drawableId));
    }

    /** The same, for a screen that handles the tap itself. */
    public void setRetryListener(final View.OnClickListener listener) {
        // Replaces any retry listener set before. The tap passes the tip view as v.
        retryListener = new LoadingRetryListener() {
            @Override
            public void clickRefresh() {
                listener.onClick(tip);
            }
        };
    }

    public void showLoading() {
        root.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        tip.setVisibility(View.GONE);
    }

    public void hideLoading() {
        // Hides the whole root, and the spinner and text with it.
        root.setVisibility(View.GONE);
    }

    public void showNetError() {
        showTip(R.string.network_error);
    }

    public void showNoData() {
        showTip(R.string.loading_no_data);
    }

    private void showTip(int textId) {
        root.setVisibility(View.VISIBLE);
        // The text takes the spinner's place, and only the text takes taps.
        progress.setVisibility(View.GONE);
        tip.setText(textId);
        tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (retryListener != null) {
            retryListener.clickRefresh();
        }
    }
}
