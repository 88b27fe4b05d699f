package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * One entry of a home or community menu (a "ball"): its title and image, the kind of page it opens
 * (category) and what that page needs (url, srp id and keyword, invoke type).
 */
public class HomeBallBean implements Serializable {

    /**
     * The category values this class names. String comparison is case-sensitive, so a reply must
     * send them exactly as written.
     */
    public static final String SRP = "srp";
    public static final String SPECIAL = "special";
    public static final String OTHERWEB = "otherweb";
    public static final String INTEREST = "interest";

    private String id;
    private String title;
    private String image;
    private String category;
    private String url;
    private String srpId;
    private String keyword;
    private String md5;
    /**
     * A key missing from the reply leaves these ints at 0, so isStop 0 means this is not the
     * opening entry.
     */
    private int invokeType;
    private int isStop;
    private boolean subscription;
    private String subscribeId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getSrpId() {
        return srpId;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * The getter is getMD5, not getMd5. Bean introspection keeps a name whose first two letters
     * are capitals, so the property is "MD5".
     */
    public String getMD5() {
        return md5;
    }

    public int getInvokeType() {
        return invokeType;
    }

    /** 1 marks the entry that the menu opens on. */
    public int getIsStop() {
        return isStop;
    }

    public boolean isSubscription() {
        return subscription;
    }

    /** The id of the user's subscription to this entry, once it is subscribed. */
    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }
}
