package com.priritor.platform.module;

import java.io.Serializable;

/**
 * A goods item of the shop: what its card shows (picture, title, market price).
 */
public class GoodsInfo implements Serializable {

    private String thumb;
    private String title;
    /**
     * The price stays a string, with no number parsing. Unlike thumb and title, it has no setter.
     */
    private String marketprice;

    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getMarketprice() { return marketprice; }
}
