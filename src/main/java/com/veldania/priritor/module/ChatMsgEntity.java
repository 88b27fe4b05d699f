/*
 * Keeps one chat message for the list and the store. The MessageHistory constructor copies a
 * stored row in and works out a whisper's remaining seconds, and toHistory copies the same stored
 * fields back out, apart from the whisper start time. The setters fill a new row before it is
 * sent. Url, voice length, minimum sizes, temp text, the service message and the unread-line and
 * time flags are not carried by toHistory; they live only on this object.
 */
package com.veldania.priritor.module;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.ServiceMessage;
import com.veldania.priritor.im.module.GroupMember;
import com.veldania.priritor.utils.UserManager;

/**
 * One row of a chat: a stored message or one being sent. Status 0 is waiting for the receipt,
 * 1 sent, 2 failed, 3 sent again. A whisper (阅后即焚) counts down from its receipt and is then
 * deleted; its start time is kept in the message's by4.
 */
public class ChatMsgEntity {

    /**
     * userId and chatId are boxed and may be null; toHistory then writes 0 for them.
     */
    public Long userId;
    public Long chatId;
    public int status;
    public String UUId;

    private long id;
    private int type;
    private String text;
    private long date;
    private long sessionOrd;
    private long sendId;
    private int chatType;
    private String by2;
    private String url;
    private int voiceLength;
    private float minWidth;
    private float minHeight;
    private String tempText;
    private ServiceMessage serviceMessage;
    private boolean showUnreadLine;
    private boolean showTime;
    private String iconUrl;
    /**
     * The whisper start is in epoch milliseconds, read from by4. timerLength is the seconds left
     * at construction and does not count down by itself.
     */
    private long whisperTimestamp;
    private long timerLength;
    private boolean whisperDelete;

    public ChatMsgEntity() {
        // A new outgoing message gets a fresh random UUID, which toHistory stores as the row's
        // uuid.
        UUId = java.util.UUID.randomUUID().toString();
    }

    public ChatMsgEntity(MessageHistory m) {
        id = m.getId();
        chatId = m.getChat_id();
        userId = m.getMyid();
        chatType = m.getChat_type();
        type = m.getContent_type();
        text = m.getContent();
        date = m.getDate();
        sessionOrd = m.getSession_order();
        UUId = m.getUuid();
        status = m.getStatus();
        sendId = m.getSender();
        by2 = m.getBy2();
        // Only whisper types with a start time in by4 get a countdown; otherwise both whisper
        // fields stay 0. A by4 that is not a number makes parseLong throw out of the constructor.
        if (isSendWhisperType() && !TextUtils.isEmpty(m.getBy4())) {
            whisperTimestamp = Long.parseLong(m.getBy4());
            // Type 1510 lasts 30 seconds and the other whisper type 10. Elapsed time is cut to
            // whole seconds and the result never drops below 0: started 12,500 ms ago with 30 s
            // gives 30 - 12 = 18, and started 40 s ago gives 0.
            long length = type == 1510 ? 30 : 10;
            timerLength = Math.max(0, length - (System.currentTimeMillis() - whisperTimestamp) / 1000);
        }
    }

    /** The message as the store and the push service keep it. */
    public MessageHistory toHistory() {
        MessageHistory m = new MessageHistory();
        m.setId(id);
        m.setMyid(userId == null ? 0 : userId);
        m.setChat_id(chatId == null ? 0 : chatId);
        m.setChat_type(chatType);
        m.setContent_type(type);
        m.setContent(text);
        m.setDate(date);
        m.setSession_order(sessionOrd);
        m.setUuid(UUId);
        m.setStatus(status);
        m.setSender(sendId);
        m.setBy2(by2);
        return m;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The key of the stored row, by which it is sent again or deleted. */
    public long getRetry() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getSessionOrd() {
        return sessionOrd;
    }

    public void setSessionOrd(long sessionOrd) {
        this.sessionOrd = sessionOrd;
    }

    public void setSendId(Long sendId) {
        // A null sender is kept as 0, which isComMsg then compares as the text "0".
        this.sendId = sendId == null ? 0 : sendId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /** A message that someone else sent. */
    public boolean isComMsg() {
        // Compares the sender id, as decimal text, with the current user's id, so any difference
        // between the two texts counts as someone else's message.
        return !String.valueOf(sendId).equals(UserManager.getInstance().getUserId());
    }

    public boolean isSendWhisperType() {
        return type == 1210 || type == 1510;
    }

    public String getUserImage() {
        if (TextUtils.isEmpty(by2)) {
            return null;
        }
        // by2 holds a group member as JSON. Each call parses it anew, and malformed JSON makes
        // Gson throw.
        GroupMember member = new Gson().fromJson(by2, GroupMember.class);
        return member == null ? null : member.getUserImage();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    public String getTempText() {
        return tempText;
    }

    public void setTempText(String tempText) {
        this.tempText = tempText;
    }

    public ServiceMessage getServiceMessage() {
        return serviceMessage;
    }

    public void setServiceMessage(ServiceMessage serviceMessage) {
        this.serviceMessage = serviceMessage;
    }

    public boolean isShowUnreadLine() {
        return showUnreadLine;
    }

    public void setShowUnreadLine(boolean showUnreadLine) {
        this.showUnreadLine = showUnreadLine;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getWhisperTimestamp() {
        return whisperTimestamp;
    }

    public void setWhisperTimestamp(long whisperTimestamp) {
        this.whisperTimestamp = whisperTimestamp;
    }

    public long getTimerLength() {
        return timerLength;
    }

    public void setTimerLength(long timerLength) {
        this.timerLength = timerLength;
    }

    public boolean isWhisperDelete() {
        return whisperDelete;
    }

    public void setWhisperDelete(boolean whisperDelete) {
        this.whisperDelete = whisperDelete;
    }

    /**
     * setSuccess and setFailed cover only statuses 1 and 2; a new entity starts at 0, waiting.
     */
    public void setSuccess() {
        status = 1;
    }

    public void setFailed() {
        status = 2;
    }
}
