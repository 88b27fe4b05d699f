package com.zs.zssdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the maker's click analytics SDK (an analytics service, not rebuilt): events are
 * written to the log and sent nowhere.
 */
public final class ZSClickAgent {

    private ZSClickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i("ZSClickAgent", eventId + " " + attributes);
    }
}
