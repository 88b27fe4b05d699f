package com.wjbAndroidDevelop.cameralibrary.util;

import android.os.Build;

/** Stand-in for the camera library's device helper. */
public class DeviceUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
