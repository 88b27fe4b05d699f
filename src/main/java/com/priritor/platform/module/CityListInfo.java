package com.priritor.platform.module;

import java.util.List;

/**
 * Reply of the city list request (2030): the user's current city and the cities grouped by
 * their index letter.
 */
public class CityListInfo {

    /**
     * currentCity and citys are each null until set, so check both.
     */
    private CurrentCityBean currentCity;
    private List<CitysBean> citys;

    public CurrentCityBean getCurrentCity() {
        return currentCity;
    }

    public List<CitysBean> getCitys() {
        return citys;
    }

    /**
     * Has setters, unlike CitysBean, so a city's keyword and srp id can be changed in place.
     */
    public static class CurrentCityBean {

        private String keyword;
        private String srpId;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getSrpId() {
            return srpId;
        }

        public void setSrpId(String srpId) {
            this.srpId = srpId;
        }
    }

    public static class CitysBean {

        /**
         * One index letter with its cities, in reply order. city is null until set.
         */
        private String index;
        private List<CityBean> city;

        public String getIndex() {
            return index;
        }

        public List<CityBean> getCity() {
            return city;
        }

        /** One city of an index letter: the same keyword and srp id as the current city. */
        public static class CityBean extends CurrentCityBean {
        }
    }
}
