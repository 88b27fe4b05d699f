package com.tuita.sdk.im.db.module;

/** Stand-in for the push/IM SDK's recent session of a service account (the maker's SDK is not available). */
public class ServiceMessageRecent {

    private long service_id;
    private long cate_id;
    private String service_name;
    private String service_avatar;
    private String by3;

    public long getService_id() {
        return service_id;
    }

    public long getCate_id() {
        return cate_id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_avatar() {
        return service_avatar;
    }

    public String getBy3() {
        return by3;
    }
}
