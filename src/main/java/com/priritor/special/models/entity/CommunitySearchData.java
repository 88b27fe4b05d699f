package com.priritor.special.models.entity;

import java.util.List;

/**
 * The communities that match a search (request 10000).
 */
public class CommunitySearchData {

    private List<DataBean> data;

    /**
     * The list itself, or null if never filled.
     */
    public List<DataBean> getData() {
        return data;
    }

    /** One community: its name, slogan, logo, alias, whether it is certified and its category. */
    public static class DataBean {
        private String organization;
        private String slogan;
        /**
         * is_auth and category_type are text; compare them as strings.
         */
        private String is_auth;
        private String category_type;
        private String logo_url;
        private String org_alias;

        public String getOrganization() {
            return organization;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public String getCategory_type() {
            return category_type;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getOrg_alias() {
            return org_alias;
        }
    }
}
