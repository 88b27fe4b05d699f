/*
 * Test helpers for Robolectric screens. waitFor polls a condition while advancing the paused main
 * looper. texts and find walk a view tree depth first, in child order. dragUp feeds a synthetic
 * touch gesture through a list's parent. Every method is static and keeps no state between calls.
 */
package com.veldania.priritor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Waiting for the dispatcher's answer on the main looper, the texts a view shows, the view showing a text, and a drag to a list's end. */
public final class Waits {

    private Waits() {
    }

    /**
     * Makes up to 1000 rounds. Each round gives the main looper 20 ms of clock and sleeps 10 ms so
     * other threads can post their results. The final assert calls the condition again, so it is
     * called at least twice, and a condition still false after the last round fails the test.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A null, invisible or gone view adds nothing, and its children are never visited, so a
        // visible child inside a hidden parent is skipped too.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView's text is followed by a newline, and a ViewGroup's children follow in
        // child order, so the result reads top of the tree first.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first TextView, depth first, whose text equals text exactly, or null when none
     * does. Unlike texts, visibility is ignored here. text must not be null, since contentEquals
     * is called on it.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on the last row drags the list up by its height and lets go, as a user scrolls to its end. */
    public static void dragUp(ListView list) {
        View screen = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger lands one pixel below the top of the last child, so the list must already be
        // laid out with at least one child.
        int x = list.getWidth() / 2, y = list.getChildAt(list.getChildCount() - 1).getTop() + 1;
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 50 ms apart, each climb a tenth of the list's height. For a 600-pixel list
        // that is 60 pixels per event, ending 600 above the start on the tenth.
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - list.getHeight() * i / 10, 0));
        }
        // The finger lifts at 500 ms at the same point as the last move, so the gesture ends with
        // no further travel.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - list.getHeight(), 0));
    }
}
