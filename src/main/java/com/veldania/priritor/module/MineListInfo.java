package com.veldania.priritor.module;

/**
 * A row of the "mine" list: a group gap (type 0) or an entry (type 1) with its icon, title and
 * content.
 */
public class MineListInfo {

    /**
     * An unset type is 0, so a row built without one shows as a gap.
     */
    private int type;
    private int imgId;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
