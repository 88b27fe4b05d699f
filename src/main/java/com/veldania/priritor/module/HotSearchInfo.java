package com.veldania.priritor.module;

/**
 * A hot search word, shown with its rank.
 */
public class HotSearchInfo {

    /**
     * No rank is held here; each object carries only its title.
     */
    private String title;

    public String getTitle() {
        return title;
    }
}
