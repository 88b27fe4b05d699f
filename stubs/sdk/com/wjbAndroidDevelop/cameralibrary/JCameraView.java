/*
 * Recording needs, in order, a static save folder shared by every instance, a camera listener and
 * onResume; a tap on the tip button then creates the file, and a later onPause makes taps do
 * nothing.
 */
package com.wjbAndroidDevelop.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wjbAndroidDevelop.cameralibrary.listener.ClickListener;
import com.wjbAndroidDevelop.cameralibrary.listener.ErrorListener;
import com.wjbAndroidDevelop.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the camera library's recorder view: there is no camera here. The record button
 * (showing the tip) "records" an empty video file in the save folder with a black first frame and
 * hands them to the listener; the left button reports a tap. Without a save folder it reports an
 * error.
 */
public class JCameraView extends FrameLayout {

    private static String saveVideoPath;
    private static int mediaQuality;
    private int features;
    private int duration;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private final TextView recordButton;
    private boolean resumed;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        recordButton = addButton(context, "", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        recordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        addButton(context, "返回", Gravity.BOTTOM | Gravity.START).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
            }
        });
    }

    private TextView addButton(Context context, String text, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(40, 40, 40, 40);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private void record() {
        if (!resumed || cameraListener == null) {
            return;
        }
        File folder = saveVideoPath == null ? null : new File(saveVideoPath);
        File video = folder == null ? null : new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
        try {
            folder.mkdirs();
            video.createNewFile();
        } catch (IOException | NullPointerException e) {
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        cameraListener.recordSuccess(video.getAbsolutePath(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    public static void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    public static void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    /**
     * Features, duration and the static media quality are only stored and never read in this stub,
     * so they change nothing about what a tap produces.
     */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        recordButton.setText(tip);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        rightClickListener = listener;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
