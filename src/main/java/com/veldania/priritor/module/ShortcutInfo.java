package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * A home-screen shortcut to a page of the app (a circle: type "interestmain").
 */
public class ShortcutInfo implements Serializable {

    /**
     * There are no getters, so these fields are read back only through serialization or
     * reflection. Renaming a field changes the serialized form.
     */
    private String srpId;
    private String keyword;
    private String name;
    private String image;
    private String type;

    public void setSrpId(String srpId) { this.srpId = srpId; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public void setName(String name) { this.name = name; }
    public void setImage(String image) { this.image = image; }
    public void setType(String type) { this.type = type; }
}
