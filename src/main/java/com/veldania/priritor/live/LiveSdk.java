/*
 * Sets up the live module and tracks its login state in static fields shared by all callers. init
 * must run first: it starts LiveHelper and the X5 web environment, reads the user signature, keeps
 * the context and configures the global ImageLoader. setIsTLSLoginSuccess and logoutOrRelogin
 * change the login flag, and any move to logged out wipes the cached MySelfInfo data.
 * updateProfile only acts while logged in.
 */
package com.veldania.priritor.live;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMUserProfile;
import com.tencent.smtt.sdk.QbSdk;
import com.veldania.priritor.live.model.MySelfInfo;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import helper.LiveHelper;
import helper.LiveUtils;
import helper.LogoutTask;

import live.callback.ProfileListener;
import live.login.ProfileUpdater;

/**
 * 直播模块的初始化与登录状态管理
 *
 */
public final class LiveSdk {
    private static boolean isTLSLoginSuccess = false;
    private static String userSign;
    private static Context appContext;
    public static boolean sdkInitialized;

    public static void init(Context context) {
        // The flag is set before any helper runs, so it reads true even if a later step throws.
        sdkInitialized = true;
        LiveHelper.init(context);

        QbSdk.initX5Environment(context, null);
        userSign = LiveUtils.getSign(context);
        // Keeps the context passed in, while the image loader below takes the application context
        // from it.
        appContext = context;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .writeDebugLogs()
                .diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8)))
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setIsTLSLoginSuccess(Context context, boolean isTLSLoginSuccess) {
        LiveSdk.isTLSLoginSuccess = isTLSLoginSuccess;
        // Setting true only records the flag; setting false also wipes the cached identity.
        if (!isTLSLoginSuccess) {
            clearLoginState(context);
        }
    }

    public static void logoutOrRelogin(Context context) {
        if (isTLSLoginSuccess) {
            // The flag is cleared first, which clears login state, and then the LogoutTask runs.
            setIsTLSLoginSuccess(context, false);
            LogoutTask logoutTask = new LogoutTask(context);
            logoutTask.run();
        } else {
            clearLoginState(context);
        }
    }

    private static void clearLoginState(Context context) {
        // Sign and user ids are reset to empty strings, not null.
        MySelfInfo.getInstance().setSignId("");
        MySelfInfo.getInstance().setId("");

        // clear data cache
        MySelfInfo.getInstance().clearCache(context);
        Log.i("TAG", "clearCache: ");
    }

    public static boolean isTLSLoginSuccess() {
        return isTLSLoginSuccess;
    }

    public static boolean isIdVerified() {
        // Only an idStatus of 1 counts as verified and only 0 as unverified, so any other value
        // makes both methods false.
        return MySelfInfo.getInstance().getIdStatus() == 1;
    }

    public static boolean isIdUnverified() {
        return MySelfInfo.getInstance().getIdStatus() == 0;
    }

    public static boolean isSupported() {
        return LiveUtils.checkSupport();
    }

    public static String getUserSign() {
        return userSign;
    }

    public static void updateProfile(String nickName, String userImage) {
        // When not logged in the call does nothing and gives no sign of it.
        if (isTLSLoginSuccess) {
            ProfileUpdater infoHelper = new ProfileUpdater(new ProfileListener() {
                @Override
                public void updateProfileInfo(TIMUserProfile user) {
                }
            });
            infoHelper.setMyNickName(nickName);
            infoHelper.setMyAvatar(userImage);
        }
    }
}
