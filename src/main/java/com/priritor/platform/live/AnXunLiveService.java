/*
 * Hosts a live room view in a system overlay window that bound clients control through LiveBinder.
 * startLive adds the overlay, as a small square near the top right, and enters the room one second
 * later. stopLive exits the room and removes the window one second later. The window switches
 * between small, half-screen and full-screen layouts by changing one shared LayoutParams and
 * calling updateViewLayout. The expanded flag marks half-screen mode and turns off dragging.
 * AnXunLivePresenter draws the room and calls back onCloseClick and onShrinkClick, and while the
 * window exists it is also the LocationReporter's traffic listener.
 */
package com.priritor.platform.live;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zaipingshan.R;
import com.veldania.priritor.utils.DensityUtils;

/**
 * 直播间所在的容器 FloatWindow
 */
public class AnXunLiveService extends Service implements AnXunLivePresenter.LivePanelListener{
    public static final String TAG = AnXunLiveService.class.getSimpleName();

    private View floatView;
    private View touchLayout;
    private WindowManager windowManager;
    private LocationReporter controller;
    private WindowManager.LayoutParams layoutParams;
    private LiveBinder binder = new LiveBinder();
    /**
     * floatSize is the small window's side in pixels. Screen width and height are measured when
     * the window is added.
     */
    private int floatSize, screenWidth, screenHeight;
    /**
     * Set only after addView succeeds and cleared when the window is removed; startLive and
     * removal both test it.
     */
    private boolean floatShowing;
    /**
     * True while the window is half screen. The touch listener then stops dragging and passes
     * touches through.
     */
    private boolean expanded;

    AnXunLivePresenter liveView;

    @Override
    public void onCreate() {
        // 150dp converted to pixels; it is used for the small window's size and for right-edge
        // snapping.
        floatSize = DensityUtils.dip2px(this, 150);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // addFloatWindow needs this controller, and the binder is only handed out here, so a
        // client must bind before startLive can add a window.
        controller = new LocationReporter(this);
        return binder;
    }

