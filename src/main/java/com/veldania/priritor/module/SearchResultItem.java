/*
 * A serializable holder for one result that screens set and read through paired accessors. Only
 * isOutBrowser has no writer here. Apart from plain reads and writes it has no logic.
 */
package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * One result of a search or a list: what a screen opens for it. The accessors keep their
 * Scala-style names (keyword() reads, keyword_$eq(v) writes).
 */
public class SearchResultItem implements Serializable {

    private String keyword;
    private String srpId;
    private String url;
    private String title;
    private String category;
    /**
     * Has only a reader here, so it stays false unless the value is filled when the object is read
     * back.
     */
    private boolean outBrowser;
    /**
     * Zero until setInterest_id is called, and the same holds for blog_id below.
     */
    private long interest_id;
    private long blog_id;
    /**
     * An int flag rather than a boolean, 0 until set.
     */
    private int isComment;

    public String keyword() { return keyword; }
    public void keyword_$eq(String keyword) { this.keyword = keyword; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String srpId) { this.srpId = srpId; }
    public String url() { return url; }
    public void url_$eq(String url) { this.url = url; }
    public String title() { return title; }
    public void title_$eq(String title) { this.title = title; }
    public String category() { return category; }
    public void category_$eq(String category) { this.category = category; }
    public boolean isOutBrowser() { return outBrowser; }
    public long getInterest_id() { return interest_id; }
    public void setInterest_id(long interest_id) { this.interest_id = interest_id; }
    public long getBlog_id() { return blog_id; }
    public void setBlog_id(long blog_id) { this.blog_id = blog_id; }
    public int getIsComment() { return isComment; }
    public void setIsComment(int isComment) { this.isComment = isComment; }
}
