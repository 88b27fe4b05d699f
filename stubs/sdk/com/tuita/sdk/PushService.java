package com.tuita.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tuita.sdk.im.db.module.MessageHistory;

/**
 * Stand-in for the push/IM SDK's service (the maker's SDK and its server are not available). It
 * keeps the chat that is open, and answers each message it is handed to send with the broadcast
 * the SDK sends: ACTION_MESSAGE with the message as JSON in "data" and the action MSG_SEND_BACK
 * (with the next session order) or, without a network, MSG_FAILED.
 */
public final class PushService {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static long sessionOrder;

    public static void setCurrentChat(Context context, long chatId) {
        AppIdResolver.currentChatId = chatId == 0 ? "" : String.valueOf(chatId);
    }

    public static void sendMessage(final Context context, MessageHistory message) {
        final MessageHistory back = new Gson().fromJson(new Gson().toJson(message), MessageHistory.class);
        if (isConnected(context)) {
            back.setAction(TuitaActions.MSG_SEND_BACK);
            back.setSession_order(++sessionOrder);
            back.setStatus(1);
        } else {
            back.setAction(TuitaActions.MSG_FAILED);
            back.setStatus(2);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TuitaActions.ACTION_MESSAGE);
                intent.putExtra("data", new Gson().toJson(back));
                context.getApplicationContext().sendBroadcast(intent);
            }
        });
    }

    /** Positions (JSON) handed to the service to send; the server that takes them can't be had. */
    public static final java.util.List<String> sentLocations = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void sendLocation(Context context, String location) {
        sentLocations.add(location);
    }

    /** Profile changes (type, target, value) handed to the service to send; the server can't be had. */
    public static final java.util.List<String> sentUpdates = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void pushUpdate(Context context, int type, long targetId, String value) {
        sentUpdates.add(type + " " + targetId + " " + value);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
