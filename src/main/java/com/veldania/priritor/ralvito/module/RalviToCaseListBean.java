package com.veldania.priritor.ralvito.module;

/**
 * A case of the case list: its photo, type, title and price.
 */
public class RalviToCaseListBean {

    private String photo;
    private String type_name;
    private String title;
    /**
     * A float, so a price may show rounding: 0.1 is stored as about 0.100000001.
     */
    private float money;

    public String getPhoto() {
        return photo;
    }

    public String getType_name() {
        return type_name;
    }

    public String getTitle() {
        return title;
    }

    public float getMoney() {
        return money;
    }
}
