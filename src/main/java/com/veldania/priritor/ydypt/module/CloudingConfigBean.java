package com.veldania.priritor.ydypt.module;

/**
 * The app's cloud configuration: its title-bar tabs.
 */
public class CloudingConfigBean {

    /** A tab of the title bar; its UUID names the tab's search scope. */
    public static class CloudingTab {
        /**
         * Read only through the getters; nothing in this class sets the fields.
         */
        private String tabUUID;
        private String title;

        public String getTabUUID() {
            return tabUUID;
        }

        public String getTitle() {
            return title;
        }
    }
}
