/*
 * A serializable holder of the current account. Profile fields use Scala-style writers (name_$eq),
 * except setBigImage. Credentials and ids such as token, opid, openid, appId, private_key and
 * refreshToken have readers but no writers here. The level fields work the other way, with writers
 * but no readers.
 */
package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * The signed-in account, or the guest (user type "0") before a login. User type "1" is a logged-in
 * user.
 */
public class User implements Serializable {

    private long userId;
    private String userName;
    private String token;
    /**
     * The initial "0" makes every new User a guest until userType_$eq changes it.
     */
    private String userType = "0";
    private String opid;
    private String openid;
    private String appId;
    private String private_key;
    private String channelId;
    private String channelFlag;
    private String name;
    private String image;
    private String signature;
    /**
     * An unset sex stays 0, which getSex reads as a man.
     */
    private int sex;
    private String user_level;
    /**
     * Written by user_level_title_$eq and, like user_level and user_level_time, never read back
     * here.
     */
    private String user_level_title;
    private String user_level_time;
    private String bigImage;
    private String inviterType;
    private String centerUserId;
    private String refreshToken;

    /**
     * Zero until the value is filled, since the class has no writer for userId.
     */
    public long userId() {
        return userId;
    }

    public String userName() {
        return userName;
    }

    /** The nickname shown to others. */
    public String name() {
        return name;
    }

    /** The avatar url. */
    public String image() {
        return image;
    }

    public void image_$eq(String image) {
        this.image = image;
    }

    /** The avatar url in full size. */
    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public void name_$eq(String name) {
        this.name = name;
    }

    public void signature_$eq(String signature) {
        this.signature = signature;
    }

    /**
     * Any int is stored, because nothing limits the value to the 0 and 1 that getSex describes.
     */
    public void sex_$eq(int sex) {
        this.sex = sex;
    }

    public String signature() {
        return signature;
    }

    /** 0 a man, 1 a woman. */
    public int getSex() {
        return sex;
    }

    public void user_level_$eq(String level) {
        this.user_level = level;
    }

    public void user_level_title_$eq(String title) {
        this.user_level_title = title;
    }

    public void user_level_time_$eq(String time) {
        this.user_level_time = time;
    }

    public String token() {
        return token;
    }

    public String userType() {
        return userType;
    }

    /**
     * The string is stored as given, and no check limits it to "0" or "1".
     */
    public void userType_$eq(String userType) {
        this.userType = userType;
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

    /** The kind of inviter the user is (kept as "super_star_id"). */
    public String getInviterType() {
        return inviterType;
    }

    public String getCenterUserId() {
        return centerUserId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
