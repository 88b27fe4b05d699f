package com.priritor.platform.module;

import java.io.Serializable;
import java.util.List;

/**
 * The business circle of an app: its interest id and its columns (tags).
 */
public class BusinessCircleInfo implements Serializable {

    /**
     * Ids are kept as strings, not numbers.
     */
    private String interest_id;
    private List<TagBean> tag;

    public String getInterest_id() { return interest_id; }
    public List<TagBean> getTag() { return tag; }

    /**
     * TagBean must be Serializable too, or serializing the circle fails on its tags.
     */
    public static class TagBean implements Serializable {

        private String tag_id;
        private String tag_name;

        public String getTag_id() { return tag_id; }
        public String getTag_name() { return tag_name; }
    }
}
