/*
 * Checks the channel manager against canned list and modify replies. It loads the user's and the
 * recommended channels into one RecyclerView and takes taps that move recommended channels to the
 * user's. On close it posts the id order, caches the channels for the home screen and broadcasts a
 * refresh. settle advances the main looper and real time together for about 600 ms so the load,
 * the moves and the save can complete.
 */
package com.priritor.platform.newsouyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.platform.newsouyue.activity.UserSubscribeActivity;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;

import stubs.backend.Backend;

/**
 * The subscription manager: the user's subscriptions and the ones to add, tapped to add them, saved in
 * their order on close for the home's balls.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSubscribeActivityTest {

    private static final String API = "api2-test.mobile.example";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheSubscriptionsAddsTheTappedOnesAndSavesThemOnClose() throws Exception {
        // Three subscribed and three recommended channels.
        backend.answer(API, "/d3api2/subscribe/subscribe.list.my5.2.groovy", "{\"head\":{\"status\":200},\"body\":{"
                + "\"subscribeList\":[{\"id\":\"1\",\"title\":\"要闻\"},{\"id\":\"2\",\"title\":\"专题\"},{\"id\":\"7\",\"title\":\"旅游\"}],"
                + "\"recommendList\":[{\"id\":\"8\",\"title\":\"美食\"},{\"id\":\"9\",\"title\":\"汽车\"},{\"id\":\"10\",\"title\":\"体育\"}]}}");
        backend.answer(API, "/d3api2/subscribe/subscribe.modify5.0.groovy", "{\"head\":{\"status\":200},\"body\":{}}");
        UserSubscribeActivity activity = Robolectric.buildActivity(UserSubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSubscribeActivity.class)).setup().get();
        settle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recy_content);
        // Eight items for six channels. Child 3 is 旅游, the third channel, so one other item comes
        // before them; children 5 to 7 are then 美食, 汽车 and 体育 after one more.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.list_loading).getVisibility());
        // The list is measured and laid out by hand at 480 by 800 so its children exist for
        // getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("旅游", ((TextView) list.getChildAt(3).findViewById(R.id.tv)).getText().toString());
        // 体育, the last tile, flies to my channels and its move is told to the list after the flight;
        // 汽车 is tapped during the flight
        list.getChildAt(7).findViewById(R.id.tv).performClick();
        list.getChildAt(6).findViewById(R.id.tv).performClick();
        settle();

        activity.findViewById(R.id.btn_close).performClick();
        settle();

        // Request 0 is the list load, so request 1 is the save.
        Backend.Request save = backend.requests().get(1);
        assertEquals("POST", save.method);
        // The saved order keeps the three channels, then 体育 and 汽车 in the order tapped, ids 10
        // then 9.
        assertEquals("subscribeIds=[\"1\",\"2\",\"7\",\"10\",\"9\"]", URLDecoder.decode(save.body, "UTF-8"));
        // The home's cache key joins "homeball" with the user id.
        assertTrue(CacheStore.getInstance().get(0L, "homeball" + UserManager.getInstance().getUserId(), "")
                .contains("旅游"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("refresh_ball_from_cache", broadcasts.get(broadcasts.size() - 1).getAction());
        // Closing finishes the screen once the save is done.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheNetworkError() throws Exception {
        UserSubscribeActivity activity = Robolectric.buildActivity(UserSubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSubscribeActivity.class)).setup().get();
        settle();

        ViewGroup loading = (ViewGroup) activity.findViewById(R.id.list_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(activity.getString(R.string.network_error), ((TextView) loading.getChildAt(1)).getText().toString());
    }
}
