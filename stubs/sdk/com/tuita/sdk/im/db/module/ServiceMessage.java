package com.tuita.sdk.im.db.module;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the push/IM SDK's service account message (the maker's SDK is not available). */
public class ServiceMessage {

    private String uuid;
    private Integer detail_type;
    private String exra;
    private String image_url;
    private List<ServiceMessageChild> childs = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getDetail_type() {
        return detail_type;
    }

    public void setDetail_type(Integer detail_type) {
        this.detail_type = detail_type;
    }

    public String getExra() {
        return exra;
    }

    public void setExra(String exra) {
        this.exra = exra;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public List<ServiceMessageChild> getChilds() {
        return childs;
    }

    public void setChilds(List<ServiceMessageChild> childs) {
        this.childs = childs;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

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
