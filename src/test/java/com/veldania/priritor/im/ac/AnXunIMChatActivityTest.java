/*
 * Tests the group chat beside the live room, using a message store seeded in setUp, a stub
 * backend, and the live controller and service. setUp clears static singletons by reflection,
 * saves the current user with id ME, and stores a group of three members. open binds the live
 * service, ties the controller to a caller screen and starts the chat through invoke, the way
 * production does. Tests push messages through broadcasts, drive voice, pictures and video, and
 * read rows from the activity's private messages list. tearDown destroys the chat when a test
 * leaves it alive.
 */
package com.veldania.priritor.im.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.platform.live.AnXunLiveService;
import com.priritor.platform.live.LiveController;
import com.tuita.sdk.TuitaActions;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.audio.AudioPlayer;
import messagedb.MessageDbHelper;
import stubs.backend.Backend;

/**
 * The group chat beside the live room: opened through invoke with the live room joined, its
 * history from the store, the push service's broadcasts, voice, pictures, video and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class AnXunIMChatActivityTest {

    /**
     * GROUP is the group stored in setUp and ME the saved user's id. T0 is a base millisecond
     * time, so stored messages can be spaced by exact minutes.
     */
    static final long GROUP = 42;
    static final long ME = 5;
    static final long T0 = 1600000000000L;

    private Backend backend;
    private Application app;
    private MessageDbHelper db;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive a test in the same JVM. Clearing them makes the controller and
        // store build anew, and drops any click time left from an earlier test.
        reset(LiveController.class, "instance", "serviceBinder", "activity", "overlayPermissionPrompted", "confirmDialog");
        reset(MessageDbHelper.class, "instance");
        reset(AnXunIMChatActivity.class, "lastClickTime");
        // Gson builds the saved user from JSON; userId 5 equals ME.
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":5,\"userType\":\"1\",\"image\":\"me.png\"}", User.class));
        db = MessageDbHelper.getInstance(app);
        Group group = new Group();
        group.setGroup_id(GROUP);
        group.setGroup_nick_name("寻人群");
        db.saveGroup(group);
        // Three members go in by raw SQL, which later shows as the count (3) in the title and 3人
        // in the group details.
        for (long member = 1; member <= 3; member++) {
            db.getWritableDatabase().execSQL("INSERT INTO group_member VALUES (?, ?, ?)",
                    new Object[]{GROUP, member, "m" + member});
        }
    }

    @After
    public void tearDown() {
        // ends the chat's live-check thread
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
        backend.stop();
    }

    /**
     * Sets each named static field to a default: false for boolean, 0 for double, null for every
     * other type. A field of another primitive type would make set throw, so the names passed must
     * be of those kinds.
     */
    static void reset(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            Class<?> t = field.getType();
            field.set(null, t == boolean.class ? (Object) false : t == double.class ? (Object) 0d : null);
        }
    }

    static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class of target, not at its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    void idle(long millis) {
        // Advances the main looper's clock by millis, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the pool's threads finish and the main thread take their results. */
    void settle() {
        // Twenty rounds of 10 ms of looper time and a 10 ms sleep, about 200 ms of each.
        for (int i = 0; i < 20; i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits (at most 10 s) for what the pool's threads hand to the main thread. */
    void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Bounded by wall clock. After 10 s it returns quietly even if the condition is still
        // false, so the caller's next assert is what fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            settle();
        }
    }

    /**
     * The uuid is derived from date, so dates must differ within a test. The second saveMessage
     * argument is true only when sender is not ME.
     */
    MessageHistory store(long sender, int type, String content, long date, int status) {
        MessageHistory m = new MessageHistory();
        m.setMyid(ME);
        m.setChat_id(GROUP);
        m.setChat_type(1);
        m.setSender(sender);
        m.setContent_type(type);
        m.setContent(content);
        m.setDate(date);
        m.setUuid("u" + date);
        m.setStatus(status);
        db.saveMessage(m, sender != ME);
        return m;
    }

    /** The program's way in: the live controller tied to a screen and its service bound, then invoke. */
    AnXunIMChatActivity open(long target) throws Exception {
        return open(target, true);
    }

    AnXunIMChatActivity open(long target, boolean liveServiceConnects) throws Exception {
        // Overlay drawing is allowed before the controller starts.
        ShadowSettings.setCanDrawOverlays(true);
        if (liveServiceConnects) {
            // The service is created and its binder registered, so a later bindService for it
            // connects. With liveServiceConnects false nothing is registered, and the binding
            // never connects.
            AnXunLiveService service = Robolectric.buildService(AnXunLiveService.class).create().get();
            IBinder binder = service.onBind(new Intent(app, AnXunLiveService.class));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AnXunLiveService.class), binder);
        }
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Creating the controller with the caller ties it to a screen before invoke. The short
        // idle lets binding callbacks run.
        LiveController.getInstance(caller);
        idle(10);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AnXunIMChatActivity.invoke(caller, 1, target);
        idle(10);
        // invoke started the chat from the caller, so the test builds the activity from that very
        // intent.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<AnXunIMChatActivity> controller = Robolectric.buildActivity(AnXunIMChatActivity.class, intent).create();
        // as on a device, a screen that finishes in onCreate is not resumed
        if (!controller.get().isFinishing()) {
            // Starting, post-creating, resuming and showing the chat by hand lets the check above
            // skip a screen that already finished in onCreate.
            controller.start().postCreate(null).resume().visible();
        }
        AnXunIMChatActivity chat = controller.get();
        settle();
        // Kept so tearDown can destroy the chat and so a test can destroy it itself.
        this.controller = controller;
        return chat;
    }

    private ActivityController<AnXunIMChatActivity> controller;

    static List<ChatMsgEntity> rows(AnXunIMChatActivity chat) throws Exception {
        // Returns the field's own list object, so it reflects later changes without being read
        // again, which the push test relies on.
        return (List<ChatMsgEntity>) get(chat, "messages");
    }

    static String text(AnXunIMChatActivity chat, int row) {
        ListView list = chat.listView;
        // Header views come first in the adapter, so the offset makes row 0 the first message.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.tv_chat_content)).getText().toString();
    }

    void click(AnXunIMChatActivity chat, int id) throws Exception {
        // lastClickTime is cleared before every click, so an earlier click's time cannot affect
        // this one.
        reset(AnXunIMChatActivity.class, "lastClickTime");
        chat.findViewById(id).performClick();
    }

    @Test
    public void aStoredGroupOpensWithItsHistoryBesideTheLiveRoom() throws Exception {
        // Three messages at T0, one minute later and twelve minutes later; only the middle one is
        // from ME.
        store(7, 1, "在东门看到了", T0, 1);
        store(ME, 1, "收到", T0 + 60000, 1);
        store(7, 1, "已找到", T0 + 12 * 60000, 1);
        backend.answer("cloud-test.corp.example", "/ShangmaiApi/groupBind", "{\"head\":{\"status\":200},\"body\":"
                + "{\"bind_type\":1,\"alias_name\":\"寻人商脉\",\"list\":[{\"name\":\"甲\"},{\"name\":\"乙\"}]}}");

        AnXunIMChatActivity chat = open(GROUP);

        assertFalse(chat.isFinishing());
        // Opening the chat joined the live room of this group.
        assertEquals(GROUP, LiveController.getReadyInstance().getRoomId());
        assertEquals("寻人群", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
        assertEquals("(3)", ((TextView) chat.findViewById(R.id.group_count_tv)).getText().toString());
        List<ChatMsgEntity> rows = rows(chat);
        assertEquals(3, rows.size());
        assertEquals("在东门看到了", text(chat, 0));
        assertEquals("已找到", text(chat, 2));
        // walking back from the newest, a time header where more than 10 minutes lie between two
        // messages; the oldest of a short history has one too
        assertFalse(rows.get(2).isShowTime());
        // Row 2 comes 11 minutes after row 1, over 10, so the older row 1 gets a header. Row 0 is
        // one minute before row 1 and gets its header only as the oldest of a short history.
        assertTrue(rows.get(1).isShowTime());
        assertTrue(rows.get(0).isShowTime());
        // Three messages fit on one page, so the store has nothing older to load.
        assertTrue(chat.reachedHistoryEnd);
        // the 商脉 the group is bound to shows its members
        android.support.v7.widget.RecyclerView strip = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.rv_shangmai_imlist);
        // The bind reply is handled off the main thread, so the test polls until the strip has an
        // adapter.
        waitUntil(() -> strip.getAdapter() != null);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(2, strip.getAdapter().getItemCount());
        // The newest recorded request asks about group id 42.
        assertTrue(backend.requests().get(backend.requests().size() - 1).query.contains("gid=42"));

        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Removing the network and then sending the connectivity broadcast makes the chat show its
        // network-state bar.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.network_state).getVisibility());
    }

    @Test
    public void withoutAConnectedLiveRoomTheChatClosesQuietly() throws Exception {
        // No binder is registered, so the live service never connects and the chat finishes during
        // open.
        AnXunIMChatActivity chat = open(GROUP, false);

        assertTrue(chat.isFinishing());
        // Destroyed here, so the isDestroyed check in tearDown skips it.
        controller.destroy();
    }

    @Test
    public void aGroupThatIsNotStoredToastsAndCloses() throws Exception {
        // Group 77 was never stored in setUp.
        AnXunIMChatActivity chat = open(77);

        assertTrue(chat.isFinishing());
        assertEquals("视频房间正在创建中，请您稍后重试。", ShadowToast.getTextOfLatestToast());
    }

    void push(String action, MessageHistory m) {
        // The message travels as Gson JSON under data; the idle lets the receiver run.
        app.sendBroadcast(new Intent(action).putExtra("data", new Gson().toJson(m)));
        idle(10);
    }

    /**
     * Sender 7 is a member other than ME. The date is now and the uuid comes from text, so texts
     * must differ between calls in one test.
     */
    MessageHistory incoming(long chatId, String action, String text) {
        MessageHistory m = new MessageHistory();
        m.setAction(action);
        m.setChat_id(chatId);
        m.setChat_type(1);
        m.setSender(7);
        m.setContent_type(1);
        m.setContent(text);
        m.setDate(System.currentTimeMillis());
        m.setUuid("in" + text);
        return m;
    }

    @Test
    public void aPullLoadsTheOlderPageUntilTheHistoryEnds() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // Twenty-five messages one minute apart, m1 oldest.
            store(7, 1, "m" + i, T0 + i * 60000, 1);
        }
        AnXunIMChatActivity chat = open(GROUP);
        // The first page holds the newest 20, m6 to m25.
        assertEquals(20, rows(chat).size());
        assertEquals("m6", text(chat, 0));
        assertFalse(chat.reachedHistoryEnd);

        // The refresh listener is private. Calling it straight does what a pull would, and loads
        // the five older messages ahead of the rest.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(chat.pullListView)).onRefresh();
        idle(10);

        assertEquals(25, rows(chat).size());
        assertEquals("m1", text(chat, 0));
        assertTrue(chat.reachedHistoryEnd);
    }

    @Test
    public void pushBroadcastsAppendMarkAndReplaceMessages() throws Exception {
        // A message from ME with status 0, dated now, is still waiting for its receipt.
        store(ME, 1, "等待回执", System.currentTimeMillis(), 0);
        MessageHistory old = store(7, 1, "原消息", T0, 1);
        AnXunIMChatActivity chat = open(GROUP);
        List<ChatMsgEntity> rows = rows(chat);

        // The incoming message for this group becomes row 2 and vibrates the phone.
        push(TuitaActions.ACTION_MESSAGE, incoming(GROUP, TuitaActions.MSG_RECEIVED, "新消息"));
        assertEquals(3, rows.size());
        assertEquals("新消息", text(chat, 2));
        assertTrue(shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());

        // A message for another group adds no row; it raises the bubble count kept in BUBBLESP to
        // 1 and shows the contact-count badge.
        push(TuitaActions.ACTION_MESSAGE, incoming(99, TuitaActions.MSG_RECEIVED, "别的群"));
        assertEquals(3, rows.size());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.silding_contactcount_im).getVisibility());
        assertEquals(1, chat.getSharedPreferences("BUBBLESP", 0).getInt("bubblenum", 0));

        // the message still waiting for its receipt fails (a fresh one is marked 3 s later)
        MessageHistory failed = incoming(GROUP, TuitaActions.MSG_FAILED, "");
        // The failure carries the pending row's uuid; status moves from 0 to 2 only after the 3 s
        // idle.
        failed.setUuid(rows.get(0).UUId);
        assertEquals(0, rows.get(0).status);
        push(TuitaActions.ACTION_MESSAGE, failed);
        idle(3000);
        assertEquals(2, rows.get(0).status);

        // A tip broadcast names an old message by uuid, and that row's text becomes the tip.
        app.sendBroadcast(new Intent(TuitaActions.ACTION_MESSAGE_TIP)
                .putExtra("data", "{\"uuid\":\"" + old.getUuid() + "\",\"tip\":\"消息已撤回\"}"));
        idle(10);
        assertEquals("消息已撤回", text(chat, 1));

        // A message saved straight into the store with session order 9, followed by a history
        // action, makes the chat read the store again off the main thread until a fourth row
        // appears.
        MessageHistory later = incoming(GROUP, null, "同步来的");
        later.setSession_order(9);
        db.saveMessage(later, true);
        push(TuitaActions.ACTION_MESSAGE, incoming(GROUP, TuitaActions.MSG_HISTORY, ""));
        waitUntil(() -> rows.size() == 4);
        assertEquals("同步来的", rows.get(rows.size() - 1).getText());
    }

    @Test
    public void aVoiceIsRecordedSentAndTheRoomRejoined() throws Exception {
        AnXunIMChatActivity chat = open(GROUP);
        View icon = chat.findViewById(R.id.iv_record_audio);
        Object recorder = get(chat, "audioRecorder");

        // Pressing the record icon leaves the live room, so the room id reads 0 while recording.
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0, LiveController.getReadyInstance().getRoomId());
        // The first clip's path is kept so the next press can be shown to record to a new file.
        String first = (String) get(recorder, "outputPath");
        idle(500);
        // Released after 500 ms, the clip is too short: a toast, and no row.
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 500, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("语音时长过短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(chat).size());

        // the short clip was stopped: the next press records anew
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        String second = (String) get(recorder, "outputPath");
        assertFalse(second.equals(first));
        idle(3000);
        // After 3 s of looper time, a 64-byte file is written at the cache file for the second
        // path before the release.
        java.nio.file.Files.write(AudioPlayer.getCacheFile(second).toPath(), new byte[64]);
        icon.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));

        ChatMsgEntity voice = rows(chat).get(0);
        // The clip becomes a row of type 12 whose text shows its 3 second length.
        assertEquals(12, voice.getType());
        assertEquals("[语音] 3\"", text(chat, 0));
        idle(10);
        // After a short idle, both the row and its stored copy have status 1.
        assertEquals(1, voice.status);
        assertEquals(1, db.findByUuid(voice.UUId, ME).getStatus());
        // Five more seconds let the controller rejoin the group's room.
        idle(5000);
        assertEquals(GROUP, LiveController.getReadyInstance().getRoomId());
    }

    @Test
    public void galleryPicturesAndARecordedVideoAreSent() throws Exception {
        AnXunIMChatActivity chat = open(GROUP);
        click(chat, R.id.btn_anxun_im_photo);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker is asked with piclen 0.
        assertEquals(0, picker.getIntExtra("piclen", -1));
        java.util.ArrayList<String> paths = new java.util.ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            // Two real 40 by 30 PNG files in the cache dir, so the picture sending can decode
            // them.
            File file = new File(app.getCacheDir(), "p" + i + ".png");
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(file.getPath());
        }
        // The picked paths come back under imgseldata with result code 512, the same shape the
        // album upload uses.
        shadowOf(chat).receiveResult(picker, 512, new Intent().putStringArrayListExtra("imgseldata", paths));
        // The pictures are processed off the main thread, so the test waits for both rows.
        waitUntil(() -> rows(chat).size() == 2);
        assertEquals(2, rows(chat).size());
        assertEquals("[图片]", text(chat, 1));

        click(chat, R.id.btn_anxun_im_video_record);
        // Recording a video leaves the live room as voice does, and after 1 s the camera screen is
        // started for a result.
        assertEquals(0, LiveController.getReadyInstance().getRoomId());
        idle(1000);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("com.veldania.priritor.videorecord.CameraActivity", camera.getComponent().getClassName());
        // The result gives remote and local paths and the duration 00:05, which the new row's text
        // shows.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent()
                .putExtra("alioss_video_path", "http://oss/v.mp4").putExtra("alioss_photo_path", "http://oss/v.jpg")
                .putExtra("local_video_path", "/v.mp4").putExtra("local_photo_path", "/v.jpg")
                .putExtra("video_sum_time", "00:05"));
        assertEquals("[视频] 00:05", text(chat, 2));
        idle(5000);
        assertEquals(GROUP, LiveController.getReadyInstance().getRoomId());
    }

    @Test
    public void doNotDisturbFromTheGroupDetailsStopsTheVibration() throws Exception {
        AnXunIMChatActivity chat = open(GROUP);
        click(chat, R.id.im_chat_more);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The details screen is built from the intent the more button started, and counts the
        // three members.
        NewGroupDetailsActivity details = Robolectric.buildActivity(NewGroupDetailsActivity.class, intent).setup().get();
        assertEquals("3人", ((TextView) details.findViewById(R.id.tv_group_detail_count)).getText().toString());

        // Ticking the notify box stores is_news_notify as 1. The next message still adds a row but
        // no longer vibrates.
        details.findViewById(R.id.cb_group_detail_notify).performClick();
        push(TuitaActions.ACTION_MESSAGE, incoming(GROUP, TuitaActions.MSG_RECEIVED, "静音"));
        assertEquals(1, rows(chat).size());
        assertFalse(shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(1, db.getGroup(GROUP).getIs_news_notify());
    }

    @Test
    public void manyUnreadMessagesOfferTheJumpToTheFirstUnread() throws Exception {
        // Twelve messages from member 7, none from ME.
        for (int i = 1; i <= 12; i++) {
            store(7, 1, "u" + i, T0 + i * 60000, 1);
        }
        AnXunIMChatActivity chat = open(GROUP);
        // The unread count is worked out off the main thread, so the test waits for the jump bar
        // to show.
        waitUntil(() -> chat.findViewById(R.id.lllocation).getVisibility() == View.VISIBLE);
        assertEquals("12条未读消息", ((TextView) chat.findViewById(R.id.tvlocation)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.lllocation).getVisibility());
        // Opening the chat clears the recent entry's bubble count.
        assertEquals(0, db.getRecent(GROUP).getBubble_num());

        // The tap hides the bar and marks the first row, the oldest unread, with the unread line;
        // all 12 rows stay.
        click(chat, R.id.lllocation);
        assertEquals(View.GONE, chat.findViewById(R.id.lllocation).getVisibility());
        assertTrue(rows(chat).get(0).isShowUnreadLine());
        assertEquals(12, rows(chat).size());
    }

    @Test
    public void anAcknowledgedWhisperCountsDownAndIsDeleted() throws Exception {
        // A whisper from ME, content type 1510, with status 1. Its by4 holds a time 15 s in the
        // past.
        MessageHistory whisper = new MessageHistory();
        whisper.setMyid(ME);
        whisper.setChat_id(GROUP);
        whisper.setSender(ME);
        whisper.setContent_type(1510);
        whisper.setContent("{}");
        whisper.setStatus(1);
        whisper.setBy4(String.valueOf(System.currentTimeMillis() - 15000));
        db.saveMessage(whisper, false);
        // An ordinary message sits beside the whisper and must survive its deletion.
        store(7, 1, "留下", T0, 1);
        AnXunIMChatActivity chat = open(GROUP);
        assertEquals(2, rows(chat).size());

        // After 17 more seconds of looper time the whisper is gone from both the rows and the
        // store, leaving one message.
        idle(17000);
        assertEquals(1, rows(chat).size());
        assertEquals(1, db.queryHistory(GROUP, -1, 0).size());
    }

    @Test
    public void backLeavesTheFullScreenLiveFirstThenTheChat() throws Exception {
        // The sign request is answered so the video room can start.
        backend.answer("api2-test.mobile.example", "/d3api2/live/user.sign.groovy",
                "{\"head\":{\"status\":200},\"body\":{\"signId\":\"sig-5\"}}");
        // The shared video instance is destroyed first, so the chat creates a fresh one and
        // getLocalView below reflects this test.
        com.tencent.trtc.TRTCCloud.destroySharedInstance();
        AnXunIMChatActivity chat = open(GROUP);
        // the room's window is up once the video room has its local view
        waitUntil(() -> com.tencent.trtc.TRTCCloud.sharedInstance(app).getLocalView() != null);
        // The button is shown by hand; clicking it hides it again.
        chat.showChangeToLocalButton(true);
        click(chat, R.id.tv_change_to_local);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_change_to_local).getVisibility());
        click(chat, R.id.btn_anxun_im_live);
        // The live button makes the room play.
        assertTrue(LiveController.isLivePlaying());

        click(chat, R.id.btn_back);
        // The first back only leaves the live view; the chat stays open until the second.
        assertFalse(chat.isFinishing());
        click(chat, R.id.btn_back);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aVoiceIsDownloadedPlayedAndStoppedByASecondTap() throws Exception {
        // Two stored voice messages, 3 and 2 seconds long, whose files the backend serves.
        store(7, 12, "{\"length\":\"3\",\"url\":\"http://files-test.example/v1.amr\"}", T0, 1);
        store(7, 12, "{\"length\":\"2\",\"url\":\"http://files-test.example/v2.amr\"}", T0 + 1, 1);
        backend.answer("files-test.example", "/v1.amr", "#!AMR-voice-one");
        backend.answer("files-test.example", "/v2.amr", "#!AMR-voice-two");
        // Only the first voice's cache file gets media info, 3000 ms long, so the player can open
        // v1 but not v2.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(
                        AudioPlayer.getCacheFile("http://files-test.example/v1.amr").getAbsolutePath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        AnXunIMChatActivity chat = open(GROUP);
        // The chat's private adapter is read so its busy state can be checked.
        chatlist.ListUtil adapter = (chatlist.ListUtil) get(chat, "adapter");
        ListView list = chat.listView;

        View first = adapter.getView(0, null, list).findViewById(R.id.tv_chat_content);
        first.performClick();
        // The first tap downloads the file into the cache, then plays it, which makes the adapter
        // busy.
        waitUntil(() -> adapter.isBusy());
        assertTrue(adapter.isBusy());
        assertTrue(AudioPlayer.getCacheFile("http://files-test.example/v1.amr").exists());
        // A second tap on the same voice stops it at once.
        first.performClick();
        assertFalse(adapter.isBusy());
        // a long press switches to the earpiece, which the title and a tip tell
        first.performLongClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_icon).getVisibility());
        assertEquals("成功切换到听筒模式!", ((TextView) chat.findViewById(R.id.dialog_tips)).getText().toString());

        // a voice the player cannot open ends stopped
        adapter.getView(1, null, list).findViewById(R.id.tv_chat_content).performClick();
        // Waits for the second file to be downloaded, then settles so the failed open is handled
        // before the assert.
        waitUntil(() -> AudioPlayer.getCacheFile("http://files-test.example/v2.amr").exists());
        settle();
        assertFalse(adapter.isBusy());
    }
}
