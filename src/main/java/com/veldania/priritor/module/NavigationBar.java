package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * One navigation entry (tab) of a circle or search page: its kind (category), title, list address
 * and the ids that its tab passes on.
 */
public class NavigationBar implements Serializable {

    private String category;
    private String md5;
    private String title;
    private String url;
    private String tag_id;
    private String onlyjing;
    private long interest_id;
    private int typeId;
    private String typeSt;

    /**
     * category, md5, title and url use bare-name accessors; the rest use get/set names. Callers
     * must use each name as it stands.
     */
    public String category() { return category; }
    public String md5() { return md5; }
    public String title() { return title; }
    public String url() { return url; }
    public String getTag_id() { return tag_id; }
    public String getOnlyjing() { return onlyjing; }
    public long getInterest_id() { return interest_id; }
    /**
     * interest_id is the only field with a setter, so the circle can be set after the bar is
     * built.
     */
    public void setInterest_id(long interest_id) { this.interest_id = interest_id; }
    public int getTypeId() { return typeId; }
    public String getTypeSt() { return typeSt; }
}
