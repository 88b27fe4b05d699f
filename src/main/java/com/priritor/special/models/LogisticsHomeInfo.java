package com.priritor.special.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of 37003, the logistics home: the user's role and certification, the identities one can
 * be certified as, and the logistics entries.
 */
public class LogisticsHomeInfo {

    private UserInfoBean user_info;
    private List<UserTypeBean> user_type;
    private List<WlListBean> wl_list;

    /**
     * Each part stays null if never filled; check before use.
     */
    public UserInfoBean getUser_info() {
        return user_info;
    }

    public List<UserTypeBean> getUser_type() {
        return user_type;
    }

    public List<WlListBean> getWl_list() {
        return wl_list;
    }

    public static class UserInfoBean {
        private String user_role;
        /**
         * Both are text; compare them as strings.
         */
        private String is_auth;

        public String getUser_role() {
            return user_role;
        }

        public String getIs_auth() {
            return is_auth;
        }
    }

    /** An identity to be certified as; carries step 1's input on to step 2. */
    public static class UserTypeBean implements Serializable {
        /**
         * Serializable as a static nested class on its own, so it can travel without the outer
         * reply.
         */
        private int id;
        private String name;
        /**
         * The three inputs stay null until step 1 sets them.
         */
        private String inputName;
        private String inputCard;
        private String inputPhoto;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getInputName() {
            return inputName;
        }

        public void setInputName(String inputName) {
            this.inputName = inputName;
        }

        public String getInputCard() {
            return inputCard;
        }

        public void setInputCard(String inputCard) {
            this.inputCard = inputCard;
        }

        public String getInputPhoto() {
            return inputPhoto;
        }

        public void setInputPhoto(String inputPhoto) {
            this.inputPhoto = inputPhoto;
        }
    }

    /** A logistics entry of the home list. */
    public static class WlListBean {
        /**
         * Not Serializable, unlike UserTypeBean.
         */
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
