/*
 * Tests the history-task list screen against the stub backend. A two-task reply fills the list and
 * its rows. An error status shows a toast and leaves the list without an adapter. With no active
 * network a toast shows and no request is recorded. open waits in two phases: first for the
 * request, then for either a toast or an adapter.
 */
package com.veldania.priritor.im.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubs.backend.Backend;

/** The 安寻 history-task list: tasks from request 70001, its error and no-network toasts, back. */
@RunWith(RobolectricTestRunner.class)
public class AnXunEndTaskListActivityTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private AnXunEndTaskListActivity open() {
        AnXunEndTaskListActivity activity = Robolectric.buildActivity(AnXunEndTaskListActivity.class).setup().get();
        // The first phase is bounded by wall clock, up to 20 s, advancing the looper 10 ms per
        // round until any request is recorded.
        long end = System.currentTimeMillis() + 20000;
        while (backend.requests().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // the reply is parsed off the main thread: wait until it has shown a toast or the list
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null
                && ((ListView) activity.findViewById(R.id.lv_end_task)).getAdapter() == null; i++) {
            // Each of up to 100 rounds gives the looper 50 ms and sleeps 20 ms. The loop stops on
            // either outcome, so each test asserts which one happened.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so open and the tests need no throws
                // clause.
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    @Test
    public void finishedTasksAreListed() {
        backend.answer("worker-test.corp.example", "/task/endTaskList", "{\"head\":{\"status\":200},\"body\":{\"endTasks\":["
                + "{\"address\":\"北京东路1号\",\"detail\":\"寻找走失老人\",\"iconUrl\":\"\",\"status\":6,\"taskTime\":\"2020-01-02 10:00:00\"},"
                + "{\"address\":\"南京西路2号\",\"detail\":\"寻找宠物\",\"iconUrl\":\"\",\"status\":5,\"taskTime\":\"2020-01-03 10:00:00\"}]}}");
        AnXunEndTaskListActivity activity = open();

        ListView list = (ListView) activity.findViewById(R.id.lv_end_task);
        assertEquals(2, list.getAdapter().getCount());
        // Laid out before rows are built; getView is then called on the adapter directly, so row 1
        // needs no scrolling.
        list.layout(0, 0, 480, 800);
        TextView address = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_end_task_address);
        assertEquals("南京西路2号", address.getText().toString());
        TextView time = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_end_task_time);
        // The row shows a label, padding spaces and the task date 2020-01-02 reformatted as
        // year/month/day without leading zeros.
        assertEquals("已结束     2020/1/2", time.getText().toString());
        Backend.Request sent = backend.requests().get(0);
        // The body is checked, not the query, so the status=6 parameter travels in the request
        // body.
        assertTrue(sent.body, sent.body.contains("status=6"));

        activity.findViewById(R.id.iv_end_task_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorReplyToasts() {
        backend.answer("worker-test.corp.example", "/task/endTaskList", "{\"head\":{\"status\":500,\"message\":\"x\"},\"body\":{}}");
        AnXunEndTaskListActivity activity = open();

        assertEquals(activity.getString(R.string.modification_request_error), ShadowToast.getTextOfLatestToast());
        // The error toast is still showing, not cancelled.
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        // After an error reply the list never gets an adapter.
        assertEquals(null, ((ListView) activity.findViewById(R.id.lv_end_task)).getAdapter());
    }

    @Test
    public void noNetworkToastsAndSendsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // The network is removed before the activity is built, so its onCreate sees no network.
        // setup is called directly, since open would wait for a request that never comes.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AnXunEndTaskListActivity activity = Robolectric.buildActivity(AnXunEndTaskListActivity.class).setup().get();

        assertEquals(activity.getString(R.string.user_login_networkerror), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());
    }
}
