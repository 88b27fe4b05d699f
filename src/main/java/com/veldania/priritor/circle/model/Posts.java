/*
 * Carries one post or comment as a Serializable object so it can be handed between editors whole;
 * every field has a plain getter and setter that store and return values unchanged, with no checks
 * and no defaults beyond Java's zero, false and null.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post or a comment of an interest circle, as the editors send it and hand it back.
 */
public class Posts implements Serializable {

    private long blog_id;
    private long mblog_id;
    private long user_id;
    private String title;
    private String content;
    private String nickname;
    private String image_url;
    private List<String> images;
    private String create_time;
    private int floor_num;
    private int is_mblog;
    /**
     * The praise count is kept as text, not a number, so it must be parsed before any arithmetic.
     */
    private String good_num;
    private boolean has_praised;
    private String goodsInfo;
    /**
     * Declared as ArrayList, a Serializable type, matching the list that the member picker takes
     * and returns under the extra selMembers.
     */
    private ArrayList<CircleMemberItem> selMembers;

    public long getBlog_id() { return blog_id; }
    public void setBlog_id(long blog_id) { this.blog_id = blog_id; }
    public long getMblog_id() { return mblog_id; }
    public void setMblog_id(long mblog_id) { this.mblog_id = mblog_id; }
    public long getUser_id() { return user_id; }
    public void setUser_id(long user_id) { this.user_id = user_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public List<String> getImages() { return images; }
    /**
     * This setter and setSelMembers keep the caller's list itself, not a copy, so changing that
     * list afterwards changes this post too.
     */
    public void setImages(List<String> images) { this.images = images; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public int getFloor_num() { return floor_num; }
    public void setFloor_num(int floor_num) { this.floor_num = floor_num; }
    public int getIs_mblog() { return is_mblog; }
    public void setIs_mblog(int is_mblog) { this.is_mblog = is_mblog; }
    public String getGood_num() { return good_num; }
    public void setGood_num(String good_num) { this.good_num = good_num; }
    public boolean isHas_praised() { return has_praised; }
    public void setHas_praised(boolean has_praised) { this.has_praised = has_praised; }
    public String getGoodsInfo() { return goodsInfo; }
    public void setGoodsInfo(String goodsInfo) { this.goodsInfo = goodsInfo; }
    public ArrayList<CircleMemberItem> getSelMembers() { return selMembers; }
    public void setSelMembers(ArrayList<CircleMemberItem> selMembers) { this.selMembers = selMembers; }
}
