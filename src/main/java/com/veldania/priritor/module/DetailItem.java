/*
 * Collects a post's circle id, post id, keyword page id, id, category, description and title
 * through setters; of these only blogId can be read back.
 */
package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * The post that the detail screen opens: its circle, post, keyword page and text.
 */
public class DetailItem implements Serializable {

    private long interestId;
    private long blogId;
    /**
     * srpId and id are text while interestId and blogId are numbers; each setter stores its
     * argument as given, with no check.
     */
    private String srpId;
    private String id;
    private String category;
    private String description;
    private String title;

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public long getBlogId() {
        return blogId;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
