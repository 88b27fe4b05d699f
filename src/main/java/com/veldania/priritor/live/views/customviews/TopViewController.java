package com.veldania.priritor.live.views.customviews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.utils.DensityUtils;

import java.util.List;

/**
 * The forecast header of a live list: the count of coming lives and a line for each forecast.
 * It puts its view into the parent given by setParentView, at init().
 */
public class TopViewController {

    private final Activity activity;
    private ViewGroup parent;
    private LinearLayout root;
    private TextView countView;
    private LinearLayout itemsView;
    private List<RollImgList> forecasts;
    private int count;

    public TopViewController(Activity activity) {
        this.activity = activity;
    }

    public void setParentView(ViewGroup parent) {
        this.parent = parent;
    }

    /**
     * setParentView must be called first, since the parent is used here. The header starts hidden
     * until show().
     */
    public void init() {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(activity, 12);
        root.setPadding(padding, padding, padding, padding);
        countView = new TextView(activity);
        itemsView = new LinearLayout(activity);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        root.addView(countView);
        root.addView(itemsView);
        root.setVisibility(View.GONE);
        parent.addView(root);
    }

    /** A tap on the header asks the listener to load again. */
    public void setOnFailureViewClickListener(View.OnClickListener listener) {
        // Shares root's single click listener with setOnRefreshListener, so whichever is set last
        // wins.
        root.setOnClickListener(listener);
    }

    /** Told, with the forecast count, when the header is tapped to load again. */
    public interface OnHeaderRefreshListener {
        void onRefresh(int value);
    }

    /**
     * Needs init() first. It replaces any listener set by setOnFailureViewClickListener.
     */
    public void setOnRefreshListener(final OnHeaderRefreshListener listener) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is read at tap time, so it is the latest value from setForeshowData.
                listener.onRefresh(count);
            }
        });
    }

    /**
     * Only stores the data. Nothing shows until updateView().
     */
    public void setForeshowData(List<RollImgList> forecasts, int count) {
        this.forecasts = forecasts;
        this.count = count;
    }

    public void updateView() {
        countView.setText("直播预告 " + count);
        // The lines are rebuilt on each call, so repeated updates do not pile them up.
        itemsView.removeAllViews();
        // A null list leaves only the count line.
        if (forecasts != null) {
            for (RollImgList forecast : forecasts) {
                TextView line = new TextView(activity);
                line.setText(forecast.getTitle());
                itemsView.addView(line);
            }
        }
    }

    public void show() {
        // The parent is made visible too. hide() leaves the parent as it is.
        parent.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
