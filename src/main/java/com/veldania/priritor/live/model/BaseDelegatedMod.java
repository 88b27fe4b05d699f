package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;

/**
 * One row of a live list. invokeType (and viewType) say which kind it is: json.BaseDelegatedModAdapter
 * reads a row as the subclass they name. sortInfo is sent back to load the rows after it.
 */
public class BaseDelegatedMod {

    /**
     * Filled from the reply's JSON. There are no setters.
     */
    private int invokeType;
    private int viewType;
    private String title;
    /**
     * null when the reply has no sort info.
     */
    private JsonObject sortInfo;

    public int getInvokeType() {
        return invokeType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public JsonObject getSortInfo() {
        return sortInfo;
    }
}
