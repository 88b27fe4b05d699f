package com.tuita.sdk.im.db.module;

/** Stand-in for the push/IM SDK's stored group (the maker's SDK is not available). */
public class Group {

    private long group_id;
    /**
     * owner_id has no setter, so it stays 0 unless filled by reflection, as Gson does.
     */
    private long owner_id;
    private String group_nick_name;
    private int is_news_notify;

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public String getGroup_nick_name() {
        return group_nick_name;
    }

    public void setGroup_nick_name(String group_nick_name) {
        this.group_nick_name = group_nick_name;
    }

    public int getIs_news_notify() {
        return is_news_notify;
    }

    public void setIs_news_notify(int is_news_notify) {
        this.is_news_notify = is_news_notify;
    }
}
