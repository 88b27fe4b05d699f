package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * A city of the city pickers: its short name.
 */
public class TradeCity implements DontObfuscateInterface {
    private String short_name;
    private String show_name;
    private String appuuid;
    private String pinyin;

    public String getShort_name() {
        return short_name;
    }

    public String getShow_name() {
        return show_name;
    }

    /** The city's pinyin; "TAG" on the rows that head a letter group. */
    public String getPinyin() {
        return pinyin;
    }

    public String getAppuuid() {
        return appuuid;
    }

    /**
     * This is the only setter on TradeCity, so short_name can be rewritten after parsing while the
     * other fields keep the reply's values.
     */
    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }
}
