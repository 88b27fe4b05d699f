package com.priritor.platform.module;

/**
 * An entry of a user's subscription list (2020); showSubHint marks the hint row appended after
 * the entries.
 */
public class SubscribeInfo {

    private String keyword;
    /**
     * Real entries leave this false. The hint row has it set through setShowSubHint.
     */
    private boolean showSubHint;

    public String getKeyword() {
        return keyword;
    }

    public boolean isShowSubHint() {
        return showSubHint;
    }

    public void setShowSubHint(boolean showSubHint) {
        this.showSubHint = showSubHint;
    }
}
