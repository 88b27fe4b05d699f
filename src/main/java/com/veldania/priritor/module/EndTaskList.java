/*
 * Holds the finished tasks of a history list; each row exposes address, detail, icon url, status
 * and task time through getters only.
 */
package com.veldania.priritor.module;

import java.util.List;

/**
 * The finished tasks of the 安寻 history list.
 */
public class EndTaskList {

    /**
     * Null until filled; getEndTasks returns this list itself, not a copy.
     */
    private List<EndTaskBean> endTasks;

    public List<EndTaskBean> getEndTasks() {
        return endTasks;
    }

    public static class EndTaskBean {
        private String address;
        private String detail;
        private String iconUrl;
        private int status;
        /**
         * taskTime is kept as a String, not as a number or date.
         */
        private String taskTime;

        public String getAddress() {
            return address;
        }

        public String getDetail() {
            return detail;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getStatus() {
            return status;
        }

        public String getTaskTime() {
            return taskTime;
        }
    }
}
