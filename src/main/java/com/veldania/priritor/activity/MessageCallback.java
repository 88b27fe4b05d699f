package com.veldania.priritor.activity;

/**
 * A list screen that others can ask to show a message or to load more of its list.
 */
public interface MessageCallback {

    void showMessage(int msgId);

    /**
     * Asks the screen to load the next part of its list for the given interest.
     */
    void loadDataMore(long requestId, String interestId);
}
