package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the IM SDK's session (native SDK, a sign-in service that can't be had): login
 * with a user identifier and a sign logs that account in, logout ends the session; the profile
 * set while logged in is kept. Results reach the callback on the main thread. The service refuses
 * a login only without identifier or sign, or when the run or a test has set a refusal.
 */
public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String loginUser;
    private String nickName;
    private String faceUrl;
    private int refusalCode;
    private String refusalDesc;

    public static TIMManager getInstance() {
        return instance;
    }

    /** The next logins fail with this code and text (code 0: accepted again). */
    public void setLoginRefusal(int code, String desc) {
        refusalCode = code;
        refusalDesc = desc;
    }

    /**
     * sdkAppId is ignored and the sign is never verified here. The SDK's service checks the sign
     * against that app id.
     */
    public void login(int sdkAppId, final TIMUser user, final String sign, final TIMCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(sign)) {
                    callBack.onError(-1, "identifier or sign missing");
                } else if (refusalCode != 0) {
                    callBack.onError(refusalCode, refusalDesc);
                } else {
                    loginUser = user.getIdentifier();
                    callBack.onSuccess();
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loginUser == null) {
                    callBack.onError(-1, "not logged in");
                } else {
                    loginUser = null;
                    callBack.onSuccess();
                }
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** The stand-in receives no messages, so it keeps no listeners. */
    public void addMessageListener(TIMMessageListener listener) {
    }

    public void removeMessageListener(TIMMessageListener listener) {
    }

    /** Sets the logged-in user's nickname and/or avatar (null: unchanged). */
    public void setSelfProfile(final String nickName, final String faceUrl, final TIMCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loginUser == null) {
                    callBack.onError(-1, "not logged in");
                    return;
                }
                if (nickName != null) {
                    TIMManager.this.nickName = nickName;
                }
                if (faceUrl != null) {
                    TIMManager.this.faceUrl = faceUrl;
                }
                callBack.onSuccess();
            }
        });
    }

    public TIMUserProfile getSelfProfile() {
        return new TIMUserProfile(loginUser, nickName, faceUrl);
    }
}
