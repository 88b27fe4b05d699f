package com.tuita.sdk;

/**
 * Stand-in for the push/IM SDK's broadcast actions (the maker's SDK is not available). The
 * push service sends these with a JSON text in the extra "data".
 */
public final class TuitaActions {

    public static final String ACTION_GROUP_ENTER = "com.tuita.sdk.action.GROUP_ENTER";
    public static final String ACTION_GROUP_EXIT = "com.tuita.sdk.action.GROUP_EXIT";
    public static final String ACTION_VIDEO_ACK = "com.tuita.sdk.action.VIDEO_ACK";
    public static final String ACTION_MESSAGE = "com.tuita.sdk.action.MESSAGE";
    public static final String ACTION_MESSAGE_TIP = "com.tuita.sdk.action.MESSAGE_TIP";

    /** Values of a message's "action" in an ACTION_MESSAGE broadcast. */
    public static final String MSG_RECEIVED = "received";
    public static final String MSG_SEND_BACK = "send_back";
    public static final String MSG_FAILED = "failed";
    public static final String MSG_HISTORY = "history";
    public static final String MSG_LOCAL = "local";

    /** Shortest time between two vibrations for new messages, in milliseconds. */
    public static final long VIBRATE_INTERVAL = 3000L;
}
