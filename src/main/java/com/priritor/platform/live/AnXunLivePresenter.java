/*
 * Runs a live-video room panel on top of a TRTCCloud instance. enterRoom binds the views, requests
 * a sign and registers an SDK listener. The sign reply configures the encoder and enters the room,
 * and RejoinRoomTask retries every two seconds until onEnterRoom sets enteredRoom. The inner
 * listener adds and removes remote video cells in TRTCVideoViewLayout as users come and go, while
 * HTTP replies feed nickname and auth maps into that layout. swapVideoViews trades holdView, the
 * big slot in rootLayout, with the grid cell at viewIndex, where -1 means the local view is in
 * front.
 */
package com.priritor.platform.live;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priritor.platform.module.AnXunGroupMemberInfo;
import com.priritor.platform.module.AnXunLiveAuthInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.GroupMembers;
import com.zaipingshan.R;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.live.net.LiveHttpCallback;
import com.veldania.priritor.live.net.LiveHttpResponse;
import com.veldania.priritor.live.net.req.GetSignRequest;
import com.veldania.priritor.live.net.resp.LiveGetSignResp;
import com.veldania.priritor.live.utils.LiveAppConfig;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.view.AutoScrollTextView;

import livehttp.RequestDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import requests.GroupMemberRequest;
import requests.LiveAuthListRequest;
import requests.PullUserRequest;

/**
 * One instance receives click, grid-selection, traffic-text and HTTP callbacks, and the request
 * ids tell onHttpResponse which reply it got.
 */
public class AnXunLivePresenter implements View.OnClickListener, TRTCVideoViewLayout.ItemClickListener, LocationReporter.TrafficInfoListener, ApiCallback
{

    /**
     * viewIndex starts at -1, meaning the local view holds the big slot, and firstLayout lets
     * onLayoutSize run its one-time panel setup.
     */
    public AnXunLivePresenter(Context context, View view, LivePanelListener livepanellistener)
    {
        mainHandler = new Handler();
        viewIndex = -1;
        firstLayout = true;
        imService = ImService.getInstance();
        remoteUserIds = new HashSet<String>();
        sdkAppId = LiveAppConfig.getSdkAppId(context);
        memberNames = new HashMap<String, String>();
        this.context = context;
        containerView = view;
        panelListener = livepanellistener;
    }

