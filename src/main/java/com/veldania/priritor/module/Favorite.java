package com.veldania.priritor.module;

/**
 * One saved favourite: layout type 0 is a text row, 1 a row with a picture.
 */
public class Favorite {

    private int favoriteLayoutType;
    private String image;
    private String title;
    private String source;
    private String url;
    private int dataType;
    /**
     * 0 when the reply has no blogId.
     */
    private long blogId;

    public int getFavoriteLayoutType() {
        return favoriteLayoutType;
    }

    /**
     * Accessors without a get prefix for the row's text fields.
     */
    public String image() {
        return image;
    }

    public String title() {
        return title;
    }

    public String source() {
        return source;
    }

    public String url() {
        return url;
    }

    public int getDataType() {
        return dataType;
    }

    public long getBlogId() {
        return blogId;
    }
}
