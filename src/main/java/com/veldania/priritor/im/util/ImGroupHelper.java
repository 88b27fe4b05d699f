package com.veldania.priritor.im.util;

import android.app.Activity;

import com.tuita.sdk.im.db.module.Group;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.ac.AnXunIMChatActivity;

/**
 * Opens the chat of a group the user belongs to.
 */
public final class ImGroupHelper {

    /** The chat type of a group chat. */
    public static final int CHAT_TYPE_GROUP = 1;

    /**
     * Static helpers only, so no instances are made.
     */
    private ImGroupHelper() {
    }

    /** from tells where the chat was opened (0: a web page); the chat itself does not use it. */
    public static void openGroupChat(Activity activity, Group group, int from) {
        // Nothing opens unless the activity is a BaseActivity. group must not be null.
        if (activity instanceof BaseActivity) {
            AnXunIMChatActivity.invoke((BaseActivity) activity, CHAT_TYPE_GROUP, group.getGroup_id());
        }
    }
}
