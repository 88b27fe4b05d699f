package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * A news column: its title and the address its list is loaded from.
 */
public class GroupKeywordItem implements Serializable {

    private String url;
    private String title;

    /**
     * Both values are stored as given. No setters change them afterwards.
     */
    public GroupKeywordItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String url() { return url; }
    public String title() { return title; }
}
