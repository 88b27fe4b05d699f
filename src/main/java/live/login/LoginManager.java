/*
 * Logs the current user into the Tencent IM SDK and then starts the AV controller, first fetching
 * a login signature from the server when none is cached. login2 takes the signature and profile
 * from the MySelfInfo singleton. If the signature is empty it calls requestSign, whose success
 * caches a new signature and calls login2 again, which then runs TIMManager.login. retryCount is
 * shared by the IM error path and both signature requests, and it caps how often a failure
 * re-fetches a signature. The constructor chosen decides which optional callback, if any, is set,
 * and reLogin and logout2 end the IM session.
 */
package live.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserProfile;
import com.veldania.priritor.live.LiveSdk;
import com.veldania.priritor.live.avcontrollers.AvController;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.LiveHttpCallback;
import com.veldania.priritor.live.net.LiveHttpResponse;
import com.veldania.priritor.live.net.req.GetSignRequest;
import com.veldania.priritor.live.net.resp.LiveGetSignResp;
import com.veldania.priritor.live.utils.LiveAppConfig;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.ui.ToastUtil;

import live.callback.LoginCallback;
import live.callback.LoginSuccListener;
import live.callback.LogoutCallback;
import live.callback.ProfileListener;
import livehttp.RequestDispatcher;

/**
 * @ClassName LoginManager.java
 * @Description 登录管理
 */
public class LoginManager extends BaseLoginManager {
    static final String TAG = LoginManager.class.getSimpleName();

    private int pendingLoginType = -1;
    /**
     * Used for config lookups, toasts, the cache and request dispatch; every constructor sets it
     * through initContext.
     */
    Context context;
    LoginCallback loginCallback;
    private LogoutCallback logoutCallback;
    LoginSuccListener loginSuccListener;
    /**
     * Shared by login2's error path, requestSign and requestSignSilently; it only grows and is
     * never reset in this class, so retries are bounded over the instance's lifetime.
     */
    int retryCount;
    ProfileUpdater profileSetter;

    public LoginManager(Context context) {
        initContext(context);
    }

    public LoginManager(Context context, LoginCallback loginCallback) {
        initContext(context);
        this.loginCallback = loginCallback;
    }

    private void initContext(Context context) {
        this.context = context;
        profileSetter = new ProfileUpdater(new EmptyProfileListener());
    }

    public LoginManager(Context context, LogoutCallback logoutCallback) {
        initContext(context);
        this.logoutCallback = logoutCallback;
    }

    public LoginManager(Context context, LoginSuccListener loginSuccListener) {
        initContext(context);
        this.loginSuccListener = loginSuccListener;
    }

