/*
 * Holds one banner slide: an id, an image URL, and a target URL. The fragment loads the image from
 * getSlide_img and opens getSlide_url when the slide is tapped.
 */
package com.veldania.priritor.chuanglian.net.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 创联够主页面轮播 JavaBean
 */
public class ChuangLianGouMainListSlideBean implements DontObfuscateInterface {
    /**
     * 轮播id
     */
    private int slide_id;
    /**
     * 轮播图片Url
     */
    private String slide_img;
    /**
     * 轮播跳转的url
     * */
    private String slide_url;

    public int getSlide_id() {
        return slide_id;
    }

    public void setSlide_id(int slide_id) {
        this.slide_id = slide_id;
    }

    public String getSlide_img() {
        // Returned as stored and may be null, unlike the target URL below.
        return slide_img;
    }

    public void setSlide_img(String slide_img) {
        this.slide_img = slide_img;
    }

    public String getSlide_url() {
        // A null target becomes "", so callers can pass it on without checking for null.
        return null == slide_url ? "" : slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }
}
