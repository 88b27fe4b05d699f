package com.veldania.priritor.i1898.net.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * Body of the activity list reply (ActivityListRequest, 80003): the section title, its more-link
 * and the activities.
 */
public class I1898ActListBean implements DontObfuscateInterface{
    private String title;
    private String jump_url;
    /**
     * Null unless filled, so callers check it before iterating.
     */
    private ArrayList<ActBean> list;

    public String getTitle() {
        return title;
    }
    public String getJump_url() {
        return jump_url;
    }
    public ArrayList<ActBean> getList() {
        return list;
    }

    /**
     * One activity: cover image, title and the page it links to.
     */
    public static class ActBean implements DontObfuscateInterface{
        /**
         * Each field reads null when it was never set.
         */
        private String cover;
        private String title;
        private String link;

        public String getCover() {
            return cover;
        }
        public String getTitle() {
            return title;
        }
        public String getLink() {
            return link;
        }
    }
}
