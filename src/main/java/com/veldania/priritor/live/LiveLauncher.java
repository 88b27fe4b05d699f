package com.veldania.priritor.live;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.live.model.MySelfInfo;

import live.login.LoginManager;

/**
 * Entry of the live module for the rest of the app: set up once, then log the signed-in user in
 * to the IM service (a new sign is asked for when the user changed).
 */
public final class LiveLauncher {

    private static final LiveLauncher instance = new LiveLauncher();

    public static LiveLauncher getInstance() {
        return instance;
    }

    /** Opens the live module at its list of lives. */
    public void launch(Context context) {
        LiveNewListActivity.invoke(context);
    }

    public static void init(Context context) {
        // The application context is used, so no activity is held by the SDK.
        LiveSdk.init(context.getApplicationContext());
    }

    public static void login(String userId, String nickName, String userImage) {
        MySelfInfo info = MySelfInfo.getInstance();
        // A different user makes the stored sign useless. Clearing it makes the login ask for a
        // new one. TextUtils.equals also copes with null ids.
        if (!TextUtils.equals(userId, info.getId())) {
            info.setSignId("");
        }
        info.setId(userId);
        info.setNickname(nickName);
        info.setAvatar(userImage);
        // Runs after all fields are set, so the login is for the new user.
        new LoginManager(LiveSdk.getAppContext()).login2(false);
    }
}
