package com.priritor.platform.newsouyue.module;

/**
 * A big-app tile: the community's logo and name.
 */
public class GarleRenItemData {

    /**
     * Both null until set. The class offers no setters.
     */
    private String logo_url;
    private String organization;

    public String getLogo_url() {
        return logo_url;
    }

    public String getOrganization() {
        return organization;
    }
}
