package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * A tag (column) of an interest circle that a post is filed under.
 */
public class InterestTag implements Serializable {

    /**
     * The id is a string, unlike the long ids of the other circle models.
     */
    private String id;
    private String tag_name;
    /**
     * checked is held on the tag itself and stays false until set.
     */
    private boolean checked;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTag_name() { return tag_name; }
    public void setTag_name(String tag_name) { this.tag_name = tag_name; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
