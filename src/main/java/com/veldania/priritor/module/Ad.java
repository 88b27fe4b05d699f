package com.veldania.priritor.module;

/**
 * An ad slot of a list reply (the "adList" of a news list).
 */
public class Ad {

    private long id;
    private String title;
    private String image;
    private String url;
    private String category;

    /**
     * Accessors without a get prefix. Only category and image can be read.
     */
    public String category() { return category; }
    public String image() { return image; }
}
