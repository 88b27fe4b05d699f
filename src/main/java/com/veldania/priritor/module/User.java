package com.veldania.priritor.module;

/**
 * The signed-in account, or the guest (user type "0") before a login. User type "1" is a logged-in
 * user.
 */
public class User {

    private long userId;
    private String userName;
    private String token;
    private String userType = "0";
    private String opid;
    private String openid;
    private String appId;
    private String private_key;
    private String channelId;
    private String channelFlag;

    public long userId() {
        return userId;
    }

    public String userName() {
        return userName;
    }

    public String token() {
        return token;
    }

    public String userType() {
        return userType;
    }

    public String getOpid() {
        return opid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAppId() {
        return appId;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelFlag() {
        return channelFlag;
    }
}
