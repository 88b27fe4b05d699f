package com.veldania.priritor.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import share.ShareContent;

/**
 * Hands a share to another app through the system's send intent: title, text and link as the
 * message. The channel's app is named by its package; without it installed a toast says so.
 */
final class ShareIntents {

    static final String QQ = "com.tencent.mobileqq";
    static final String WECHAT = "com.tencent.mm";
    static final String WEIBO = "com.sina.weibo";
    static final String QZONE = "com.qzone";

    private ShareIntents() {
    }

    /**
     * With component null, any activity of appPackage that takes the send can answer; otherwise
     * only that exact activity can.
     */
    static void send(Context context, String appPackage, String component, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        StringBuilder text = new StringBuilder();
        if (content.getContent() != null) {
            text.append(content.getContent()).append(' ');
        }
        if (content.getUrl() != null) {
            text.append(content.getUrl());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        if (component != null) {
            intent.setClassName(appPackage, component);
        } else {
            intent.setPackage(appPackage);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
        }
    }
}
