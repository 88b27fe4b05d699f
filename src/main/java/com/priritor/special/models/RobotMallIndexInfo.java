/*
 * Groups the mall home's sections as lists of nested beans, plus two page strings, all read
 * through getters. SelritraBean alone takes part in item typing: it implements ItemModel, so a
 * list that mixes item kinds can ask each item for its view type.
 */
package com.priritor.special.models;

import app.selritra.ItemModel;
import app.selritra.ItemTypeResolver;

import java.util.List;

/**
 * Reply of 150001/150002/150003, the mall home: banner ads, nav channels, picture cubes, goods and
 * the search and goods-list pages.
 */
public class RobotMallIndexInfo {

    private List<AdsBean> ads;
    private List<NavsBean> navs;
    private List<SelritraBean> selritra;
    private List<GoodsBean> goods;
    /**
     * search and goodsList are plain strings, read as the reply gives them.
     */
    private String search;
    private String goodsList;

    public List<AdsBean> getAds() {
        return ads;
    }

    public List<NavsBean> getNavs() {
        return navs;
    }

    public List<SelritraBean> getSelritra() {
        return selritra;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public String getSearch() {
        return search;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public static class AdsBean {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }

    public static class NavsBean {
        private String name;
        private String img;
        private String url;
        /**
         * is_zhibo is an int flag, kept as the reply gives it.
         */
        private int is_zhibo;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_zhibo() {
            return is_zhibo;
        }
    }

    /** A cube of one to four pictures, each opening its own page. */
    public static class SelritraBean implements ItemModel {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        @Override
        public int type(ItemTypeResolver resolver) {
            // The bean hands itself back to the resolver, which picks the type, and it stores no
            // type of its own. A new layout rule therefore goes in the resolver, not here.
            return resolver.getItemType(this);
        }

        public static class ListBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    public static class GoodsBean {
        private String title;
        private String img;
        /**
         * The price is a string, shown as given with no number parsing.
         */
        private String price;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }
    }
}
