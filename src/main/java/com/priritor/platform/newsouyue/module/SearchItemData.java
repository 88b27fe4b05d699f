package com.priritor.platform.newsouyue.module;

import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * A search result that can be subscribed (a created or subscribed circle); 1 is subscribed.
 */
public class SearchItemData extends BaseListData {

    /**
     * Only isSubscribe has a setter, so a subscribe can show without a new reply.
     */
    private int isSubscribe;
    private int isPrivate;
    private String desc;

    public int getIsSubscribe() {
        return isSubscribe;
    }

    /** 1 for a private interest circle. */
    public int getIsPrivate() {
        return isPrivate;
    }

    public String getDesc() {
        return desc;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
