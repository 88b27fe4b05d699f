package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * A post of a community's dynamics: the circle and post it belongs to and its text.
 */
public class CommunityItemData implements Serializable {

    /**
     * There are no setters. A field not filled when the object is built stays 0 or null.
     */
    private long id;
    /**
     * interestId and srpId both refer to the circle the post belongs to.
     */
    private long interestId;
    private long blogId;
    private String srpId;
    private String category;
    private String title;
    private String desc;

    public long getId() {
        return id;
    }

    public long getInterestId() {
        return interestId;
    }

    public long getBlogId() {
        return blogId;
    }

    public String getSrpId() {
        return srpId;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
