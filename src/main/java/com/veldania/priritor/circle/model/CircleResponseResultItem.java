/*
 * Holds one post's fields for a row of a circle's list; each field is filled through its setter
 * after the object is built, and only the interest id can be read back through a getter.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * A post as a circle's list shows it.
 */
public class CircleResponseResultItem implements Serializable {

    private long blog_id;
    private String nickname;
    private String user_image;
    private String title;
    private String brief;
    private String create_time;
    private long interest_id;
    private List<String> images;
    private long user_id;
    private int is_prime;
    private int top_status;

    public void setBlog_id(long blog_id) { this.blog_id = blog_id; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setUser_image(String user_image) { this.user_image = user_image; }
    public void setTitle(String title) { this.title = title; }
    public void setBrief(String brief) { this.brief = brief; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public long getInterest_id() { return interest_id; }
    public void setInterest_id(long interest_id) { this.interest_id = interest_id; }
    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * item.
     */
    public void setImages(List<String> images) { this.images = images; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public void setIs_prime(int is_prime) { this.is_prime = is_prime; }
    public void setTop_status(int top_status) { this.top_status = top_status; }
}
