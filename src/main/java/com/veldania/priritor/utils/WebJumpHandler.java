package com.veldania.priritor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.JSClick;

import java.util.HashMap;
import java.util.Map;

/**
 * The jumps of a page's JS taps that no screen handles itself: a tap with a link opens that page.
 */
public final class WebJumpHandler {

    private WebJumpHandler() {
    }

    /** extras go along to the opened page (may be null). */
    public static void handleJump(Context context, JSClick click, Map<String, String> extras) {
        // A tap with no link opens nothing.
        if (click == null || TextUtils.isEmpty(click.getUrl())) {
            return;
        }
        // A copy, so the caller's extras map is never changed.
        Map<String, String> all = new HashMap<String, String>();
        if (extras != null) {
            all.putAll(extras);
        }
        // A title given in extras wins over the tap's own title.
        if (!all.containsKey(WebSrcViewActivity.WEB_TITLE)) {
            all.put(WebSrcViewActivity.WEB_TITLE, click.getTitle());
        }
        // The extras travel with the page, together with the title set above.
        ActivityNavigator.openWebPage(context, click.getUrl(), "interactWeb", all);
    }
}
