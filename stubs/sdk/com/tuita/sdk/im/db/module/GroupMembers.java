package com.tuita.sdk.im.db.module;

/** Stand-in for the push/IM SDK's stored group member (the maker's SDK is not available). */
public class GroupMembers {

    private long group_id;
    private long member_id;
    private String nick_name;

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getMember_id() {
        return member_id;
    }

    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }
}
