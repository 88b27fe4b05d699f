package com.veldania.priritor.module.listmodule;

/**
 * The foot line of a row: its source and time; footType picks what the line shows.
 */
public class FootItemBean {

    private String source;
    /**
     * There are only setters here, and an unset footType is 0.
     */
    private long ctime;
    private int footType;

    public void setSource(String source) {
        this.source = source;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setFootType(int footType) {
        this.footType = footType;
    }
}
