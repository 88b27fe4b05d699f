/*
 * Drives the live room under Robolectric: a test backend answers the sign, member-list and
 * permission requests, the service's binder is registered with the shadow application, and pushes
 * arrive as broadcasts with a "data" JSON extra. Most tests start with joinRoom, which binds the
 * controller from an activity and sends a group-enter push, then steer the video SDK's shared
 * instance and the floating window and check views and recorded requests. Static fields of the
 * controller and presenter, and the SDK's shared instance, are reset before each test so one
 * test's state cannot leak into the next. Time moves only through idle, which advances the main
 * looper's clock.
 */
package com.priritor.platform.live;

import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tuita.sdk.TuitaActions;
import com.tuita.sdk.im.db.module.Group;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import messagedb.MessageDbHelper;
import stubs.backend.Backend;

/**
 * The live room: push broadcasts join, ack and leave it through LiveController and the overlay
 * service; the presenter signs in to the video room, shows members' tiles and drives the window.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * LIVE_HOST and SIGN_PATH address the sign request on the test backend.
     */
    static final String LIVE_HOST = "api2-test.mobile.example";
    static final String SIGN_PATH = "/d3api2/live/user.sign.groovy";
    /**
     * A successful sign reply; its signId "sig-5" is the userSig the first test expects the room
     * to be entered with.
     */
    static final String SIGN_OK = "{\"head\":{\"status\":200},\"body\":{\"signId\":\"sig-5\"}}";

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The backend records every request it gets, which requests and find inspect later.
        backend = new Backend(new File("stubs/backend/data")).start();
        app = RuntimeEnvironment.getApplication();
        // Static state would otherwise carry the previous test's controller, binder and click
        // times into this one; a recent lastClickTime, for example, would swallow the first click.
        resetStatics(LiveController.class, "instance", "serviceBinder", "activity", "overlayPermissionPrompted", "confirmDialog");
        resetStatics(AnXunLivePresenter.class, "lastClickTime", "lastRefreshTime");
        // Drops the SDK's shared instance so each test starts from a fresh one.
        TRTCCloud.destroySharedInstance();
        // Signs in user 5; the tests expect that id in the sign query and as the room's userId.
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":5,\"userType\":\"1\"}", User.class));
        // Every test gets a valid sign unless it installs another answer.
        backend.answer(LIVE_HOST, SIGN_PATH, SIGN_OK);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aGroupEnterPushJoinsTheVideoRoomWithTheUsersSign() throws Exception {
        View window = joinRoom(42);

        // The SDK's room parameters show what the room was entered with: the signed-in user's id
        // and the signId from SIGN_OK.
        TRTCCloud trtc = TRTCCloud.sharedInstance(app);
        assertEquals("5", trtc.getRoomParams().userId);
        assertEquals("sig-5", trtc.getRoomParams().userSig);
        // The local camera preview must render into the window's default video view.
        assertSame(window.findViewById(R.id.video_view_default), trtc.getLocalView());
        Backend.Request sign = find(SIGN_PATH);
        // The query is the failure message, so a mismatch shows what was sent.
        assertTrue(sign.query, sign.query.contains("userId=5") && sign.query.contains("isInAuthSig=1"));
        assertTrue(find("group.member.list.groovy").query.contains("groupId=42"));
        // a second enter while the room is active is refused
        sendPush(TuitaActions.ACTION_GROUP_ENTER, "{\"groupId\":43}");
        assertEquals(42, LiveController.getReadyInstance().getRoomId());
    }

    @Test
    public void aSignTheVideoRoomRefusesIsAskedForAgain() throws Exception {
        // An empty signId: the test expects the room not to be entered with it and the sign to be
        // asked for again.
        backend.answer(LIVE_HOST, SIGN_PATH, "{\"head\":{\"status\":200},\"body\":{\"signId\":\"\"}}");
        ShadowSettings.setCanDrawOverlays(true);
        bindService();
        LiveController.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs the binding and controller setup posted to the main looper.
        idle(10);
        sendPush(TuitaActions.ACTION_GROUP_ENTER, "{\"groupId\":42}");
        // 1.1 s of looper time, the same step joinRoom takes before the room is entered.
        idle(1100);
        // Waits for exactly one sign request, the refused one, before the good answer is installed
        // so only the retry gets it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests("user.sign.groovy") == 1;
            }
        });
        backend.answer(LIVE_HOST, SIGN_PATH, SIGN_OK);
        // 2.1 s of looper time lets the retry run; the count of 2 below is one refused and one
        // accepted request.
        idle(2100);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TRTCCloud.sharedInstance(app).getRoomId() == 42;
            }
        });
        assertEquals(2, requests("user.sign.groovy"));
    }

    @Test
    public void aGroupExitPushLeavesOnlyTheJoinedRoom() throws Exception {
        View window = joinRoom(42);

        // gid 7 is not the joined room, so the room, the connection and the window stay.
        sendPush(TuitaActions.ACTION_GROUP_EXIT, "{\"gid\":7}");
        assertEquals(42, TRTCCloud.sharedInstance(app).getRoomId());
        assertTrue(LiveController.isLiveConnected());

        // After 1.1 s the leave is complete: the SDK reports room -1, the window is detached and
        // the controller's room id is back to 0.
        sendPush(TuitaActions.ACTION_GROUP_EXIT, "{\"gid\":42}");
        idle(1100);
        assertEquals(-1, TRTCCloud.sharedInstance(app).getRoomId());
        assertFalse(LiveController.isLiveConnected());
        assertFalse(window.isAttachedToWindow());
        assertEquals(0, LiveController.getReadyInstance().getRoomId());
    }

    @Test
    public void membersGetTilesWithNamesAndTheirWatchPermission() throws Exception {
        // names come from the chat store and from the member list (70005)
        Group group = new Group();
        // Stores group 42 and member 77 in the local chat database; 77's name comes only from
        // here.
        group.setGroup_id(42);
        MessageDbHelper.getInstance(app).saveGroup(group);
        MessageDbHelper.getInstance(app).getWritableDatabase().execSQL(
                "INSERT INTO group_member VALUES (?, ?, ?)", new Object[]{42, 77, "老王"});
        // 78's name comes only from the member-list reply.
        backend.answer("api2-test.mobile.example", "/d3api2/anxun/group.member.list.groovy",
                "{\"head\":{\"status\":200},\"body\":[{\"userId\":78,\"nickName\":\"小李\"}]}");
        // The permission list grants only 78, so 77's tile should offer the request button.
        backend.answer("api2-test.mobile.example", "/d3api2/anxun/live.auth.list.groovy",
                "{\"head\":{\"status\":200},\"body\":[{\"vid\":\"78\",\"ack\":1}]}");
        View window = joinRoom(42);
        final TRTCVideoViewLayout grid = (TRTCVideoViewLayout) window.findViewById(R.id.ll_mainview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests("group.member.list.groovy") == 1;
            }
        });
        // A real-time pause, since idle advances only the main looper's clock and not work running
        // on other threads.
        Thread.sleep(300);
        idle(10);
        // Members enter in this order, so tile 0 is 77 and tile 1 is 78.
        TRTCCloud.sharedInstance(app).remoteUserEnter("77");
        TRTCCloud.sharedInstance(app).remoteUserEnter("78");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the permission list was fetched at least twice and both tiles show
                // their name and state; title returns an empty string while tile 1 does not exist
                // yet.
                return requests("live.auth.list.groovy") >= 2 && title(grid.getVideoView(1)).equals("小李")
                        && grid.getVideoView(0).findViewById(R.id.anxun_live_toolbar_request_permission)
                                .getVisibility() == View.VISIBLE
                        && grid.getVideoView(1).findViewById(R.id.anxun_live_toolbar_playing_icon)
                                .getVisibility() == View.VISIBLE;
            }
        });

        TXCloudVideoView first = grid.getVideoView(0);
        TXCloudVideoView second = grid.getVideoView(1);
        assertEquals("77", TRTCCloud.sharedInstance(app).getRemoteView("77").getUserId());
        assertEquals("老王", title(first));
        // The second tile sits 10 px below the first.
        assertTrue(((ViewGroup.MarginLayoutParams) second.getLayoutParams()).topMargin == 10);
        // 77 has no permission yet: it can be asked for; 78 is playing
        assertEquals(View.VISIBLE, first.findViewById(R.id.anxun_live_toolbar_request_permission).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.anxun_live_toolbar_playing_icon).getVisibility());

        // Asking for 77's permission must send a pull request with the group and user and switch
        // the tile to its pending mark.
        first.findViewById(R.id.anxun_live_toolbar_request_permission).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests("live.pull.user.groovy") == 1;
            }
        });
        String pull = find("live.pull.user.groovy").query;
        assertTrue(pull, pull.contains("groupId=42") && pull.contains("userId=77"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.anxun_live_toolbar_request_permission_ing).getVisibility());

        // the owner's answer comes as a video-ack push
        sendPush(TuitaActions.ACTION_VIDEO_ACK, "{\"info\":{\"vid\":\"77\",\"ack\":1}}");
        assertEquals(View.VISIBLE, first.findViewById(R.id.anxun_live_toolbar_playing_icon).getVisibility());
    }

    @Test
    public void anAuthListErrorClearsThePermissionMarks() throws Exception {
        // 77 starts with permission, so its tile shows the playing icon.
        backend.answer("api2-test.mobile.example", "/d3api2/anxun/live.auth.list.groovy",
                "{\"head\":{\"status\":200},\"body\":[{\"vid\":\"77\",\"ack\":1}]}");
        View window = joinRoom(42);
        final TRTCVideoViewLayout grid = (TRTCVideoViewLayout) window.findViewById(R.id.ll_mainview);
        TRTCCloud.sharedInstance(app).remoteUserEnter("77");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getVideoView(0) != null && grid.getVideoView(0)
                        .findViewById(R.id.anxun_live_toolbar_playing_icon).getVisibility() == View.VISIBLE;
            }
        });

        // From here the permission list fails; the test expects a later fetch after releaseLive to
        // clear 77's mark and offer the request button again.
        backend.answer("api2-test.mobile.example", "/d3api2/anxun/live.auth.list.groovy", "{\"head\":{\"status\":500}}");
        LiveController.releaseLive();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getVideoView(0).findViewById(R.id.anxun_live_toolbar_request_permission)
                        .getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void watchingAMemberFallsBackToTheCameraWhenTheMemberLeaves() throws Exception {
        View window = joinRoom(42);
        TRTCVideoViewLayout grid = (TRTCVideoViewLayout) window.findViewById(R.id.ll_mainview);
        TRTCCloud.sharedInstance(app).remoteUserEnter("77");
        // The test expects the stream paused while no member is watched.
        idle(100);
        assertTrue(LiveController.isStreamPaused());

        // Tapping 77's tile watches it: the stream resumes, the camera switch hides and the second
        // child of the video root shows 77's stream.
        grid.getVideoView(0).performClick();
        idle(100);
        assertFalse(LiveController.isStreamPaused());
        assertEquals(View.GONE, window.findViewById(R.id.iv_change_camera).getVisibility());
        TXCloudVideoView big = (TXCloudVideoView) ((ViewGroup) window.findViewById(R.id.rl_video_default_root))
                .getChildAt(1);
        assertEquals("77", big.getStreamUserId());

        // When 77 leaves, the window goes back to the own camera: stream paused, camera switch
        // visible again and a toast.
        TRTCCloud.sharedInstance(app).remoteUserExit("77");
        idle(100);
        assertTrue(LiveController.isStreamPaused());
        assertEquals(View.VISIBLE, window.findViewById(R.id.iv_change_camera).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已为您切换回观看自己"));
    }

    @Test
    public void theWindowExpandsOnATapShrinksOpensTheListAndTheCameraButtonTogglesThePreview() throws Exception {
        View window = joinRoom(42);
        View touch = window.findViewById(R.id.fl_touch_layout);
        // A down at (500, 100) and an up 10 ms later at (503, 102) moves only 3 and 2 px, a tap,
        // which must expand the window to 225 dp with the big layout shown.
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 503, 102, 0));
        assertEquals(DensityUtils.dip2px(app, 225), window.getLayoutParams().height);
        assertEquals(View.VISIBLE, window.findViewById(R.id.rl_video_default_big_layout).getVisibility());

        // The shrink button brings it back to 150 dp and hides the big layout.
        click(window, R.id.iv_change_to_small);
        assertEquals(DensityUtils.dip2px(app, 150), window.getLayoutParams().height);
        assertEquals(View.GONE, window.findViewById(R.id.rl_video_default_big_layout).getVisibility());

        // After releaseLive the window is taller than 225 dp and still playing; close stops
        // playing and returns it to 150 dp.
        LiveController.releaseLive();
        assertTrue(window.getLayoutParams().height > DensityUtils.dip2px(app, 225));
        assertTrue(LiveController.isLivePlaying());
        click(window, R.id.button_close);
        assertFalse(LiveController.isLivePlaying());
        assertEquals(DensityUtils.dip2px(app, 150), window.getLayoutParams().height);

        TRTCCloud trtc = TRTCCloud.sharedInstance(app);
        // The start button toggles the camera preview: the first click clears the local view, the
        // second sets it again; click() keeps the guard from dropping the second.
        click(window, R.id.anxun_btn_start_live);
        assertNull(trtc.getLocalView());
        click(window, R.id.anxun_btn_start_live);
        assertNotNull(trtc.getLocalView());
    }

    @Test
    public void withoutTheOverlayPermissionTheSettingsAreOfferedOnce() throws Exception {
        // Without overlay permission the controller must not become ready, and a dialog about the
        // permission is shown whose confirm opens the overlay-permission settings.
        ShadowSettings.setCanDrawOverlays(false);
        bindService();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveController.getInstance(activity);
        idle(10);

        assertNull(LiveController.getReadyInstance());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message_info)).getText().toString().contains("悬浮窗"));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        // asked once: afterwards the controller is ready once the service is bound
        assertNotNull(LiveController.getReadyInstance());
    }

    /** The program's way in: the controller bound from a screen, then the group-enter push. */
    private View joinRoom(int roomId) throws Exception {
        // Overlays allowed, so the controller becomes ready instead of prompting.
        ShadowSettings.setCanDrawOverlays(true);
        bindService();
        LiveController.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // Runs the binding posted by getInstance.
        idle(10);
        assertNotNull(LiveController.getReadyInstance());
        sendPush(TuitaActions.ACTION_GROUP_ENTER, "{\"groupId\":" + roomId + "}");
        // The room id is set as soon as the push is handled, before the SDK enters the room.
        assertEquals(roomId, LiveController.getReadyInstance().getRoomId());
        // Looper time past the delay before the room is entered; waitFor then polls until the
        // local view is set.
        idle(1100);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TRTCCloud.sharedInstance(app).getLocalView() != null;
            }
        });
        // The local view's root is the floating window the tests inspect.
        return TRTCCloud.sharedInstance(app).getLocalView().getRootView();
    }

    /** The host binds no service itself: it is handed the service's binder. */
    private void bindService() {
        // Creates the service and takes the binder it returns; registering it for the service's
        // component makes a bindService call for that component connect to this binder.
        AnXunLiveService service = Robolectric.buildService(AnXunLiveService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, AnXunLiveService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AnXunLiveService.class), binder);
    }

    private void sendPush(String action, String data) {
        // Pushes reach the receivers as broadcasts carrying their JSON in the "data" extra; idling
        // 10 ms runs the receiver on the main looper.
        app.sendBroadcast(new Intent(action).putExtra("data", data));
        idle(10);
    }

    /** A click on the room's buttons, past their one-second (wall clock) double-click guard. */
    private void click(View window, int id) throws Exception {
        // Clearing lastClickTime makes every call count as a first click, so back-to-back clicks
        // in one test are not dropped.
        resetStatics(AnXunLivePresenter.class, "lastClickTime");
        window.findViewById(id).performClick();
        idle(10);
    }

    private static String title(TXCloudVideoView tile) {
        // A missing tile or title yields an empty string, so polling conditions can call this
        // before the tile exists.
        TextView title = tile == null ? null : (TextView) tile.findViewById(R.id.anxun_live_toolbar_title);
        return title == null ? "" : String.valueOf(title.getText());
    }

    /**
     * Counts recorded requests whose path ends with the suffix, e.g. "user.sign.groovy" matches
     * SIGN_PATH.
     */
    private int requests(String pathEnd) {
        int n = 0;
        for (Backend.Request r : backend.requests()) {
            if (r.path.endsWith(pathEnd)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the first matching request; with none it fails and lists all requests in the
     * message.
     */
    private Backend.Request find(String pathEnd) {
        for (Backend.Request r : backend.requests()) {
            if (r.path.endsWith(pathEnd)) {
                return r;
            }
        }
        throw new AssertionError("no request to " + pathEnd + " in " + backend.requests());
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due; LocationReporterTest uses it
     * too.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sets each named static field: booleans to false, doubles to 0 and every other type to null;
     * setAccessible lets it reach private fields.
     */
    static void resetStatics(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Class<?> t = field.getType();
            field.set(null, t == boolean.class ? (Object) false : t == double.class ? (Object) 0d : null);
        }
    }
}
