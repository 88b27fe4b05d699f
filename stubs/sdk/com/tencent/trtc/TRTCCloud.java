package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Stand-in for the real-time video SDK (native, and its video service can't be had here): one
 * shared room session. enterRoom with a user and a sign enters the room, exitRoom leaves it; the
 * listener hears of it on the main thread, as from the SDK. The room's other members are what the
 * run or a test makes of them (remoteUserEnter / remoteUserExit); views bound to streams carry the
 * stream's user id. Camera, encoder, beauty and audio settings have no effect here.
 */
public class TRTCCloud {

    private static TRTCCloud instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final LinkedHashSet<String> remoteUsers = new LinkedHashSet<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private TXCloudVideoView localView;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** A user id and a sign are needed (else onError -3316, and the room is not entered). */
    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (params == null || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
                    listener.onError(-3316, "enter room param null", new Bundle());
                    return;
                }
                roomParams = params;
                listener.onEnterRoom(SystemClock.elapsedRealtime() - start);
                for (String user : remoteUsers) {
                    announce(user);
                }
            }
        });
    }

    public void exitRoom() {
        roomParams = null;
        localView = null;
        remoteViews.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoom(0);
                }
            }
        });
    }

    /** The room id entered, or -1 when out of a room. */
    public int getRoomId() {
        return roomParams == null ? -1 : roomParams.roomId;
    }

    public TRTCCloudDef.TRTCParams getRoomParams() {
        return roomParams;
    }

    /** Another member starts sending video in this room (announced when in the room). */
    public void remoteUserEnter(String userId) {
        if (remoteUsers.add(userId) && roomParams != null) {
            announce(userId);
        }
    }

    public void remoteUserExit(final String userId) {
        if (remoteUsers.remove(userId) && roomParams != null && listener != null) {
            listener.onUserVideoAvailable(userId, false);
            listener.onUserExit(userId, 0);
        }
    }

    private void announce(String userId) {
        if (listener != null) {
            listener.onUserEnter(userId);
            listener.onUserVideoAvailable(userId, true);
        }
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        localView = view;
        if (view != null) {
            view.setStreamUserId(roomParams == null ? null : roomParams.userId);
        }
    }

    public void stopLocalPreview() {
        if (localView != null) {
            localView.setStreamUserId(null);
        }
        localView = null;
    }

    public TXCloudVideoView getLocalView() {
        return localView;
    }

    public void switchCamera() {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        view.setStreamUserId(userId);
    }

    public void stopRemoteView(String userId) {
        TXCloudVideoView view = remoteViews.remove(userId);
        if (view != null) {
            view.setStreamUserId(null);
        }
    }

    public TXCloudVideoView getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void stopLocalAudio() {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setPriorRemoteVideoStreamType(int streamType) {
    }

    public void setLocalViewMirror(int mirrorType) {
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void enableCustomAudioCapture(boolean enable) {
    }

    public void setBeautyStyle(int style, int beauty, int white, int ruddiness) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setAudioRoute(int route) {
    }

    public void setGSensorMode(int mode) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }
}
