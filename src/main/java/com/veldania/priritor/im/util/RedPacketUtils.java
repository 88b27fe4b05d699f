package com.veldania.priritor.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priritor.special.activity.RedPacketDetailActivity;

/**
 * Red-packet helpers of the chat.
 */
public final class RedPacketUtils {

    private RedPacketUtils() {
    }

    /** Opens the details of the red packet openId (who sent it and who took it). */
    public static void openDetail(Context context, String openId) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra("openId", openId);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
