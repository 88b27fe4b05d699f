package com.veldania.priritor.module.listmodule;

/**
 * Where a tap on a row leads: its type and the url, srp or interest it opens.
 */
public class BaseInvoke {

    /**
     * An unset type is 0. The setters check nothing, so type and the url, srpId or keyword it
     * needs can disagree.
     */
    private int type;
    private String url;
    private String srpId;
    private String keyword;
    private String interestName;
    private String title;
    private String iconUrl;
    private String md5;
    private String clickFrom;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInterestName() {
        return interestName;
    }

    /**
     * iconUrl and md5 have only getters; nothing in this class sets them.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public String getMd5() {
        return md5;
    }

    /** The screen the tap came from, for the click statistics. */
    public void setClickFrom(String clickFrom) {
        this.clickFrom = clickFrom;
    }
}
