/*
 * Keeps one controller per process that forwards live-stream commands to a bound service binder
 * and turns group enter, group exit, video-ack and close-system-dialogs broadcasts into those
 * commands. getInstance creates the controller, registers its receiver on the given activity and
 * starts binding. The binder arrives later through serviceConnection and is stored in a static
 * field. getReadyInstance returns the controller only once overlay permission has been handled and
 * the binder is present. Most static forwarders read serviceBinder without a null check, so
 * callers need a connected binder first, as shown by a non-null getReadyInstance or by
 * isLiveConnected.
 */
package com.priritor.platform.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priritor.special.views.CustomDialog;
import com.tuita.sdk.TuitaActions;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.NetConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveController {
    /**
     * Static, but written by the constructor. That runs only once, so it keeps the activity from
     * the first getInstance call, and later calls do not replace it.
     */
    static Activity            activity;
    private static LiveController          instance;
    private LiveEventReceiver              eventReceiver;
    /**
     * Once true, getReadyInstance skips the overlay check for the rest of the process, even if
     * permission is still missing.
     */
    private static boolean                 overlayPermissionPrompted;
    public static CustomDialog             confirmDialog;

    private int                            roomId;
    /**
     * Null until onServiceConnected runs, which happens some time after bindService returns.
     */
    private static AnXunLiveService.LiveBinder     serviceBinder;
    private static ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (AnXunLiveService.LiveBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. This is called from getInstance
     * and again from getReadyInstance each time the binder is still null.
     */
    private static void bindLiveService() {
        Intent intent = new Intent(activity, AnXunLiveService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * From Android 13 (TIRAMISU) the receiver is registered as not exported, so other apps cannot
     * deliver these actions to it.
     */
    private LiveController(Activity activity) {
        this.activity = activity;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TuitaActions.ACTION_VIDEO_ACK);
        intentFilter.addAction(TuitaActions.ACTION_GROUP_EXIT);
        intentFilter.addAction(TuitaActions.ACTION_GROUP_ENTER);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        eventReceiver = new LiveEventReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(eventReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(eventReceiver, intentFilter);
        }
    }

    /**
     * The activity argument is used only on the first call. Later calls return the existing
     * controller unchanged.
     */
    public static LiveController getInstance(Activity activity) {
        if (instance == null) {
            instance = new LiveController(activity);
            bindLiveService();
        }

        return instance;
    }

    // 未获得悬浮窗权限或服务未连接时返回null
    public static LiveController getReadyInstance() {
        // canDrawOverlays exists only from API 23 (M). On the first call without permission the
        // dialog is shown and null is returned. The next call passes this block and goes on to the
        // binder check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(MainApplication.getInstance())
                && !overlayPermissionPrompted) {
            // Built once and kept in a static field, so the same dialog and click handler are
            // reused. It cannot be dismissed by back or by an outside touch, only by its button.
            if (confirmDialog == null) {
                confirmDialog = new CustomDialog(activity, R.layout.anxun_go_settiing_dialog);
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCancelable(false);
                String mesInfo = "    未获取您的使用权限，" + NetConfig.APP_NAME + "无法为您提供服务。"
                                 + "请在应用权限设置中打开权限（显示在最前，悬浮窗）。";
                ((TextView) confirmDialog.findViewById(R.id.dialog_message_info))
                        .setText(mesInfo);
                Button confirmButton = (Button) confirmDialog
                        .findViewById(R.id.dialog_confirm);
                confirmButton.setText("去设置");
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                    }
                });
            }

            // Showing a dialog over a finishing activity would fail, so it is skipped then. The
            // prompt flag below is still set.
            if (confirmDialog != null && !confirmDialog.isShowing() && !activity.isFinishing()) {
                confirmDialog.show();
            }
            overlayPermissionPrompted = true;
            return null;
        }
        // The caller gets null and has to try again after the connection completes.
        if (serviceBinder == null) {
            bindLiveService();
            return null;
        }
        // Null if getInstance has never been called.
        return instance;
    }

    public static boolean isLiveConnected() {
        return serviceBinder == null ?false: serviceBinder.active;
    }

    /**
     * The room is recorded only when startLive reports success. The group-exit handler compares
     * against this value.
     */
    public final void joinRoom(int roomId) {
        if (serviceBinder.startLive(roomId)) {
            this.roomId = roomId;
        }
    }

    /**
     * Unlike isLiveConnected, this needs a non-null binder.
     */
    public static boolean isStreamReady() {
        return serviceBinder.active;
    }

    public final int getRoomId() {
        return roomId;
    }

    /**
     * 0 marks that no room is joined.
     */
    public final void leaveRoom() {
        serviceBinder.stopLive();
        roomId = 0;
    }

    public static void sendVideoAck(String vid, int ack) {
        if (serviceBinder.active) {
            serviceBinder.playVideo(vid,ack);
        }
    }

    public static void stopPlayback() {
        if (serviceBinder.active) {
            serviceBinder.stopPlayback();
        }
    }


    /**
     * Shrinks the window and pauses the stream. releaseLive does the reverse with full screen and
     * resume.
     */
    public static void restartLive() {
        if (serviceBinder.active) {
            serviceBinder.shrinkWindow();
            serviceBinder.pauseStream();
        }
    }

    public static boolean isLivePlaying() {
        return serviceBinder.active ? serviceBinder.isLivePlaying():false;
    }

    public static void releaseLive() {
        if (serviceBinder.active) {
            serviceBinder.showFullScreen();
            serviceBinder.resumeStream();
        }
    }

    /**
     * Only asks the binder to restore its window. The service connection stays bound.
     */
    public static void unbindLiveService(){
        serviceBinder.restoreWindow();
    }

    public static void pauseStream() {
        if (serviceBinder.active) {
            serviceBinder.switchToBackground();
        }
    }

    public static boolean isStreamPaused() {
        return serviceBinder.active ? serviceBinder.isInBackground():false;
    }

    public static void setLiveView(AnXunLiveView audioLiveView) {
        if (serviceBinder.active) {
            serviceBinder.setLiveView(audioLiveView);
        }
    }

    private final class LiveEventReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            /**拦截home键*/
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // When the system dialogs close while live is playing, the window is restored and
                // handling stops. In every other case the code below runs, and it has no branch
                // for this action.
                if(serviceBinder != null){
                    if(isLivePlaying()){
                        unbindLiveService();
                        return;
                    }
                }
            }

            // The payload is a JSON string in the data extra. The event is dropped if that extra
            // is absent or if no binder is connected.
            String data = intent.getStringExtra("data");
            if (null != data && serviceBinder != null) {
                if (TextUtils.equals(intent.getAction(), TuitaActions.ACTION_GROUP_EXIT)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Exit events use the key gid. The room is left only if gid equals the
                        // joined room.
                        long groupiId = jsonObject.getLong("gid");
                        if (groupiId == roomId) {
                            leaveRoom();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (TextUtils.equals(intent.getAction(), TuitaActions.ACTION_GROUP_ENTER)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Enter events use the key groupId. The cast keeps only the low 32 bits,
                        // so an id above Integer.MAX_VALUE becomes a different room number.
                        long groupiId = jsonObject.getLong("groupId");
                        joinRoom((int) groupiId);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (TextUtils.equals(intent.getAction(), TuitaActions.ACTION_VIDEO_ACK)) {
                    try {
                        // Ack events nest vid and ack inside info. Any missing key raises
                        // JSONException, which is printed, and the event is dropped.
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject info = jsonObject.getJSONObject("info");
                        int ack = info.getInt("ack");
                        sendVideoAck(info.getString("vid"), ack);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
    }
}
