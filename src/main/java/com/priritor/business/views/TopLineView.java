/*
 * Wraps a ViewFlipper that init adds to a parent FrameLayout; init must run before setData or
 * start, because both use the flipper. setData inflates one itemLayout per item, titling a
 * RobotMallNewsInfo.ListBean by getTitle and anything else by String.valueOf. start posts the next
 * runnable on the main thread, and it advances the flipper and reposts itself. stop clears the
 * flag and removes the pending post.
 */
package com.priritor.business.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zaipingshan.R;
import com.priritor.special.models.RobotMallNewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A headline bar: shows the titles one at a time in the given item layout (its tv_title), moving
 * on every 3 seconds while started. A tap tells the listener which item is shown.
 */
public class TopLineView {

    public interface TopLineListener {
        void onClick(Object item);
    }

    private static final long INTERVAL = 3000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewFlipper flipper;
    private int itemLayout;
    private List<Object> items = new ArrayList<Object>();
    private TopLineListener listener;
    private boolean running;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 child there is nothing to flip, but the runnable still reposts, so items
            // set later start rotating.
            if (flipper.getChildCount() > 1) {
                flipper.showNext();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TopLineView(Context context) {
        this.context = context;
    }

    public void init(FrameLayout parent, int itemLayout) {
        this.itemLayout = itemLayout;
        flipper = new ViewFlipper(context);
        parent.addView(flipper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setTopLineListener(TopLineListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<?> data) {
        // Copies the list, so later changes to the caller's list do not reach the views; a null
        // data throws here.
        items = new ArrayList<Object>(data);
        flipper.removeAllViews();
        for (final Object item : items) {
            View view = LayoutInflater.from(context).inflate(itemLayout, flipper, false);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(item instanceof RobotMallNewsInfo.ListBean ? ((RobotMallNewsInfo.ListBean) item).getTitle()
                    : String.valueOf(item));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
            flipper.addView(view);
        }
    }

    public void start() {
        // The running flag keeps repeated start calls from posting a second chain, which would
        // flip twice as often.
        if (!running) {
            running = true;
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stop() {
        running = false;
        // Without removeCallbacks, the self-reposting runnable would keep flipping after stop.
        handler.removeCallbacks(next);
    }
}
