/*
 * Registers a receiver for the push service's message broadcasts when it is built, so release must
 * be called to unregister it. Each send path leads to send, which marks the entity waiting, stamps
 * the time, saves its history form, refreshes the screen through the optional callback and then
 * hands the history to PushService. The receiver later parses the broadcast JSON and updates the
 * stored status by uuid.
 */
package com.veldania.priritor.im.render;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.tuita.sdk.PushService;
import com.tuita.sdk.TuitaActions;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.utils.PreferenceUtils;
import com.zaipingshan.R;

import messagedb.MessageDbHelper;

/**
 * Sends the messages a chat screen makes: each is stored, shown through the callback as waiting
 * and handed to the push service; the service's receipt (or failure) is written back to the store.
 * It also switches voice playback between the speaker and the earpiece.
 */
public class ChatRenderer {

    public interface Callback {
        void refresh(ChatMsgEntity msgEntity);

        void showTitleIcon();

        void hideTitleIcon();

        void showTipsText(int tipText);
    }

    private final Activity activity;
    private final Long targetId;
    private final int chatType;
    private boolean liveChat;
    private Callback callback;

    private final BroadcastReceiver receiptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a data extra is ignored.
            String json = intent.getStringExtra("data");
            if (json == null) {
                return;
            }
            MessageHistory m = new Gson().fromJson(json, MessageHistory.class);
            // Only send-back and failed actions update the stored row; a broadcast with any other
            // action changes nothing.
            if (TuitaActions.MSG_SEND_BACK.equals(m.getAction()) || TuitaActions.MSG_FAILED.equals(m.getAction())) {
                MessageDbHelper.getInstance(activity).updateStatus(m.getUuid(), m.getStatus(), m.getSession_order());
            }
        }
    };

    public ChatRenderer(Activity activity, Long targetId, int chatType) {
        this.activity = activity;
        this.targetId = targetId;
        this.chatType = chatType;
        // The receiver is registered on this activity, so each ChatRenderer must be released once,
        // from the same activity.
        activity.registerReceiver(receiptReceiver, new IntentFilter(TuitaActions.ACTION_MESSAGE));
    }

    /** A chat beside a live room. */
    public void setLiveChat(boolean liveChat) {
        this.liveChat = liveChat;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void release() {
        activity.unregisterReceiver(receiptReceiver);
    }

    public void sendVoice(ChatMsgEntity e, int voiceLength) {
        e.setVoiceLength(voiceLength);
        send(e);
    }

    public void sendImage(ChatMsgEntity e, String localPath, boolean isVertical, float minWidth, float minHeight) {
        send(e);
    }

    public void sendVideo(ChatMsgEntity e) {
        send(e);
    }

    private void send(ChatMsgEntity e) {
        // Status 0 is the waiting state that the screen shows until a receipt arrives.
        e.status = 0;
        e.setDate(System.currentTimeMillis());
        MessageHistory m = e.toHistory();
        // The id from saveMessage is set on the entity before the callback sees it, and saving
        // before PushService.sendMessage means a quick receipt already finds the row to update by
        // uuid.
        e.setId(MessageDbHelper.getInstance(activity).saveMessage(m, false));
        if (callback != null) {
            callback.refresh(e);
        }
        PushService.sendMessage(activity, m);
    }

    /** Voice plays through the earpiece while the setting "showIcon" is on, else the speaker. */
    public void switchAudioMode() {
        // Flips the stored setting: an unset value reads as false, so earpiece becomes true, the
        // title icon shows and the earpiece tip appears; a second call reverses each of these.
        boolean earpiece = !PreferenceUtils.getBoolean("showIcon", false);
        PreferenceUtils.putBoolean("showIcon", earpiece);
        if (callback != null) {
            if (earpiece) {
                callback.showTitleIcon();
            } else {
                callback.hideTitleIcon();
            }
            callback.showTipsText(earpiece ? R.string.im_audio_earpiece : R.string.im_audio_speaker);
        }
    }
}
