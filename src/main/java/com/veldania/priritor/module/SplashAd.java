package com.veldania.priritor.module;

/**
 * The splash ad of request 1006: its image, when it is valid, how long it shows (seconds) and
 * where a tap on it leads.
 */
public class SplashAd {

    private String id;
    private String url;
    /**
     * The validity bounds stay strings exactly as sent. Parse them before comparing, or the
     * comparison is done on text.
     */
    private String expiredStartTime;
    private String expiredEndTime;
    private long offsetTime;
    /**
     * exhibitionTime counts seconds, so 3 shows the ad for 3000 ms. offsetTime is a long, unlike
     * this int.
     */
    private int exhibitionTime;
    /**
     * isJump is text, not a boolean, so read it by its string value.
     */
    private String isJump;
    private String jumpType;
    private String jumpUrl;
    private String topMenuStart;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getExpiredStartTime() {
        return expiredStartTime;
    }

    public String getExpiredEndTime() {
        return expiredEndTime;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    public int getExhibitionTime() {
        return exhibitionTime;
    }

    public String getIsJump() {
        return isJump;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTopMenuStart() {
        return topMenuStart;
    }
}
