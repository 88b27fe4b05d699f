package com.veldania.priritor.module;

/**
 * One entry of the discover list. Its category (CATEGORY's names) says how a tap opens it; an
 * entry without one heads a group. The accessors keep their Scala-style names.
 */
public class HomePageItem {

    /**
     * A constant's name() is the category string it matches, so renaming a constant breaks the
     * match with every reply.
     */
    public enum CATEGORY {
        srp, app, interactWeb, interactNoHeadWeb
    }

    private String category;
    private String title;
    private String keyword;
    private String srpId;
    private String url;
    private String image;
    private boolean hasNew;
    /**
     * There are no setters, so hasNew and outBrowser stay false unless reflection fills them.
     */
    private boolean outBrowser;

    public String category() {
        return category;
    }

    public String title() {
        return title;
    }

    public String keyword() {
        return keyword;
    }

    public String srpId() {
        return srpId;
    }

    public String url() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isOutBrowser() {
        return outBrowser;
    }
}
