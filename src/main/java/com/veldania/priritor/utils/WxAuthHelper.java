package com.veldania.priritor.utils;

/**
 * What a WeChat sign-in was started for (3: binding the account), for the screen that WeChat
 * answers to.
 */
public final class WxAuthHelper {

    private static int authType;

    private WxAuthHelper() {
    }

    public static void setAuthType(int type) {
        // A single static field, so only the latest sign-in's type is kept; a new one replaces the
        // old.
        authType = type;
    }
}
