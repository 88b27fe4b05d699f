package live.login;

import com.tencent.TIMMessageListener;

import java.util.List;

/**
 * The live module's IM message listener, added at each login: it consumes no message, so the
 * messages go on to the other listeners.
 */
final class MessageListenerProvider implements TIMMessageListener {

    /**
     * A single instance, so adding it at each login adds the same object every time.
     */
    private static final MessageListenerProvider instance = new MessageListenerProvider();

    static MessageListenerProvider getInstance() {
        return instance;
    }

    @Override
    public boolean onNewMessages(List<?> messages) {
        // Returning false consumes nothing, so the messages go on to the next listeners.
        return false;
    }
}
