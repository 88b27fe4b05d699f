package com.veldania.priritor.im.module;

/**
 * The JSON text of a tip message: what it says and where a tap leads.
 */
public class MsgContent {

    private String text;
    /**
     * Both fields stay null until set.
     */
    private String jumpType;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }
}
