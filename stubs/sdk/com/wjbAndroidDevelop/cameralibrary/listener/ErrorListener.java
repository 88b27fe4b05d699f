package com.wjbAndroidDevelop.cameralibrary.listener;

/** Stand-in for the camera library (a device that can't run here): told when the camera or the microphone fails. */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
