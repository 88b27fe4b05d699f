package com.tuita.sdk.im.db.module;

/** Stand-in for the push/IM SDK's recent session of a chat (the maker's SDK is not available). */
public class MessageRecent {

    private long chat_id;
    private int chat_type;
    private int bubble_num;
    private String by1;

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public int getBubble_num() {
        return bubble_num;
    }

    public void setBubble_num(int bubble_num) {
        this.bubble_num = bubble_num;
    }

    public String getBy1() {
        return by1;
    }

    public void setBy1(String by1) {
        this.by1 = by1;
    }
}
