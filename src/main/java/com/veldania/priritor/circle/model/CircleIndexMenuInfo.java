package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * The menu of a circle's home for the current user: the user's role and name in it (role 0 is not
 * a member), whether it is private or the user may not post, and the circle's logo, description,
 * share address and unread counts.
 */
public class CircleIndexMenuInfo implements Serializable {

    /**
     * There is no setter for admin; it keeps whatever value the object was built with, false by
     * default.
     */
    private boolean admin;
    /**
     * Role 0 means not a member. CircleMenuPopup offers quit for any role above 0 and join
     * otherwise.
     */
    private int role;
    private boolean is_private;
    private String nickname;
    private int is_bantalk;
    private String image;
    /**
     * The circle is named both by the numeric interestId and by the string srpId; openCircle opens
     * a circle by its srp id.
     */
    private long interestId;
    private String interestName;
    private String new_srpid;
    private String srpId;
    private String keyword;
    private String interestLogo;
    private String interestDesc;
    private String shortUrl;
    /**
     * Unread counts are ints and start at 0.
     */
    private int atCount;
    private int followMyCount;

    public boolean isAdmin() { return admin; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public boolean is_private() { return is_private; }
    public void setIs_private(boolean is_private) { this.is_private = is_private; }
    public String getNickname() { return nickname; }
    public int getIs_bantalk() { return is_bantalk; }
    public String getImage() { return image; }
    public long getInterestId() { return interestId; }
    public String getInterestName() { return interestName; }
    public String getNew_srpid() { return new_srpid; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getInterestLogo() { return interestLogo; }
    public String getInterestDesc() { return interestDesc; }
    public String getShortUrl() { return shortUrl; }
    public int getAtCount() { return atCount; }
    public int getFollowMyCount() { return followMyCount; }
}
