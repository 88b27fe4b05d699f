package com.wjbAndroidDevelop.cameralibrary.listener;

/** Stand-in for the camera library: a tap on one of the recorder's side buttons. */
public interface ClickListener {
    void onClick();
}
