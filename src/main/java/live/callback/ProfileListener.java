/*
 * Receives a TIMUserProfile; LoginManager gives ProfileUpdater a no-op implementation.
 */
package live.callback;

import com.tencent.TIMUserProfile;

public interface ProfileListener {
    void updateProfileInfo(TIMUserProfile userProfile);
}
