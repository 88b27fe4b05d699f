package com.priritor.platform.module;

/**
 * One member of a live room's group (70005): user id and nickname.
 */
public class AnXunGroupMemberInfo {

    /**
     * Both stay 0 and null until set. This class offers no setters.
     */
    private long userId;
    private String nickName;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