    /**
     * 登录
     */
    final public void login2(final boolean isInAuthSig) {
        // Exceptions thrown while preparing the login are only printed, and no failure callback is
        // made for them.
        try {
            final String signId = MySelfInfo.getInstance().getSignId();
            Log.i("TAG", "doLogin: hasSignId = " + !TextUtils.isEmpty(signId));
            // Without a cached signature the IM login cannot start; requestSign calls
            // login2(false) once it has stored one.
            if (TextUtils.isEmpty(signId)) {
                requestSign(isInAuthSig);
            } else {
                String userId = MySelfInfo.getInstance().getId();
                String nickName = MySelfInfo.getInstance().getNickname();
                String userImage = MySelfInfo.getInstance().getAvatar();
                // Each empty field falls back to UserInfoProvider on its own; for example, an
                // empty id with a cached nickname replaces only the id.
                if (TextUtils.isEmpty(userId)) {
                    userId = UserInfoProvider.getUserId();
                }
                if (TextUtils.isEmpty(nickName)) {
                    nickName = UserInfoProvider.getNickName();
                }
                if (TextUtils.isEmpty(userImage)) {
                    userImage = UserInfoProvider.getUserImage();
                }
                // reLogin and logout2 remove this same listener instance, so it is registered
                // again on each login.
                TIMManager.getInstance().addMessageListener(MessageListenerProvider.getInstance());
                final TIMUser userInfo = new TIMUser();
                int sdkAppId = LiveAppConfig.getSdkAppId(context);
                userInfo.setAccountType("" + LiveAppConfig.accountType);
                userInfo.setAppIdAt3rd(sdkAppId + "");
                userInfo.setIdentifier(userId);
                final String finalUserId = userId;
                final String finalNickName = nickName;
                final String finalUserImage = userImage;
                TIMManager.getInstance().login(sdkAppId, userInfo, signId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        SxbLog.e(TAG, "IMLogin fail ：" + code + " msg " + desc);
                        // The SDK code and description become a toast message, and the TLS login
                        // flag is cleared.
                        String msg = LoginErrorMapper.getErrorMessage(context, desc, code);
                        ToastUtil.show(context, msg);
                        LiveSdk.setIsTLSLoginSuccess(context, false);
                        // A 6023 code also runs logout2, whose success clears the MySelfInfo
                        // cache.
                        if (code == 6023) {
                            logout2();
                        }
                        // requestSign(true) adds 1 to retryCount. With no other retries, IM errors
                        // at counts 0 and 1 fetch a new signature, and a third error does not.
                        if (retryCount <= 1)
                            requestSign(true);
                    }

                    @Override
                    public void onSuccess() {
                        SxbLog.e(TAG, "imLogin success userId:" + finalUserId + ",nickname:" + finalNickName);
                        LiveSdk.setIsTLSLoginSuccess(context, true);
                        SxbLog.e(TAG, "startAVSDK ...");

                        // The AV controller is initialised and started only after IM login
                        // succeeds; reLogin and logout2 stop it.
                        int sdkAppId = LiveAppConfig.getSdkAppId(context);
                        AvController.getInstance().init(sdkAppId, LiveAppConfig.accountType + "", MySelfInfo.getInstance().getId());
                        AvController.getInstance().start();
                        // Each callback is null unless its constructor set it, so at most one of
                        // these two is notified.
                        if (loginCallback != null) {
                            loginCallback.loginSucc();
                        }
                        if (loginSuccListener != null) {
                            loginSuccListener.loginSucc();
                        }

                        // The profile uses the values resolved above, including any
                        // UserInfoProvider fallbacks.
                        profileSetter.setMyNickName(finalNickName);
                        profileSetter.setMyAvatar(finalUserImage);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a signature for the UserInfoProvider user. A retry (isInAuthSig) adds to retryCount
     * and is sent as 1, while a first request is sent as 0.
     */
    public final void requestSign(final boolean isInAuthSig) {
        if (isInAuthSig)
            retryCount++;
        final String userId = UserInfoProvider.getUserId();
        MySelfInfo.getInstance().setId(userId);
        GetSignRequest signQuery = new GetSignRequest(1006,
                new LiveHttpCallback() {
                    @Override
                    public void onHttpResponse(LiveHttpResponse response) {
                        // A null body or an empty signature ends the flow with no retry and no
                        // callback.
                        LiveGetSignResp liveGetSignResp = (LiveGetSignResp) response.getResponse();
                        if (liveGetSignResp != null) {
                            String signId = liveGetSignResp.getSignId();
                            Log.i(TAG, "getSign: hasSignId = " + !TextUtils.isEmpty(signId) + "userid=" + userId);
                            if (!TextUtils.isEmpty(signId)) {
                                MySelfInfo.getInstance().setSignId(signId);
                                MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickName());
                                MySelfInfo.getInstance().setAvatar(UserInfoProvider.getUserImage());
                                // After caching, login2 finds a non-empty signature and goes
                                // straight to TIMManager.login.
                                MySelfInfo.getInstance().writeToCache(context);
                                login2(false);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(LiveHttpResponse response) {
                        // Only a 500 head status is handled; other errors neither retry nor report
                        // a failure.
                        if (response.getResponse().getHeadStatus() == 500) {
                            // requestSign(true) adds 1 and the next line adds 1 more, so from 0
                            // the count reaches 2 after one retry, and a second 500 error calls
                            // loginFail.
                            if (retryCount <= 1) {
                                requestSign(true);
                                retryCount++;
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.loginFail();
                                }
                            }
                        }
                    }
                });
        signQuery.setParams(userId, isInAuthSig ? 1 : 0);
        RequestDispatcher.getInstance().dispatch(context, signQuery);
    }

    /**
     * Same fetch and retry rule as requestSign, but success only refreshes the cache without
     * calling login2, and running out of retries reports nothing.
     */
    public final void requestSignSilently(final boolean isInAuthSig) {
        if (isInAuthSig)
            retryCount++;
        final String userId = UserInfoProvider.getUserId();
        MySelfInfo.getInstance().setId(userId);
        GetSignRequest signQuery = new GetSignRequest(1006,
                new LiveHttpCallback() {
                    @Override
                    public void onHttpResponse(LiveHttpResponse response) {
                        LiveGetSignResp liveGetSignResp = (LiveGetSignResp) response.getResponse();
                        if (liveGetSignResp != null) {
                            String signId = liveGetSignResp.getSignId();
                            Log.i(TAG, "getSign: hasSignId = " + !TextUtils.isEmpty(signId) + "userid=" + userId);
                            if (!TextUtils.isEmpty(signId)) {
                                MySelfInfo.getInstance().setSignId(signId);
                                MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickName());
                                MySelfInfo.getInstance().setAvatar(UserInfoProvider.getUserImage());
                                MySelfInfo.getInstance().writeToCache(context);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(LiveHttpResponse response) {
                        if (response.getResponse().getHeadStatus() == 500) {
                            if (retryCount <= 1) {
                                requestSignSilently(true);
                                retryCount++;
                            }
                        }
                    }
                });
        signQuery.setParams(userId, isInAuthSig ? 1 : 0);
        RequestDispatcher.getInstance().dispatch(context, signQuery);
    }

    /**
     * 退出IM后重新登录
     */
    public final void reLogin() {
        // Removed first because login2 registers the same listener again.
        TIMManager.getInstance().removeMessageListener(MessageListenerProvider.getInstance());
        SxbLog.b(TAG, "reLogin");
        // login2 below runs right after logout is requested, not inside onSuccess. The AV
        // controller stops only on a successful logout, and logout errors are ignored.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {
                SxbLog.b(TAG, "IMLogout succ !");
                AvController.getInstance().stop();
            }
        });
        login2(false);
    }

    /**
     * 登出
     */
    final public void logout2() {
        // Unlike reLogin, a successful logout here also clears the MySelfInfo cache, and a failure
        // is only logged.
        TIMManager.getInstance().removeMessageListener(MessageListenerProvider.getInstance());
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                SxbLog.e(TAG, "IMLogout fail ：" + i + " msg " + s);
            }

            @Override
            public void onSuccess() {
                SxbLog.b(TAG, "IMLogout succ !");
                MySelfInfo.getInstance().clearCache(context);
                AvController.getInstance().stop();
            }
        });
    }

    /**
     * No-op listener given to ProfileUpdater in initContext; any profile passed to it is ignored.
     */
    final class EmptyProfileListener implements ProfileListener {
        @Override
        public void updateProfileInfo(TIMUserProfile userProfile) {

        }
    }
}
