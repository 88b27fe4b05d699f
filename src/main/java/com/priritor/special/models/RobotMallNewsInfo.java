package com.priritor.special.models;

import java.util.List;

/**
 * Reply of 40002: the mall's industry news, shown in the marquee, and the module that lists them.
 */
public class RobotMallNewsInfo {

    private String module_uuid;
    private List<ListBean> list;

    public String getModule_uuid() {
        return module_uuid;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Only the title of each news item is kept.
     */
    public static class ListBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
