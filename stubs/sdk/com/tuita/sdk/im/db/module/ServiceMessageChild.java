package com.tuita.sdk.im.db.module;

/** Stand-in for the push/IM SDK's part of a service account message (the maker's SDK is not available). */
public class ServiceMessageChild {

    private String title;
    private String url;
    private String image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
