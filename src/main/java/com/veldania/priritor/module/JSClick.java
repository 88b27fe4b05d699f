package com.veldania.priritor.module;

/**
 * A tap that a web page reports through the JS bridge, as the JSON object it sends: a jump to a
 * community's home (isIndexJump), to an interest group's chat (isInterestGroup) or to a link.
 */
public class JSClick {

    /**
     * These three fields are public, so the page's JSON keys must use these exact names. With both
     * flags false, the tap is read as a link.
     */
    public boolean isIndexJump;
    public boolean isInterestGroup;
    public String projectId;
    private String image;
    private String sname;
    private String region;
    private String type;
    /**
     * interest_id is a String here but a long in NavigationBar and SearchResultItem. Convert it
     * when passing it on.
     */
    private String interest_id;
    private String interest_name;
    private String url;
    private String title;

    public String image() {
        return image;
    }

    public String getSname() {
        return sname;
    }

    public String getRegion() {
        return region;
    }

    public String getType() {
        return type;
    }

    public String getInterest_id() {
        return interest_id;
    }

    public String getInterest_name() {
        return interest_name;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
