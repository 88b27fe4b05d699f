/*
 * Answers login questions from UserManager: a user counts as logged in only when the user type is
 * the string "1".
 */
package app.user.session;

import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

public final class UserSession {

    private static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Returns null for any other user type, including null, so callers must check the result.
     */
    public static User getLoginUser() {
        return "1".equals(UserManager.getInstance().getUserType()) ? UserManager.getInstance().getUser() : null;
    }

    public static boolean isLoggedIn() {
        return "1".equals(UserManager.getInstance().getUserType());
    }

    /** The badge of messages from other chats is shown to a logged-in user only. */
    public static boolean shouldShowBubble() {
        return isLoggedIn();
    }
}
