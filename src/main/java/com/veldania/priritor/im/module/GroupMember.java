package com.veldania.priritor.im.module;

/**
 * The sender of a group message, as JSON in the message's by2.
 */
public class GroupMember {

    /**
     * userId reads 0 when unset; the name and the image read null.
     */
    private long userId;
    private String userName;
    private String userImage;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }
}
