package com.veldania.priritor.im.services;

import android.app.NotificationManager;
import android.content.Context;

import com.tuita.sdk.PushService;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.MessageRecent;
import com.tuita.sdk.im.db.module.ServiceMessage;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;
import com.veldania.priritor.MainApplication;

import java.util.List;

import messagedb.MessageDbHelper;

/**
 * The chats' data for the screens: history, groups, contacts and unread counts from the store on
 * the device. Service accounts are not kept in this store.
 */
public final class ImService {

    /**
     * Made on first use and then kept for the life of the process.
     */
    private static ImService instance;

    /**
     * Synchronized so two threads calling at once still share one instance.
     */
    public static synchronized ImService getInstance() {
        if (instance == null) {
            instance = new ImService();
        }
        return instance;
    }

    /**
     * Looked up on each call with the application context, so this class keeps no reference to the
     * store.
     */
    private MessageDbHelper db() {
        return MessageDbHelper.getInstance(MainApplication.getInstance());
    }

    /** Tells the IM server of a change of the user's profile (type 4: the avatar) through the push service. */
    public void pushUpdate(int type, long targetId, String value) {
        PushService.pushUpdate(MainApplication.getInstance(), type, targetId, value);
    }

    public int getGroupMemberCount(Long groupId) {
        return db().getGroupMemberCount(groupId);
    }

    public List<MessageHistory> queryUnread(Long chatId, int count) {
        return db().queryUnread(chatId, count);
    }

    /** See MessageDbHelper.queryHistory: mode 0 newest page, 1 the page before msgId, 2 after a session order. */
    public List<MessageHistory> queryHistory(Long chatId, long msgId, int mode) {
        return db().queryHistory(chatId, msgId, mode);
    }

    /**
     * Always null, because service accounts are not kept in this store.
     */
    public ServiceMessage getServiceMessage(String uuid) {
        return null;
    }

    /**
     * Always null, for the same reason.
     */
    public ServiceMessageRecent getServiceRecent(Long serviceId) {
        return null;
    }

    public MessageRecent getRecent(Long chatId) {
        return db().getRecent(chatId);
    }

    public Contact getContact(Long contactId) {
        return db().getContact(contactId);
    }

    public Group getGroup(Long groupId) {
        return db().getGroup(groupId);
    }

    public Group getGroup(long groupId) {
        return db().getGroup(groupId);
    }

    public List<GroupMembers> getGroupMembers(long groupId) {
        return db().getGroupMembers(groupId);
    }

    /** Sends the user's position (JSON) through the push service. */
    public void sendLocation(String location) {
        PushService.sendLocation(MainApplication.getInstance(), location);
    }

    /**
     * Saves only when the bubble count is not already 0, so opening a read chat writes nothing. A
     * chat with no recent session is left as it is.
     */
    public void clearUnread(Long chatId) {
        MessageRecent recent = db().getRecent(chatId);
        if (recent != null && recent.getBubble_num() != 0) {
            recent.setBubble_num(0);
            db().saveRecent(recent);
        }
    }

    /**
     * Does nothing, because service accounts are not in this store.
     */
    public void clearServiceUnread(long serviceId, long cateId) {
    }

    /**
     * The id must be the one the notification was posted with. Cancelling an id that is not
     * showing does nothing.
     */
    public void clearNotification(int id) {
        NotificationManager manager = (NotificationManager) MainApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * Goes to the same store call as deleteMessage.
     */
    public void deleteGroupMessage(Long chatId, long retry) {
        db().deleteMessage(chatId, retry);
    }

    public void deleteMessage(Long chatId, long retry) {
        db().deleteMessage(chatId, retry);
    }

    public void removeSession(int chatType, Long chatId) {
        db().removeRecent(chatType, chatId);
    }

    public void updateRecent(MessageRecent recent) {
        db().saveRecent(recent);
    }

    /**
     * type and chatId are not read. The entry is found by retry alone.
     */
    public void saveWhisperTime(long retry, int type, Long chatId, long time) {
        db().saveWhisperTime(retry, time);
    }

    /** Marks the group's session read ("0") or mentioned ("1") for the user. */
    public void updateGroupReadState(long groupId, Long userId, String state) {
        // The session is found by the group id alone. userId is not read. Without a session
        // nothing is saved.
        MessageRecent recent = db().getRecent(groupId);
        if (recent != null) {
            recent.setBy1(state);
            db().saveRecent(recent);
        }
    }
}
