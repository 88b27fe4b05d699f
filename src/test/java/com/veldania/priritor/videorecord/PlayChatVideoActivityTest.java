/*
 * Opens PlayChatVideoActivity through its invoke() and walks it through its screen. The video
 * starts loaded with the cover showing, the start button hides the cover and plays, and the back
 * view closes the player.
 */
package com.veldania.priritor.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.veldania.priritor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat video player: plays the video under its cover, restarts from the button, closes from back. */
@RunWith(RobolectricTestRunner.class)
public class PlayChatVideoActivityTest {

    @Test
    public void playsRestartsAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Called with the application as context, so the started Intent is read from the
        // application's shadow, not from an activity's.
        PlayChatVideoActivity.invoke(app, "file:///sdcard/JCamera/a.mp4", "http://img.example/cover.jpg");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PlayChatVideoActivity player = Robolectric.buildActivity(PlayChatVideoActivity.class, intent).setup().get();

        VideoView video = player.findViewById(R.id.video_view);
        // The URI is already set after setup, before any click, while the cover still shows.
        assertEquals("file:///sdcard/JCamera/a.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.fl_cover).getVisibility());

        // One click both hides the cover and puts the VideoView in its started state.
        player.findViewById(R.id.iv_start_btn).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.fl_cover).getVisibility());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // The back view finishes the player itself rather than going through the back key.
        player.findViewById(R.id.iv_chat_play_video_back).performClick();
        assertTrue(player.isFinishing());
    }
}
