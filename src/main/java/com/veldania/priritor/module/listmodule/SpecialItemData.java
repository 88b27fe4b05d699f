package com.veldania.priritor.module.listmodule;

/**
 * A 专题 (special topic) row: one big picture with its date, description and focus tag.
 */
public class SpecialItemData extends BaseListData {

    private String bigImgUrl;
    /**
     * happenTime and focus stay strings; nothing here parses them.
     */
    private String happenTime;
    private String desc;
    private String focus;

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getFocus() {
        return focus;
    }
}
