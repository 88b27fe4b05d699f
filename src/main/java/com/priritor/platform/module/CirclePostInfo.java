package com.priritor.platform.module;

import com.priritor.business.models.BusinessDynamicCommunityItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a circle tag's posts and the blogtime of its last post, where the next page starts.
 */
public class CirclePostInfo {

    /**
     * Starts as an empty list, so it is never null until it is set.
     */
    private List<BusinessDynamicCommunityItemData> blogList = new ArrayList<BusinessDynamicCommunityItemData>();
    /**
     * 0 until set.
     */
    private long blogtime;

    public List<BusinessDynamicCommunityItemData> getBlogList() {
        return blogList;
    }

    public long getBlogtime() {
        return blogtime;
    }
}
