package com.tuita.sdk.im.db.module;

/** Stand-in for the push/IM SDK's stored contact (the maker's SDK is not available). */
public class Contact {

    private long contact_id;
    private String nick_name;
    private String remark;
    private String avatar;
    private int is_news_notify;
    private String phone;
    private String catalog;

    public void setContact_id(long contact_id) {
        this.contact_id = contact_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_news_notify() {
        return is_news_notify;
    }

    public void setIs_news_notify(int is_news_notify) {
        this.is_news_notify = is_news_notify;
    }

    public String getPhone() {
        return phone;
    }

    /** The first letter of the contact's name, the group a contact list shows it under. */
    public String getCatalog() {
        return catalog;
    }
}
