package live.login;

import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

/**
 * The app's signed-in user as the live module sees it: id, nickname and avatar.
 */
final class UserInfoProvider {

    static String getUserId() {
        // Gives a guest's id when no user has been saved.
        return UserManager.getInstance().getUserId();
    }

    static String getNickName() {
        User user = UserManager.getInstance().getUser();
        // Each call reads the user afresh from the settings, and a null user gives null.
        return user == null ? null : user.name();
    }

    static String getUserImage() {
        User user = UserManager.getInstance().getUser();
        return user == null ? null : user.image();
    }
}
