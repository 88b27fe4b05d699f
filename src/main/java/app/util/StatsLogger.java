/*
 * Sends usage events to Umeng's MobclickAgent. Each public method names one event and passes its
 * attributes to log as alternating key and value strings, and log folds them into a map before
 * sending.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's usage statistics: each event goes to the analytics agent with its attributes.
 */
public final class StatsLogger {

    private StatsLogger() {
    }

    /**
     * Pairs are read two at a time, and an odd trailing key has no value and is dropped: (a, 1, b)
     * gives {a=1}. A repeated key keeps its last value. With no pairs at all, as in
     * logCreateShortcut, the event is sent with an empty map.
     */
    private static void log(Context context, String event, String... keyValues) {
        Map<String, String> attributes = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            attributes.put(keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEvent(context, event, attributes);
    }

    public static void logPostPublish(Context context, String circle, String page, String title, String blogId) {
        // Values are passed as given, so a null title or blogId becomes a null value in the
        // attribute map.
        log(context, "post_publish", "circle", circle, "page", page, "title", title, "blog_id", blogId);
    }

    public static void logReplyPublish(Context context, String circle, String page, String blogId) {
        log(context, "reply_publish", "circle", circle, "page", page, "blog_id", blogId);
    }

    public static void logChannelSelected(Context context, String channel, String nav, String circle) {
        log(context, "channel_selected", "channel", channel, "nav", nav, "circle", circle);
    }

    public static void logCircleEnter(Context context, String circle, String page) {
        log(context, "circle_enter", "circle", circle, "page", page);
    }

    public static void logCircleQuit(Context context, String circle, String page) {
        log(context, "circle_quit", "circle", circle, "page", page);
    }

    public static void logCreateShortcut(Context context) {
        log(context, "create_shortcut");
    }
}
