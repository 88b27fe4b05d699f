package com.veldania.juli.bean;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): where an ad would show and for whom.
 */
public class MonitorParams {

    private int adposition;
    private String key_id;
    private String keyword;
    private String guest_id;
    private String article_id;
    private String pfAppName;
    private int platform;

    public void setAdposition(int adposition) { this.adposition = adposition; }
    public void setKey_id(String key_id) { this.key_id = key_id; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public void setGuest_id(String guest_id) { this.guest_id = guest_id; }
    public void setArticle_id(String article_id) { this.article_id = article_id; }
    public void setPfAppName(String pfAppName) { this.pfAppName = pfAppName; }
    public void setPlatform(int platform) { this.platform = platform; }
}
