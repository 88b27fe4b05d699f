package com.tencent;

/** Stand-in for the IM SDK's result callback (the IM SDK is native and its service can't be had). */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
