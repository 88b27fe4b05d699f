/*
 * The outer class has no fields; the data lives in BodyBean, one community with its id, logo,
 * name, alias and category, which are read through getters only.
 */
package com.priritor.special.models.entity;

/**
 * A recommended community of the home tab.
 */
public class ElleLiaHomeRecommendedData {

    public static class BodyBean {
        private String id;
        private String logo_url;
        private String organization;
        private String org_alias;
        private String category_type;

        public String getId() {
            return id;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getOrganization() {
            return organization;
        }

        public String getOrg_alias() {
            return org_alias;
        }

        public String getCategory_type() {
            return category_type;
        }
    }
}
