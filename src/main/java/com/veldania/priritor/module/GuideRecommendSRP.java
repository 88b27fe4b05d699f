package com.veldania.priritor.module;

/**
 * A circle that the first-start guide recommends, with whether the user picked it.
 */
public class GuideRecommendSRP {

    private String title;
    /**
     * The pick is kept as the int the server sends.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
