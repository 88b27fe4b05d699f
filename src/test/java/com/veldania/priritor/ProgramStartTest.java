/*
 * Starts the app the way a launch from the device would. It resolves the launcher activity through
 * the package manager, runs it, advances its clock, and opens MainActivity from the intent it
 * started. It then steps through the tab host one tab at a time, idling the main looper after each
 * switch, printing every visible text and recording tabs whose content has no text. At the end it
 * prints each recorded backend request. It fails if fewer than seven tabs were visited or if any
 * tab was blank.
 */
package com.veldania.priritor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/**
 * The program's start, as the README's start command runs it: the manifest's launcher, with the
 * backend stand-in serving stubs/backend/data. Prints what the screen shows and the requests made,
 * and fails when MainActivity shows fewer than its seven tabs or a tab that shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launcherGoesOnToTheMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.veldania.priritor");
        assertNotNull("the manifest names a launcher", launch);
        // The launcher class is known only from the manifest, so it is loaded by name.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        print("start", splash);

        // Advances the main looper's clock by three seconds so delayed posts on the start screen
        // run; these should finish it and start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // 100 rounds of 50 ms looper time, each with a short real sleep, let loads on other
        // threads post their results back to the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        print("main", main);
        android.widget.TabHost tabs = main.findViewById(android.R.id.tabhost);
        View content = main.findViewById(com.zaipingshan.R.id.content_layout);
        List<String> blank = new ArrayList<>();
        // Counts the switches made. Tab 0 is checked before the first switch.
        int tab = 0;
        while (true) {
            if (Waits.texts(content).trim().isEmpty()) {
                blank.add(tabs.getCurrentTabTag());
            }
            // TabHost ignores an index past its last tab, so the mismatch ends the loop. tab then
            // equals the number of tabs: with seven tabs, the failed switch to 7 leaves tab at 7.
            tabs.setCurrentTab(++tab);
            if (tabs.getCurrentTab() != tab || tabs.getCurrentTabTag() == null) {
                break;
            }
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            print("main, tab " + tabs.getCurrentTabTag(), main);
        }
        for (Backend.Request request : backend.requests()) {
            System.out.println("[request] " + request);
        }
        assertTrue("MainActivity shows its seven tabs, not " + tab, tab >= 7);
        assertTrue("tabs that show nothing: " + blank, blank.isEmpty());
    }

    private static void print(String screen, Activity activity) {
        System.out.println("[screen] " + screen + ": " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Prints visible text views depth first. A view that is not VISIBLE hides its whole subtree,
     * because the walk stops there.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
