package com.veldania.priritor.module.listmodule;

import java.util.List;

/**
 * The carousel row of a list: the focus items, shown one after another.
 */
public class CrouselItemBean extends BaseListData {

    /**
     * Each focus item is itself a BaseListData, that is, one row's data.
     */
    private List<BaseListData> focus;

    public void setFocus(List<BaseListData> focus) {
        this.focus = focus;
    }
}
