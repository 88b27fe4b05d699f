/*
 * Records a video through CameraActivity the way a caller would, then checks what it returns when
 * no upload is asked for. start() launches the activity from a set-up BaseActivity with both
 * permissions granted, recordButton() finds the record control by its tip text, and the test gives
 * every possible video file name a length before pressing it.
 */
package com.veldania.priritor.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/** Recording a short video through the camera stand-in, with and without the upload. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private CameraActivity start(boolean needUpload) {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The activity is built from the Intent that invoke() started on the caller, so it reads
        // whatever extras invoke() put there.
        CameraActivity.invoke(caller, 15, needUpload, 7);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent);
        return controller.setup().get();
    }

    /** The stand-in's record button is the one that shows the activity's tip. */
    private static View recordButton(View view) {
        // The match is on the exact tip text, and the search goes depth first, so the first
        // matching TextView wins. contentEquals works here because getText() returns a
        // CharSequence, not a String.
        if (view instanceof android.widget.TextView && "按下拍摄".contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = recordButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view matches; the performClick() in the test would then throw and fail it.
        return null;
    }

    @Test
    public void recordingWithoutUploadReturnsLocalPathsAndDuration() {
        CameraActivity camera = start(false);
        // The duration the retriever reads for whatever file the stand-in records.
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "JCamera");
        folder.mkdirs();
        // The file name is not known in advance, so every millisecond name from now to now + 4999
        // (5000 paths) gets a length. This covers a recording that is named within five seconds.
        long now = System.currentTimeMillis();
        for (long t = now; t < now + 5000; t++) {
            ShadowMediaMetadataRetriever.addMetadata(new File(folder, "video_" + t + ".mp4").getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "59000");
        }
        // a volume key leaves the camera open; only back ends it
        camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Checked before the click, so finishing can only come from recording.
        assertFalse(camera.isFinishing());
        recordButton(camera.findViewById(R.id.jcameraview)).performClick();

        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals("00:59", result.getStringExtra("video_sum_time"));
        assertTrue(new File(result.getStringExtra("local_video_path")).exists());
        assertTrue(new File(result.getStringExtra("local_photo_path")).exists());
        // Without upload the result carries only local paths, so the upload path extra is absent.
        assertNull(result.getStringExtra("alioss_video_path"));
    }
}