    /**
     * Must run before the other view methods, because it assigns every view field they touch; the
     * argument becomes roomId and is sent to the server as a decimal string.
     */
    public final void enterRoom(int i)
    {
        roomId = i;
        ToastUtil.show(context, (new StringBuilder("\u8fdb\u5165\u623f\u95f4\uff1a\u623f\u95f4ID:")).append(i).toString());
        rootLayout = (RelativeLayout)containerView.findViewById(R.id.rl_video_default_root);
        localVideoView = (TXCloudVideoView)containerView.findViewById(R.id.video_view_default);
        // userId is only assigned in requestSignAndEnter, so on the first call this sets the
        // field's earlier value and the sign reply sets the real one again.
        localVideoView.setUserId(userId);
        holdView = (TXCloudVideoView)containerView.findViewById(R.id.fl_video_hold_view);
        // The placeholder id marks holdView as showing no remote user, and swapVideoViews and
        // isHoldViewDefault test for exactly this string.
        holdView.setUserId("video_hold_view_user_id");
        bigLayout = (RelativeLayout)containerView.findViewById(R.id.rl_video_default_big_layout);
        containerView.findViewById(R.id.iv_change_to_small).setOnClickListener(this);
        changeCameraButton = containerView.findViewById(R.id.iv_change_camera);
        changeCameraButton.setOnClickListener(this);
        startLiveButton = (ImageView)containerView.findViewById(R.id.anxun_btn_start_live);
        startLiveButton.setOnClickListener(this);
        trafficTextView = (AutoScrollTextView)containerView.findViewById(R.id.tv_traffic_info);
        liveListLayout = (RelativeLayout)containerView.findViewById(R.id.rl_root_live_list_view);
        liveListLayout.setOnClickListener(this);
        videoLayout = (TRTCVideoViewLayout)containerView.findViewById(R.id.ll_mainview);
        videoLayout.setItemClickListener(this);
        closeButton = (ImageView)containerView.findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);
        requestSignAndEnter();
        // The reply to id 70005 is merged into memberNames by onHttpResponse.
        GroupMemberRequest groupmemberrequest = new GroupMemberRequest(70005, this);
        groupmemberrequest.setParams((new StringBuilder()).append(roomId).toString());
        NetworkUtils.getInstance().enqueue(groupmemberrequest);
        Log.d(TAG, "startLive");
        // The listener reaches this presenter through a WeakReference plus direct field access,
        // and it replaces any listener set on the shared TRTCCloud before.
        trtcListener = new TRTCCloudEventListener(this);
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcCloud.setListener(trtcListener);
    }

    /**
     * Does nothing once destroyRoom has cleared trtcCloud; when it does run, the SDK's onExitRoom
     * callback then calls destroyRoom.
     */
    public final void exitRoom()
    {
        if (null != trtcCloud)
        {
            trtcCloud.exitRoom();
        }
    }

    /**
     * Width comes from conWidth, which stays 0 until onLayoutSize has run, and height is fixed at
     * 225 dp; shrinkPreview undoes this with a 150 dp square and hides bigLayout.
     */
    public final void expandPreview()
    {
        int i = conWidth;
        int j = DensityUtils.dip2px(context, 225F);
        rootLayout.getLayoutParams().width = i;
        rootLayout.getLayoutParams().height = j;
        rootLayout.requestLayout();
        bigLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The 70003 reply becomes a vid-to-ack map in the layout, and an error yields an empty map.
     */
    public final void fetchLiveAuthInfo()
    {
        LiveAuthListRequest liveauthlistrequest = new LiveAuthListRequest(70003, this);
        liveauthlistrequest.setParams((new StringBuilder()).append(roomId).toString());
        NetworkUtils.getInstance().enqueue(liveauthlistrequest);
    }

    /**
     * Refreshes auth state, slides the panel up, then swaps views; with viewIndex -1 the swap only
     * updates the camera button.
     */
    public final void openLiveList()
    {
        fetchLiveAuthInfo();
        liveListLayout.setVisibility(View.VISIBLE);
        animateListPanel(true);
        Log.e("changeViewByIndex", (new StringBuilder("openLiveList :")).append(viewIndex).toString());
        swapVideoViews();
    }

    /**
     * Uses the same swap as openLiveList, so when viewIndex is unchanged between them a remote
     * view moved by one is moved back by the other.
     */
    public final void closeLiveList()
    {
        animateListPanel(false);
        Log.e("changeViewByIndex", (new StringBuilder("closeLiveList :")).append(viewIndex).toString());
        swapVideoViews();
    }

    /**
     * lastRefreshTime is static, so the throttle is shared by every presenter, and the stamp is
     * taken even when the group lookup later returns null. Owner id and nicknames come from the
     * local ImService cache here, unlike the 70005 HTTP path.
     */
    public final void refreshMembers()
    {
        // skip when called again within two seconds
        long l = System.currentTimeMillis();
        boolean flag;
        if (l - lastRefreshTime < 2000D)
        {
            flag = true;
        } else
        {
            lastRefreshTime = l;
            flag = false;
        }
        if (!flag)
        {
            Group group = imService.getGroup(roomId);
            if (group != null)
            {
                ownerId = (new StringBuilder()).append(group.getOwner_id()).toString();
                for (GroupMembers groupmembers : imService.getGroupMembers(roomId))
                {
                    // Existing entries with the same member id are overwritten; ids absent from
                    // the group are kept.
                    memberNames.put((new StringBuilder()).append(groupmembers.getMember_id()).toString(), groupmembers.getNick_name());
                }
                videoLayout.setNickNames(memberNames);
                return;
            }
        }
    }

    /**
     * If holdView is bound, the answer is true only while it still carries the placeholder id; if
     * holdView is null, the answer is true only while viewIndex is -1.
     */
    public final boolean isHoldViewDefault()
    {
        if (null != holdView)
        {
            if (TextUtils.equals(holdView.getUserId(), "video_hold_view_user_id"))
            {
                return true;
            }
        } else
        if (-1 == viewIndex)
        {
            return true;
        }
        return false;
    }

    public final boolean isListOpen()
    {
        return listOpen;
    }

    /**
     * lastClickTime is static, so one click on any presenter blocks clicks on all of them for a
     * second, including clicks on other buttons.
     */
    @Override
    public void onClick(View view)
    {
        // ignore clicks within one second of the previous one
        long l = System.currentTimeMillis();
        boolean flag;
        if (l - lastClickTime < 1000D)
        {
            flag = true;
        } else
        {
            lastClickTime = l;
            flag = false;
        }
        if (!flag)
        {
            switch (view.getId())
            {
            case R.id.iv_change_to_small:
                if (panelListener != null)
                {
                    panelListener.onShrinkClick();
                    return;
                }
                break;

            case R.id.iv_change_camera:
                trtcCloud.switchCamera();
                return;

            // localPreviewing is changed only by startLocalPreview and stopLocalPreview, never
            // here, so this branch only swaps the icon and calls the matching LiveController
            // method.
            case R.id.anxun_btn_start_live:
                if (localPreviewing)
                {
                    startLiveButton.setImageResource(R.drawable.anxun_live_start_selector);
                    LiveController.getReadyInstance();
                    LiveController.restartLive();
                    return;
                } else
                {
                    startLiveButton.setImageResource(R.drawable.anxun_live_stop_selector);
                    LiveController.getReadyInstance();
                    LiveController.stopPlayback();
                    return;
                }

            case R.id.button_close:
                if (panelListener != null)
                {
                    panelListener.onCloseClick();
                    return;
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Only the auth-list request has error handling; failures of the other requests are ignored.
     */
    @Override
    public void onHttpError(HttpResponse httpresponse)
    {
        switch (httpresponse.getRequestId())
        {
        case 70003:
            HashMap<String, Integer> hashmap = new HashMap<String, Integer>();
            videoLayout.setAuthInfos(hashmap);
            break;

        default:
            break;
        }
    }

    /**
     * Request 70002 from onUserSelected has no branch, so its reply is dropped.
     */
    @Override
    public void onHttpResponse(HttpResponse httpresponse)
    {
        switch (httpresponse.getRequestId())
        {
        case 70003:
            ArrayList<AnXunLiveAuthInfo> arraylist1 = (ArrayList)httpresponse.getResult();
            HashMap<String, Integer> hashmap = new HashMap<String, Integer>();
            // A duplicate vid keeps the ack of the last entry in the list.
            for (AnXunLiveAuthInfo anxunliveauthinfo : arraylist1)
            {
                hashmap.put(anxunliveauthinfo.getVid(), anxunliveauthinfo.getAck());
            }
            videoLayout.setAuthInfos(hashmap);
            break;

        case 70005:
            for (AnXunGroupMemberInfo anxungroupmemberinfo : (ArrayList<AnXunGroupMemberInfo>)(ArrayList)httpresponse.getResult())
            {
                memberNames.put((new StringBuilder()).append(anxungroupmemberinfo.getUserId()).toString(), anxungroupmemberinfo.getNickName());
            }
            videoLayout.setNickNames(memberNames);
            break;

        default:
            break;
        }
    }

    @Override
    public void onHttpStart(HttpResponse httpresponse)
    {
    }

    /**
     * Called by TRTCVideoViewLayout when a grid item is picked; it only records the index, and the
     * actual move happens at the next swapVideoViews.
     */
    @Override
    public final void onIndexChanged(int i)
    {
        viewIndex = i;
        if (LiveController.getReadyInstance() != null)
        {
            LiveController.unbindLiveService();
        }
        if (liveView != null)
        {
            liveView.showChangeToLocalButton(true);
        }
    }

    /**
     * The first argument is height and the second is width. On the first call the list panel is
     * sent below the container, and it is made visible 500 ms later, matching the slide duration.
     */
    public final void onLayoutSize(int i, int j)
    {
        conHeight = i;
        conWidth = j;
        if (firstLayout)
        {
            animateListPanel(false);
            if (liveListLayout != null)
            {
                liveListLayout.postDelayed(new Runnable() {

                    @Override
                    public final void run()
                    {
                        liveListLayout.setVisibility(View.VISIBLE);
                    }

                }, 500L);
            }
            firstLayout = false;
        }
    }

    @Override
    public final void onTrafficInfo(String s)
    {
        if (trafficTextView != null)
        {
            trafficTextView.setText(s);
        }
    }

    /**
     * If ownerId is empty, refreshMembers is tried first, but it can be throttled or find no
     * group, so the request may still carry a null owner.
     */
    @Override
    public final void onUserSelected(String s)
    {
        if (TextUtils.isEmpty(ownerId))
        {
            refreshMembers();
        }
        PullUserRequest pulluserrequest = new PullUserRequest(70002, this);
        pulluserrequest.setParams((new StringBuilder()).append(roomId).toString(), ownerId, s);
        NetworkUtils.getInstance().enqueue(pulluserrequest);
    }

    public final void setLiveView(AnXunLiveView anxunliveview)
    {
        liveView = anxunliveview;
    }

    public final void shrinkPreview()
    {
        int i = DensityUtils.dip2px(context, 150F);
        rootLayout.getLayoutParams().width = i;
        rootLayout.getLayoutParams().height = i;
        rootLayout.requestLayout();
        bigLayout.setVisibility(View.GONE);
    }

    /**
     * true selects the front camera; localPreviewing also gates the camera-busy check in
     * onStatistics.
     */
    public final void startLocalPreview()
    {
        localPreviewing = true;
        trtcCloud.startLocalPreview(true, localVideoView);
    }

    public final void stopLocalPreview()
    {
        localPreviewing = false;
        trtcCloud.stopLocalPreview();
    }

    /**
     * Resetting viewIndex after the swap makes the next swap treat the local view as the big one.
     */
    public final void switchToLocalView()
    {
        Log.e("changeViewByIndex", (new StringBuilder("changeDefaultToLocal :")).append(viewIndex).toString());
        swapVideoViews();
        viewIndex = -1;
        changeCameraButton.setVisibility(View.VISIBLE);
    }

    /**
     * Ignored until enterRoom has bound videoLayout.
     */
    public final void updateAuthInfo(String s, int i)
    {
        if (videoLayout != null)
        {
            videoLayout.setUserAuth(s, i);
        }
    }

    /**
     * Clearing the handler cancels pending RejoinRoomTask retries, and the null trtcCloud turns
     * exitRoom and RejoinRoomTask into no-ops.
     */
    public final void destroyRoom()
    {
        mainHandler.removeCallbacksAndMessages(null);
        TRTCCloud.destroySharedInstance();
        trtcCloud = null;
    }

    /**
     * listOpen changes at once, before the 500 ms slide ends; opening animates from the current y
     * to 0, closing from 0 to conHeight, just below the container.
     */
    private void animateListPanel(boolean flag)
    {
        listOpen = flag;
        if (flag)
        {
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(liveListLayout, "y", new float[] {
                liveListLayout.getY(), 0.0F
            });
            objectanimator.setInterpolator(new DecelerateInterpolator());
            objectanimator.setDuration(500L);
            objectanimator.start();
            return;
        } else
        {
            ObjectAnimator objectanimator1 = ObjectAnimator.ofFloat(liveListLayout, "y", new float[] {
                0.0F, conHeight
            });
            objectanimator1.setInterpolator(new DecelerateInterpolator());
            objectanimator1.setDuration(500L);
            objectanimator1.start();
            return;
        }
    }

    /**
     * Fetches a sign for the user, then configures the encoder and enters the room. Each
     * successful response schedules a RejoinRoomTask that repeats this if onEnterRoom has not
     * arrived yet. An error response schedules the same retry.
     */
    private void requestSignAndEnter()
    {
        GetSignRequest getsignrequest = new GetSignRequest(1006, new LiveHttpCallback() {

            @Override
            public final void onHttpError(LiveHttpResponse livehttpresponse)
            {
                mainHandler.postDelayed(new RejoinRoomTask(), 2000L);
            }

            @Override
            public final void onHttpResponse(LiveHttpResponse livehttpresponse)
            {
                // The sign from the server becomes the user signature in TRTCParams.
                String s = ((LiveGetSignResp)livehttpresponse.getResponse()).getSignId();
                trtcParams = new TRTCCloudDef.TRTCParams(sdkAppId, userId, s, roomId, "", "");
                TRTCCloudDef.TRTCVideoEncParam trtcvideoencparam = new TRTCCloudDef.TRTCVideoEncParam();
                trtcvideoencparam.videoResolution = 7;
                trtcvideoencparam.videoFps = 15;
                // 15 fps at 600 kbps in portrait mode.
                trtcvideoencparam.videoBitrate = 600;
                trtcvideoencparam.videoResolutionMode = TRTCCloudDef.VIDEO_RESOLUTION_MODE_PORTRAIT;
                trtcCloud.setVideoEncoderParam(trtcvideoencparam);
                TRTCCloudDef.TRTCNetworkQosParam trtcnetworkqosparam = new TRTCCloudDef.TRTCNetworkQosParam();
                trtcnetworkqosparam.controlMode = 1;
                trtcnetworkqosparam.preference = 2;
                trtcCloud.setNetworkQosParam(trtcnetworkqosparam);
                trtcCloud.setPriorRemoteVideoStreamType(1);
                trtcCloud.setLocalViewMirror(0);
                localVideoView.setUserId(userId);
                trtcCloud.enableCustomVideoCapture(false);
                trtcCloud.setBeautyStyle(0, 5, 5, 5);
                trtcCloud.setLocalViewFillMode(1);
                trtcCloud.setLocalViewRotation(0);
                trtcCloud.setAudioRoute(0);
                trtcCloud.setGSensorMode(2);
                trtcCloud.enableAudioVolumeEvaluation(0);
                // Cleared before each entry attempt, so the set holds only users seen since the
                // latest attempt.
                remoteUserIds.clear();
                trtcCloud.enterRoom(trtcParams, 0);
                trtcCloud.enableCustomAudioCapture(true);
                // retry if entering the room is not confirmed within two seconds
                mainHandler.postDelayed(new RejoinRoomTask(), 2000L);
            }
        });
        // Read before dispatch, so the callback's TRTCParams and the layout's own-user marker use
        // the same id.
        userId = UserManager.getInstance().getUserId();
        videoLayout.setSelfUserId(userId);
        getsignrequest.setParams(userId, 1);
        RequestDispatcher.getInstance().dispatch(context, getsignrequest);
    }

    /**
     * Example: with viewIndex 2 and holdView still the placeholder, j is 2. Cell 2's view leaves
     * the grid, and holdView takes cell 2 with that cell's layout params. The remote view enters
     * rootLayout at holdView's old child index with holdView's params, and holdView now points to
     * it. On the next call the placeholder is no longer in front, so j is found by indexOfUser and
     * the two trade back. If getVideoView returns null, nothing moves.
     */
    private void swapVideoViews()
    {
        Log.e("changeViewByIndex", (new StringBuilder("changeOutViewToList :")).append(viewIndex).toString());
        int i = viewIndex;
        Log.e("changeViewByIndex", (new StringBuilder("changeViewByIndex :")).append(i).toString());
        int j;
        ViewGroup.LayoutParams layoutparams;
        ViewGroup.LayoutParams layoutparams1;
        int k;
        if (-1 != i)
        {
            TXCloudVideoView txcloudvideoview1;
            if (TextUtils.equals(holdView.getUserId(), "video_hold_view_user_id"))
            {
                j = i;
            } else
            {
                j = videoLayout.indexOfUser("video_hold_view_user_id");
            }
            txcloudvideoview1 = videoLayout.getVideoView(j);
            if (txcloudvideoview1 != null)
            {
                layoutparams = txcloudvideoview1.getLayoutParams();
                videoLayout.removeView(txcloudvideoview1);
                layoutparams1 = holdView.getLayoutParams();
                k = rootLayout.indexOfChild(holdView);
                rootLayout.removeView(holdView);
                videoLayout.addView(holdView, layoutparams);
                videoLayout.setVideoView(j, holdView);
                rootLayout.addView(txcloudvideoview1, k, layoutparams1);
                setToolbarVisible(holdView, true);
                setToolbarVisible(txcloudvideoview1, false);
                holdView = txcloudvideoview1;
            }
        }
        if (-1 == viewIndex)
        {
            changeCameraButton.setVisibility(View.VISIBLE);
            return;
        } else
        {
            changeCameraButton.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE; bringToFront keeps the toolbar above the video
     * surface.
     */
    private static void setToolbarVisible(View view, boolean flag)
    {
        View view1 = view.findViewById(R.id.layout_toolbar);
        if (view1 != null)
        {
            int i;
            if (flag)
            {
                i = 0;
            } else
            {
                i = 8;
            }
            view1.setVisibility(i);
            view1.bringToFront();
        }
    }

    public static final String TAG = AnXunLivePresenter.class.getSimpleName();
    public static String ACTION_LIVE = "anxun.changetolocal";
    /**
     * Static, so shared by all presenters; stored as double though it holds milliseconds.
     */
    private static double lastClickTime;
    private static double lastRefreshTime;
    private int conHeight;
    private int conWidth;
    private View containerView;
    private Context context;
    private View changeCameraButton;
    private ImageView closeButton;
    /**
     * Set only in onEnterRoom; RejoinRoomTask keeps retrying while it is false.
     */
    private boolean enteredRoom;
    private boolean localPreviewing;
    private boolean listOpen;
    private LivePanelListener panelListener;
    /**
     * The view in rootLayout's big slot; after a swap it is a remote user's view and the
     * placeholder sits in the grid.
     */
    private TXCloudVideoView holdView;
    private TXCloudVideoView localVideoView;
    private AnXunLiveView liveView;
    private RelativeLayout liveListLayout;
    private RelativeLayout rootLayout;
    private AutoScrollTextView trafficTextView;
    private TRTCVideoViewLayout videoLayout;
    private ImageView startLiveButton;
    private RelativeLayout bigLayout;
    private boolean firstLayout;
    public Handler mainHandler;
    private String ownerId;
    ImService imService;
    private int roomId;
    private int sdkAppId;
    /**
     * Filled when a remote user's video becomes available and emptied when it stops or the user
     * leaves.
     */
    private HashSet<String> remoteUserIds;
    private TRTCCloudDef.TRTCParams trtcParams;
    private TRTCCloudEventListener trtcListener;
    private TRTCCloud trtcCloud;
    private HashMap<String, String> memberNames;
    /**
     * Grid index of the remote view in the big slot, or -1 for the local view.
     */
    private int viewIndex;
    private String userId;

    /**
     * Runs two seconds after each sign reply or sign error. It first clears all pending handler
     * tasks so retries never stack, then asks for a new sign, which schedules the next check, so
     * it loops until onEnterRoom or destroyRoom.
     */
    final class RejoinRoomTask
        implements Runnable
    {

        @Override
        public final void run()
        {
            if (!enteredRoom && trtcCloud != null)
            {
                ToastUtil.show(context, (new StringBuilder("\u91cd\u65b0\u8fdb\u5165\u623f\u95f4\uff1a\u623f\u95f4ID:")).append(roomId).toString());
                mainHandler.removeCallbacksAndMessages(null);
                requestSignAndEnter();
            }
        }

    }


    /**
     * Some callbacks go through the weak reference and skip work once it is cleared; others use
     * the enclosing presenter's fields directly.
     */
    final class TRTCCloudEventListener extends TRTCCloudListener
    {

        @Override
        public final void onError(int i, String s, Bundle bundle)
        {
            Log.d(TAG, "sdk callback onError");
            AnXunLivePresenter anxunlivepresenter = anXunIMLivePresenter.get();
            if (anxunlivepresenter != null)
            {
                // Only error -3301 leads to exitRoom; every other error is just logged.
                if (i == -3301)
                {
                    anxunlivepresenter.exitRoom();
                }
            }
        }

        @Override
        public final void onExitRoom(int i)
        {
            // Releases the shared SDK instance as soon as the room is left.
            destroyRoom();
        }

        @Override
        public final void onEnterRoom(long l)
        {
            // Stops the RejoinRoomTask loop.
            enteredRoom = true;
            if (anXunIMLivePresenter.get() != null)
            {
                TRTCVideoViewLayout.onRoomEntered();
            }
            startLocalPreview();
            refreshMembers();
            // Muting all remote audio and stopping local audio leaves the room carrying only
            // video.
            trtcCloud.muteAllRemoteAudio(true);
            trtcCloud.stopLocalAudio();
            ToastUtil.show(context, "\u8fdb\u5165\u623f\u95f4\u6210\u529f\uff0c\u5f00\u59cb\u672c\u5730\u6e32\u67d3");
        }

        @Override
        public final void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcquality, ArrayList<TRTCCloudDef.TRTCQuality> arraylist)
        {
        }

        /**
         * If the leaving user is the one in the big slot, the change-to-local button is hidden and
         * the local view is swapped back before the grid cell is removed.
         */
        @Override
        public final void onUserExit(String s, int i)
        {
            AnXunLivePresenter anxunlivepresenter = anXunIMLivePresenter.get();
            if (anxunlivepresenter != null)
            {
                anxunlivepresenter.trtcCloud.stopRemoteView(s);
                if ((holdView instanceof TXCloudVideoView) && TextUtils.equals(holdView.getUserId(), s))
                {
                    Log.e("changeViewByIndex", (new StringBuilder("onUserExit :")).append(viewIndex).toString());
                    ToastUtil.show(context, "\u60a8\u89c2\u770b\u7684\u7528\u6237\u5df2\u7ecf\u9000\u51fa\u4e86\u76f4\u64ad\uff0c\u5df2\u4e3a\u60a8\u5207\u6362\u56de\u89c2\u770b\u81ea\u5df1\u3002");
                    if (liveView != null)
                    {
                        liveView.showChangeToLocalButton(false);
                    }
                    switchToLocalView();
                }
                anxunlivepresenter.videoLayout.removeMember(s);
                anxunlivepresenter.remoteUserIds.remove(s);
            }
        }

        /**
         * true adds a grid cell and starts rendering into it, then refetches auth so the new cell
         * gets its state. false only stops rendering and drops the id, leaving the cell in the
         * grid.
         */
        @Override
        public final void onUserVideoAvailable(final String userId, boolean flag)
        {
            AnXunLivePresenter anxunlivepresenter = anXunIMLivePresenter.get();
            if (anxunlivepresenter != null)
            {
                if (flag)
                {
                    final TXCloudVideoView renderView = anxunlivepresenter.videoLayout.addMember(userId);
                    if (renderView != null)
                    {
                        anxunlivepresenter.trtcCloud.setRemoteViewFillMode(userId, 1);
                        anxunlivepresenter.trtcCloud.startRemoteView(userId, renderView);
                        // Posting to the container's queue runs setUserId after this callback
                        // returns.
                        containerView.post(new Runnable() {

                            @Override
                            public final void run()
                            {
                                renderView.setUserId(userId);
                            }

                        });
                    }
                    anxunlivepresenter.remoteUserIds.add(userId);
                    fetchLiveAuthInfo();
                    return;
                } else
                {
                    anxunlivepresenter.trtcCloud.stopRemoteView(userId);
                    anxunlivepresenter.remoteUserIds.remove(userId);
                    return;
                }
            } else
            {
                return;
            }
        }

        /**
         * The name refresh is throttled, so quick successive entries may not update nicknames.
         */
        @Override
        public final void onUserEnter(String s)
        {
            refreshMembers();
            AnXunLivePresenter anxunlivepresenter = anXunIMLivePresenter.get();
            if (anxunlivepresenter != null)
            {
                TXCloudVideoView txcloudvideoview = anxunlivepresenter.videoLayout.addMember(s);
                if (txcloudvideoview != null)
                {
                    txcloudvideoview.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public final void onWarning(int i, String s, Bundle bundle)
        {
            Log.d(TAG, "sdk callback onWarning");
        }

        /**
         * busyFrameCount counts zero-bitrate entries in a row across callbacks, and any non-zero
         * entry resets it. Example: after five zero readings the sixth makes the count 6, which is
         * above 5, so leaveRoom runs; every further zero calls it again because the count is not
         * reset there.
         */
        @Override
        public final void onStatistics(TRTCStatistics trtcstatistics)
        {
            super.onStatistics(trtcstatistics);
            if (localPreviewing)
            {
                long l = trtcstatistics.sendBytes;
                Log.d(TAG, (new StringBuilder("onStatistics:sendBytes ")).append(l).toString());
                for (TRTCStatistics.TRTCLocalStatistics trtclocalstatistics : trtcstatistics.localArray)
                {
                    Log.d(TAG, (new StringBuilder("onStatistics:statistics ")).append(trtclocalstatistics.videoBitrate).toString());
                    // a zero bitrate several times in a row means the camera is taken by another app
                    if (0 == trtclocalstatistics.videoBitrate)
                    {
                        busyFrameCount = 1 + busyFrameCount;
                        if (busyFrameCount > 5)
                        {
                            ToastUtil.show(context, "\u4f60\u7684\u6444\u50cf\u5934\u88ab\u5360\u7528\uff0c\u6211\u4eec\u4e3a\u60a8\u7ed3\u675f\u4e86\u76f4\u64ad");
                            LiveController.getReadyInstance().leaveRoom();
                        }
                    } else
                    {
                        busyFrameCount = 0;
                    }
                }

            }
        }

        private int busyFrameCount;
        private WeakReference<AnXunLivePresenter> anXunIMLivePresenter;

        public TRTCCloudEventListener(AnXunLivePresenter anxunlivepresenter)
        {
            busyFrameCount = 0;
            anXunIMLivePresenter = new WeakReference<AnXunLivePresenter>(anxunlivepresenter);
        }
    }

    /**
     * onClick forwards the shrink and close buttons here; with no listener set they do nothing.
     */
    public static interface LivePanelListener
    {

        public abstract void onShrinkClick();

        public abstract void onCloseClick();
    }

}
