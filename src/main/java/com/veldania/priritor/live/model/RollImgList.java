package com.veldania.priritor.live.model;

/**
 * One forecast of the live list's header.
 */
public class RollImgList {

    /**
     * The text of this forecast's line in the live list's header.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