    @Override
    public void onDestroy() {
        // Removes the overlay only if it is still shown, so a window the system already dropped
        // does not abort shutdown.
        if (floatShowing && windowManager != null && floatView != null) {
            try {
                windowManager.removeView(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            floatShowing = false;
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    private synchronized void addFloatWindow() {
        expanded = false;
        // A new view and presenter are made on each add; stopLive removes the previous window and
        // clears the presenter.
        floatView = LayoutInflater.from(this).inflate(R.layout.anxun_live_root_layout, null);
        FloatingTouchListener mFloatingOnTouchListener = new FloatingTouchListener();

        touchLayout = floatView.findViewById(R.id.fl_touch_layout);
        touchLayout.setOnTouchListener(mFloatingOnTouchListener);

        liveView = new AnXunLivePresenter(this, floatView, this);
        controller.setTrafficListener(liveView);

        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int[] arg = new int[2];
        // On API 17 and later, the real display size minus the status bar height is used. For
        // example, a real height of 2340 with a 66px status bar gives screenHeight 2274. Older
        // versions use getMetrics as is.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            arg[0] = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            Resources res = getResources();
            int resId = res.getIdentifier("status_bar_height", "dimen", "android");
            int height = res.getDimensionPixelSize(resId);
            arg[1] = (heightPixels - height);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            arg[0] = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            arg[1] = heightPixels;
        }

        screenWidth = arg[0];
        screenHeight = arg[1];

        // The presenter takes height first, then width.
        liveView.onLayoutSize(screenHeight, screenWidth);

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = floatSize;
        layoutParams.height = floatSize;
        // Places the window flush with the right edge, 45dp from the top. With a width of 1080 and
        // floatSize 450 (150dp at density 3), x is 630.
        layoutParams.x = screenWidth - floatSize;
        layoutParams.y = DensityUtils.dip2px(this, 45);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable and not touch-modal: key input stays with whatever is behind, and touches
        // outside the window pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // If addView throws, floatShowing stays false, so startLive sees the failure and returns
        // false.
        try {
            this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            this.windowManager.addView(floatView, layoutParams);
            floatShowing = true;
            Log.e("startLive","添加悬浮窗成功！！！！！！");
        }catch (Exception e){
            Log.e("startLive","添加悬浮窗失败！！！！！！");
        }
    }

    /**
     * Works in raw screen coordinates: down is the press point used for tap detection, and last is
     * the previous move point used for drag deltas.
     */
    private final class FloatingTouchListener implements View.OnTouchListener {

        float downX, downY, upX, upY, lastX, lastY;

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false while expanded lets touches reach the room controls instead of
            // dragging the window.
            if (expanded) {
                return false;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    lastX = motionEvent.getRawX();
                    lastY = motionEvent.getRawY();
                    downX = lastX;
                    downY = lastY;
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    float tempMoveX = motionEvent.getRawX();
                    float tempMoveY = motionEvent.getRawY();
                    float dx = tempMoveX - lastX;
                    float dy = tempMoveY - lastY;
                    lastX = tempMoveX;
                    lastY = tempMoveY;
                    // Deltas are truncated to int on each move, so fractional movement is dropped.
                    layoutParams.x += (int) dx;
                    layoutParams.y += (int) dy;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    return true;
                }
                case MotionEvent.ACTION_UP: {

                    upX = motionEvent.getRawX();
                    upY = motionEvent.getRawY();
                    int xmid = screenWidth;

                    // 松手后贴靠到屏幕左边或右边
                    if (upX != 0 && upX != (xmid - floatSize)) {
                        int x = 0;
                        if (upX >= xmid / 2) {
                            x = xmid - floatSize;
                        } else {
                            x = 0;
                        }

                        layoutParams.x = x;
                        windowManager.updateViewLayout(floatView, layoutParams);
                    }

                    float XMove = Math.abs(downX - upX);
                    float YMove = Math.abs(downY - upY);
                    // Under 10px of movement on both axes counts as a tap. A tap expands the
                    // window to half screen, but only once startLive has made the binder active.
                    if (XMove < 10.0f && YMove < 10.0f) {
                        if (liveView != null) {
                            if (binder.active) {
                                expanded = true;
                                showHalfScreen();
                                liveView.expandPreview();
                            }
                            downX = 0f;
                        }
                    }
                    return true;
                }
            }

            return true;
        }
    }

    @Override
    public void onCloseClick() {
         binder.restoreWindow();
    }

    @Override
    public final void onShrinkClick() {
        binder.shrinkWindow();
    }

    /**
     * Covers the measured screen from the origin without changing expanded, so restoreWindow can
     * return to the earlier half or small size.
     */
    public final void showFullScreen() {
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.x = 0;
        layoutParams.y = 0;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Resets to the same size and top-right position addFloatWindow starts with, undoing any
     * dragging.
     */
    public final void showSmallWindow() {
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = floatSize;
        layoutParams.height = floatSize;
        layoutParams.x = screenWidth - floatSize;
        layoutParams.y = DensityUtils.dip2px(this, 45);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Full width, 225dp tall, 45dp from the top; it sets expanded so dragging stops.
     */
    public final void showHalfScreen() {
        expanded = true;
        int height = DensityUtils.dip2px(this, 225);
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        layoutParams.x = 0;
        layoutParams.y = DensityUtils.dip2px(this, 45);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * The client-facing control API. The active flag marks a started session; the touch listener
     * reads it, and start and stop are serialized by synchronizing on the binder.
     */
    public final class LiveBinder extends Binder {

        public boolean active;

        private Handler enterHandler;
        private Runnable enterTask;

        /**
         * Returns false if a session is already active or the window could not be added, which is
         * why floatShowing is checked again after addFloatWindow. Entering the room is posted one
         * second later to a Handler on the calling thread's looper.
         */
        public final synchronized boolean startLive(final int roomid) {
            if (active) {
                return false;
            }

            if (!floatShowing) {
                addFloatWindow();
            }

            if (!floatShowing) {
                return false;
            }

            active = true;
            enterTask = new Runnable() {
                @Override
                public final void run() {
                    liveView.enterRoom(roomid);
                }
            };
            enterHandler = new Handler();
            enterHandler.postDelayed(enterTask, 1000L);

            return true;
        }

        public final synchronized void stopLive() {
            if (!active) {
                return;
            }
            // A stop within the first second cancels the pending enterRoom.
            if (enterHandler != null) {
                enterHandler.removeCallbacks(enterTask);
            }
            liveView.exitRoom();
            // The window is removed one second after exiting the room; active stays true until
            // then, so startLive is refused during that second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (floatShowing) {
                        if (windowManager != null && floatView != null) {
                            try {
                                windowManager.removeView(floatView);
                                liveView = null;
                                controller.setTrafficListener(null);
                                floatShowing = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cleared whether or not removal happened or threw, so a new startLive is
                    // allowed again.
                    active = false;
                }
            }, 1000L);
        }

        /**
         * Does nothing when no session is active. Otherwise it resizes to half screen or small
         * according to expanded, then closes the member list.
         */
        public final void restoreWindow() {
            if (!active) {
                return;
            }
            if (expanded) {
                showHalfScreen();
            } else {
                showSmallWindow();
            }
            liveView.closeLiveList();
        }

        /** The watch permission (ack) of a video user (vid) changed: the grid shows it. */
        public final void playVideo(String vid, int ack) {
            liveView.updateAuthInfo(vid, ack);
        }

        /** Hands the camera back to the local preview. */
        public final void resumeStream() {
            liveView.startLocalPreview();
        }

        /**
         * Behaves exactly like resumeStream.
         */
        public final void stopPlayback() {
            resumeStream();
        }

        /** Frees the camera: the local preview stops. */
        public final void pauseStream() {
            liveView.stopLocalPreview();
        }

        /** The member list is open full screen. */
        public final boolean isLivePlaying() {
            return liveView.isListOpen();
        }

        /** The room view goes back from a watched member to the local camera. */
        public final void switchToBackground() {
            liveView.switchToLocalView();
        }

        public final boolean isInBackground() {
            // Reports the presenter's isHoldViewDefault state.
            return liveView.isHoldViewDefault();
        }

        /** Full screen with the member list open. */
        public final void showFullScreen() {
            AnXunLiveService.this.showFullScreen();
            liveView.openLiveList();
        }

        /**
         * Like the other forwarding methods, this needs a window from startLive: liveView is
         * created there and set to null when stopLive removes the window.
         */
        public final void setLiveView(AnXunLiveView view) {
            liveView.setLiveView(view);
        }

        /**
         * Ignored when inactive. It clears expanded so the small window can be dragged again, then
         * shrinks the presenter's preview.
         */
        public final void shrinkWindow() {
            if (!active) {
                return;
            }
            expanded = false;
            showSmallWindow();
            liveView.shrinkPreview();
        }
    }
}
