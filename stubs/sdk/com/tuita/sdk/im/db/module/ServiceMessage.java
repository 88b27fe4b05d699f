package com.tuita.sdk.im.db.module;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the push/IM SDK's service account message (the maker's SDK is not available). */
public class ServiceMessage {

    private Integer detail_type;
    private String exra;
    private String image_url;
    private List<ServiceMessageChild> childs = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();

    public Integer getDetail_type() {
        return detail_type;
    }

    public String getExra() {
        return exra;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * A null list is ignored; the appended items can't be read back, as this class gives no getter
     * for them.
     */
    public void appendmServiceMessageChilds(List<ServiceMessageChild> children) {
        if (children != null) {
            childs.addAll(children);
        }
    }

    public void appendImageUrls(List<String> urls) {
        if (urls != null) {
            imageUrls.addAll(urls);
        }
    }
}
