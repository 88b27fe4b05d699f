package live.login;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import live.callback.ProfileListener;

/**
 * Pushes the user's nickname and avatar to the IM profile; the listener hears the profile after
 * each change.
 */
public final class ProfileUpdater {

    private final ProfileListener listener;

    public ProfileUpdater(ProfileListener listener) {
        this.listener = listener;
    }

    public void setMyNickName(String nickName) {
        // Each setter passes only its own value and null for the other.
        TIMManager.getInstance().setSelfProfile(nickName, null, callback);
    }

    public void setMyAvatar(String avatar) {
        TIMManager.getInstance().setSelfProfile(null, avatar, callback);
    }

    /**
     * Shared by both setters. An error is ignored, so the listener hears nothing when a change
     * fails.
     */
    private final TIMCallBack callback = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
            // The profile is read after the change, so the listener gets the new values.
            listener.updateProfileInfo(TIMManager.getInstance().getSelfProfile());
        }
    };
}
