/*
 * A plain holder of one subscribed item's fields, with no logic. id, category, image and type can
 * be written but not read here, while desc can be read but not written.
 */
package com.veldania.priritor.module;

/**
 * A subscribed item (an interest circle, a keyword): what the subscription store keeps and what the
 * search suggestions list.
 */
public class SuberedItemInfo {

    /**
     * Zero until setId is called.
     */
    private long id;
    private String title;
    /**
     * Has no setter here, so getDesc returns null unless the value is filled another way.
     */
    private String desc;
    private String category;
    private String srpId;
    private String image;
    private String keyword;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }
}
