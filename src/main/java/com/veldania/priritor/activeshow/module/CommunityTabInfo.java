package com.veldania.priritor.activeshow.module;

import java.io.Serializable;
import java.util.List;

/**
 * The columns (tags) of a community, and the community they belong to.
 */
public class CommunityTabInfo implements Serializable {

    /**
     * Serializable: the list's TagAllBean elements must stay Serializable too, or serializing the
     * whole fails.
     */
    private String interest_id;
    private List<TagAllBean> tag_all;

    public String getInterest_id() { return interest_id; }
    /**
     * Null while no tags were given.
     */
    public List<TagAllBean> getTag_all() { return tag_all; }

    /** One column: its id and name, whether it is the current one (select) and picked in a list (choice). */
    public static class TagAllBean implements Serializable {

        private String tag_id;
        private String tag_name;
        private boolean select;
        /**
         * choice is kept apart from select, so a column can be picked without being the current
         * one.
         */
        private boolean choice;

        public String getTag_id() { return tag_id; }
        public void setTag_id(String tag_id) { this.tag_id = tag_id; }
        public String getTag_name() { return tag_name; }
        public void setTag_name(String tag_name) { this.tag_name = tag_name; }
        public void setSelect(boolean select) { this.select = select; }
        public boolean isChoice() { return choice; }
        public void setChoice(boolean choice) { this.choice = choice; }
    }
}
