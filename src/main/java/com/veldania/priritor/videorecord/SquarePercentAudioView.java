/*
 * Draws a grey square with red rising from the bottom in proportion to the share of maxDuration
 * that has elapsed. handleTouch sets the recording flag and start time, and a ticker posted to the
 * view redraws every 100 ms until the duration runs out. end is where a recording stops: it
 * removes the ticker, redraws the empty square and notifies the end listener, and its recording
 * check keeps that listener from firing twice.
 */
package com.veldania.priritor.videorecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The recording button: a square that fills up as the recording runs. A press in state "0" starts
 * a recording, which ends on release or when the maximum duration is reached; a press in state "1"
 * ends the running recording.
 */
public class SquarePercentAudioView extends View {

    public interface OnRecordStartListener {
        void onRecordStart();
    }

    public interface OnRecordEndListener {
        void onRecordEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxDuration = 60 * 1000;
    private long startTime;
    private boolean recording;
    private OnRecordStartListener startListener;
    private OnRecordEndListener endListener;

    /**
     * Checks the flag first, so a run that was already queued when end was called does nothing.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (SystemClock.elapsedRealtime() - startTime >= maxDuration) {
                end();
            } else {
                invalidate();
                postDelayed(this, 100);
            }
        }
    };

    public SquarePercentAudioView(Context context) {
        super(context);
    }

    public SquarePercentAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnRecordStartListener(OnRecordStartListener listener) {
        this.startListener = listener;
    }

    public void setOnRecordEndListener(OnRecordEndListener listener) {
        this.endListener = listener;
    }

    public boolean handleTouch(MotionEvent event, String state) {
        int action = event.getAction();
        if ("0".equals(state)) {
            // The recording check ignores a second press during a recording, so the start time is
            // not reset and the start listener is not called again.
            if (action == MotionEvent.ACTION_DOWN && !recording) {
                recording = true;
                startTime = SystemClock.elapsedRealtime();
                if (startListener != null) {
                    startListener.onRecordStart();
                }
                post(ticker);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Reached on any release or cancel in state "0", even with no recording running;
                // end's own check makes that harmless.
                end();
            }
        } else if ("1".equals(state) && action == MotionEvent.ACTION_DOWN) {
            end();
        }
        // Returns true in every case, so the event counts as consumed.
        return true;
    }

    private void end() {
        if (recording) {
            recording = false;
            removeCallbacks(ticker);
            invalidate();
            if (endListener != null) {
                endListener.onRecordEnd();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, 15 s into a 60 s maximum the fraction is 0.25 and red fills the bottom
        // quarter; min caps it at 1 if a redraw comes after the limit.
        float fraction = recording ? Math.min(1f, (SystemClock.elapsedRealtime() - startTime) / (float) maxDuration) : 0f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, getHeight() * (1 - fraction), getWidth(), getHeight(), paint);
    }
}
