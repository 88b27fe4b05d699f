package com.veldania.priritor.depushuyuan.modules;

/**
 * What a paid video costs: the price, the member price (what a VIP pays), its length and cover.
 */
public class VideoDetailPayInfo {

    /**
     * Price, member price and duration are text; parse them before any arithmetic.
     */
    private String price;
    private String member_price;
    private String duration;
    private String imageUrl;
    /**
     * Reads false unless set.
     */
    private boolean vip;

    public String getPrice() {
        return price;
    }

    public String getMember_price() {
        return member_price;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isVIP() {
        return vip;
    }
}
