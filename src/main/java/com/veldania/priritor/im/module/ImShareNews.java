/*
 * Carries the seven strings that a share needs, set once in the constructor and read through
 * getters; because it is Serializable, it can be put in an Intent extra, as IMShareActivity does.
 */
package com.veldania.priritor.im.module;

import java.io.Serializable;

/**
 * A community shared to IM friends: the community (name and alias), the message (title, text and
 * picture) and the kind of share.
 */
public class ImShareNews implements Serializable {

    private final String name;
    private final String alias;
    private final String title;
    private final String content;
    private final String imageUrl;
    private final String type;
    private final String orgAlias;

    /**
     * Stores the arguments as given and in this order; none is checked, so any of them may be
     * null.
     */
    public ImShareNews(String name, String alias, String title, String content, String imageUrl, String type,
            String orgAlias) {
        this.name = name;
        this.alias = alias;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.type = type;
        this.orgAlias = orgAlias;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getOrgAlias() {
        return orgAlias;
    }
}
