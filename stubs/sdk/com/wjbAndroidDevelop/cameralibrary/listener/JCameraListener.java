package com.wjbAndroidDevelop.cameralibrary.listener;

import android.graphics.Bitmap;

/** Stand-in for the camera library: hands on a captured photo or a recorded video with its first frame. */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
