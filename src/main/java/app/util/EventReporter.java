/*
 * Forwards analytics events to Umeng's MobclickAgent, replacing every dot in the event id with an
 * underscore.
 */
package app.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class EventReporter {
    public static void reportEvent(Context context, String eventId,
                                     HashMap<String, String> attrs) {
        MobclickAgent.onEvent(context, eventId.replaceAll("\\.", "_"), attrs);
    }
}
