package com.tencent;

import java.util.List;

/** Stand-in for the IM SDK's new-message listener; true means the messages were consumed. */
public interface TIMMessageListener {

    boolean onNewMessages(List<?> messages);
}
