/*
 * Plays a chat video full screen from a path or URL with standard playback controls, showing a
 * cover image over it and a loading layer until the player is ready. invoke passes both paths as
 * extras and starts the screen in a new task, so any Context can open it. onCreate loads the
 * cover, sizes the video view to the display and starts playback. The prepared listener hides the
 * loading layer, and the start button rewinds, plays and removes the cover.
 */
package com.veldania.priritor.videorecord;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.render.MsgUtils;

import java.io.File;

public class PlayChatVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys, read back in onCreate.
     */
    public static final String VIDEO_PATH = "video_path";
    public static final String COVER_PATH = "cover_path";
    private VideoView videoView;
    private ImageView recordBackButton;
    private ImageView recordOkButton;
    private ImageView playBackButton;
    private String videoPath;
    private String coverPath;

    FrameLayout coverLayout;
    private ImageView coverImage;
    FrameLayout loadingLayout;
    private MediaController mediaController;
    ImageView startButton;

    public static void invoke(Context context, String videoPath, String coverPath) {
        Intent intent = new Intent();
        intent.setClass(context, PlayChatVideoActivity.class);
        intent.putExtra(VIDEO_PATH, videoPath);
        intent.putExtra(COVER_PATH, coverPath);
        // NEW_TASK lets a non-activity context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_chat_video);
        // getExtras is null if the intent carries none; invoke always adds both keys.
        videoPath = getIntent().getExtras().getString(VIDEO_PATH);
        coverPath = getIntent().getExtras().getString(COVER_PATH);
        videoView = (VideoView) findViewById(R.id.video_view);
        recordBackButton = (ImageView) findViewById(R.id.recordvideo_complete_back);
        recordOkButton = (ImageView) findViewById(R.id.recordvideo_complete_ok);
        playBackButton = (ImageView) findViewById(R.id.iv_chat_play_video_back);
        coverLayout = (FrameLayout) findViewById(R.id.fl_cover);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
        startButton = (ImageView) findViewById(R.id.iv_start_btn);
        startButton.setOnClickListener(this);

        // Display size in pixels; the video view is stretched to it, and the cast below requires
        // the view's parent to be a RelativeLayout.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;

        videoView.setLayoutParams(layoutParams);
        recordBackButton.setOnClickListener(this);
        recordOkButton.setOnClickListener(this);
        playBackButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(coverPath)) {
            if (coverPath.contains("http")) {
                ImageLoader.getInstance().displayImage(coverPath, coverImage, MsgUtils.getImageOptions(context), null);
            } else {
                File coverFile = new File(coverPath);
                if (coverFile.exists()) {
                    ImageLoader.getInstance().displayImage("file://" + coverFile.getPath(), coverImage, MsgUtils.getImageOptions(context));
                }
            }
        }

        // create a media controller object
        mediaController = new MediaController(this);
        // setVideoURI begins preparing asynchronously, so start only marks playback to begin once
        // preparation completes, and the listeners registered below still see the prepared event.
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        mediaController.setVisibility(View.VISIBLE);
        videoView.requestFocus();
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the loading layer only while it is still visible.
                if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false marks the error as unhandled, so VideoView's default error
                // handling still runs.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Clicks on the record back and ok buttons also arrive here but match no case, so they do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_chat_play_video_back:
                finish();
                break;
            case R.id.iv_start_btn:
                // Rewinds so each press plays from the start, then removes the cover; this case
                // falls through to default, which only breaks.
                videoView.seekTo(0);
                videoView.start();
                coverLayout.setVisibility(View.GONE);
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, the back key included, gets the default handling, so back closes the screen.
        return super.onKeyDown(keyCode, event);
    }

}
