package messagedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.MessageRecent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat store on the device (SQLite): messages, groups and their members, contacts and the
 * recent sessions with their unread counts. Message lists come oldest first.
 */
public final class MessageDbHelper extends SQLiteOpenHelper {

    /** Messages in one page of history. */
    public static final int PAGE_SIZE = 20;

    private static final String MESSAGE_COLUMNS = "id, myid, chat_id, chat_type, content, content_type, date, "
            + "session_order, uuid, status, sender, by1, by2, by3, by4";

    private static MessageDbHelper instance;

    private MessageDbHelper(Context context) {
        super(context, "im_messages.db", null, 1);
    }

    public static synchronized MessageDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, myid INTEGER, chat_id INTEGER, "
                + "chat_type INTEGER, content TEXT, content_type INTEGER, date INTEGER, session_order INTEGER, "
                + "uuid TEXT, status INTEGER, sender INTEGER, by1 TEXT, by2 TEXT, by3 TEXT, by4 TEXT)");
        db.execSQL("CREATE TABLE im_group (group_id INTEGER PRIMARY KEY, group_nick_name TEXT, is_news_notify INTEGER)");
        db.execSQL("CREATE TABLE group_member (group_id INTEGER, member_id INTEGER, nick_name TEXT, "
                + "PRIMARY KEY (group_id, member_id))");
        db.execSQL("CREATE TABLE contact (contact_id INTEGER PRIMARY KEY, nick_name TEXT, remark TEXT, avatar TEXT, "
                + "is_news_notify INTEGER)");
        db.execSQL("CREATE TABLE recent (chat_id INTEGER, chat_type INTEGER, bubble_num INTEGER, by1 TEXT, "
                + "PRIMARY KEY (chat_id, chat_type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a message (its id is set to the row's) and counts it as unread when someone else sent it. */
    public long saveMessage(MessageHistory m, boolean unread) {
        ContentValues v = new ContentValues();
        v.put("myid", m.getMyid());
        v.put("chat_id", m.getChat_id());
        v.put("chat_type", m.getChat_type());
        v.put("content", m.getContent());
        v.put("content_type", m.getContent_type());
        v.put("date", m.getDate());
        v.put("session_order", m.getSession_order());
        v.put("uuid", m.getUuid());
        v.put("status", m.getStatus());
        v.put("sender", m.getSender());
        v.put("by1", m.getBy1());
        v.put("by2", m.getBy2());
        v.put("by3", m.getBy3());
        v.put("by4", m.getBy4());
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert("message", null, v);
        m.setId(id);
        MessageRecent recent = getRecent(m.getChat_id());
        if (recent == null) {
            recent = new MessageRecent();
            recent.setChat_id(m.getChat_id());
            recent.setChat_type(m.getChat_type());
            recent.setBy1("0");
        }
        if (unread) {
            recent.setBubble_num(recent.getBubble_num() + 1);
        }
        saveRecent(recent);
        return id;
    }

    /** Records the server's answer to a sent message: its status and session order. */
    public void updateStatus(String uuid, int status, long sessionOrder) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        if (sessionOrder > 0) {
            v.put("session_order", sessionOrder);
        }
        getWritableDatabase().update("message", v, "uuid = ?", new String[]{uuid});
    }

    /**
     * A page of a chat: mode 0 the newest messages, mode 1 those before the message msgId, mode 2
     * all those after the session order msgId.
     */
    public List<MessageHistory> queryHistory(long chatId, long msgId, int mode) {
        String id = String.valueOf(chatId);
        if (mode == 2) {
            return queryMessages("chat_id = ? AND session_order > ? ORDER BY id", id, String.valueOf(msgId));
        }
        List<MessageHistory> list = mode == 1
                ? queryMessages("chat_id = ? AND id < ? ORDER BY id DESC LIMIT " + PAGE_SIZE, id, String.valueOf(msgId))
                : queryMessages("chat_id = ? ORDER BY id DESC LIMIT " + PAGE_SIZE, id);
        Collections.reverse(list);
        return list;
    }

    /** The last count messages of a chat. */
    public List<MessageHistory> queryUnread(long chatId, int count) {
        List<MessageHistory> list = queryMessages("chat_id = ? ORDER BY id DESC LIMIT ?",
                String.valueOf(chatId), String.valueOf(Math.max(0, count)));
        Collections.reverse(list);
        return list;
    }

    /** A page of a chat from the message a search found on. */
    public List<MessageHistory> querySearchHistory(long userId, int msgId, Long targetId, int chatType)
            throws UnsupportedEncodingException {
        return queryMessages("myid = ? AND chat_id = ? AND chat_type = ? AND id >= ? ORDER BY id LIMIT " + PAGE_SIZE,
                String.valueOf(userId), String.valueOf(targetId), String.valueOf(chatType), String.valueOf(msgId));
    }

    public MessageHistory findByUuid(String uuid, Long userId) {
        List<MessageHistory> list = queryMessages("uuid = ? AND myid = ?", uuid, String.valueOf(userId));
        return list.isEmpty() ? null : list.get(0);
    }

    public void deleteMessage(long chatId, long id) {
        getWritableDatabase().delete("message", "chat_id = ? AND id = ?",
                new String[]{String.valueOf(chatId), String.valueOf(id)});
    }

    /** Keeps when a whisper's countdown started (in by4), so that it goes on after a reload. */
    public void saveWhisperTime(long id, long time) {
        ContentValues v = new ContentValues();
        v.put("by4", String.valueOf(time));
        getWritableDatabase().update("message", v, "id = ?", new String[]{String.valueOf(id)});
    }

    private List<MessageHistory> queryMessages(String where, String... args) {
        List<MessageHistory> list = new ArrayList<MessageHistory>();
        Cursor c = getReadableDatabase().rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM message WHERE " + where, args);
        try {
            while (c.moveToNext()) {
                MessageHistory m = new MessageHistory();
                m.setId(c.getLong(0));
                m.setMyid(c.getLong(1));
                m.setChat_id(c.getLong(2));
                m.setChat_type(c.getInt(3));
                m.setContent(c.getString(4));
                m.setContent_type(c.getInt(5));
                m.setDate(c.getLong(6));
                m.setSession_order(c.getLong(7));
                m.setUuid(c.getString(8));
                m.setStatus(c.getInt(9));
                m.setSender(c.getLong(10));
                m.setBy1(c.getString(11));
                m.setBy2(c.getString(12));
                m.setBy3(c.getString(13));
                m.setBy4(c.getString(14));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void saveGroup(Group group) {
        ContentValues v = new ContentValues();
        v.put("group_id", group.getGroup_id());
        v.put("group_nick_name", group.getGroup_nick_name());
        v.put("is_news_notify", group.getIs_news_notify());
        getWritableDatabase().insertWithOnConflict("im_group", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Group getGroup(long groupId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT group_id, group_nick_name, is_news_notify FROM im_group "
                + "WHERE group_id = ?", new String[]{String.valueOf(groupId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Group group = new Group();
            group.setGroup_id(c.getLong(0));
            group.setGroup_nick_name(c.getString(1));
            group.setIs_news_notify(c.getInt(2));
            return group;
        } finally {
            c.close();
        }
    }

    public List<GroupMembers> getGroupMembers(long groupId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT member_id, nick_name FROM group_member WHERE group_id = ?",
                new String[]{String.valueOf(groupId)});
        List<GroupMembers> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                GroupMembers member = new GroupMembers();
                member.setGroup_id(groupId);
                member.setMember_id(c.getLong(0));
                member.setNick_name(c.getString(1));
                list.add(member);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int getGroupMemberCount(long groupId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM group_member WHERE group_id = ?",
                new String[]{String.valueOf(groupId)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public Contact getContact(long contactId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT contact_id, nick_name, remark, avatar, is_news_notify "
                + "FROM contact WHERE contact_id = ?", new String[]{String.valueOf(contactId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Contact contact = new Contact();
            contact.setContact_id(c.getLong(0));
            contact.setNick_name(c.getString(1));
            contact.setRemark(c.getString(2));
            contact.setAvatar(c.getString(3));
            contact.setIs_news_notify(c.getInt(4));
            return contact;
        } finally {
            c.close();
        }
    }

    /** A friend's remark (the name the user gave them). */
    public void updateContactRemark(long contactId, String remark) {
        ContentValues v = new ContentValues();
        v.put("remark", remark);
        getWritableDatabase().update("contact", v, "contact_id = ?", new String[]{String.valueOf(contactId)});
    }

    /** The user is no longer friends with contactId. */
    public void deleteContact(long contactId) {
        getWritableDatabase().delete("contact", "contact_id = ?", new String[]{String.valueOf(contactId)});
    }

    public MessageRecent getRecent(long chatId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT chat_id, chat_type, bubble_num, by1 FROM recent "
                + "WHERE chat_id = ?", new String[]{String.valueOf(chatId)});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            MessageRecent recent = new MessageRecent();
            recent.setChat_id(c.getLong(0));
            recent.setChat_type(c.getInt(1));
            recent.setBubble_num(c.getInt(2));
            recent.setBy1(c.getString(3));
            return recent;
        } finally {
            c.close();
        }
    }

    public void saveRecent(MessageRecent recent) {
        ContentValues v = new ContentValues();
        v.put("chat_id", recent.getChat_id());
        v.put("chat_type", recent.getChat_type());
        v.put("bubble_num", recent.getBubble_num());
        v.put("by1", recent.getBy1());
        getWritableDatabase().insertWithOnConflict("recent", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeRecent(int chatType, long chatId) {
        getWritableDatabase().delete("recent", "chat_type = ? AND chat_id = ?",
                new String[]{String.valueOf(chatType), String.valueOf(chatId)});
    }
}
