package com.veldania.priritor.utils;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.Button;

/**
 * Counts down on a button: while it runs the button is disabled and shows the seconds (counted up
 * from the start in mode 1, left in any other mode); at the end it shows the given text again.
 */
public class CountDownButtonTimer extends CountDownTimer {

    private final long millisInFuture;
    private final Button button;
    private final int finishText;
    private final int mode;
    private int tickingColor;
    private int finishedColor;
    private long startTime;

    public CountDownButtonTimer(long millisInFuture, long countDownInterval, Button button, int finishText, int mode) {
        super(millisInFuture, countDownInterval);
        this.millisInFuture = millisInFuture;
        this.button = button;
        this.finishText = finishText;
        this.mode = mode;
    }

    /** Background colours (resources) while counting and after the end. */
    public void setColors(int tickingColor, int finishedColor) {
        this.tickingColor = tickingColor;
        this.finishedColor = finishedColor;
    }

    /**
     * Until setColors is called both colours are 0, and setBackgroundResource(0) removes the
     * background.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        long elapsed = millisInFuture - millisUntilFinished;
        // The start is worked out again from the timer's own count on each tick, so
        // getCurrentSecond follows the timer.
        startTime = SystemClock.elapsedRealtime() - elapsed;
        button.setEnabled(false);
        button.setBackgroundResource(tickingColor);
        // Example: a 60,000 ms count with 15,000 left shows "45s" in mode 1 and "15s" otherwise.
        button.setText((mode == 1 ? elapsed / 1000 : millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setBackgroundResource(finishedColor);
        // finishText is a string resource id, as setText(int) takes it.
        button.setText(finishText);
    }

    /** Seconds passed since the last start (at most the whole count). */
    public int getCurrentSecond() {
        // 0 before the first tick.
        if (startTime == 0) {
            return 0;
        }
        // The cap keeps the value at the total once the count is over.
        return (int) (Math.min(millisInFuture, SystemClock.elapsedRealtime() - startTime) / 1000);
    }
}
