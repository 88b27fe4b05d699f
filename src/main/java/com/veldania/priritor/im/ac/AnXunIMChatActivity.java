package com.veldania.priritor.im.ac;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.live.AnXunLivePresenter;
import com.priritor.platform.live.AnXunLiveView;
import com.priritor.platform.live.LiveController;
import com.tuita.sdk.AppIdResolver;
import com.tuita.sdk.PushService;
import com.tuita.sdk.TuitaActions;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.MessageHistory;
import com.tuita.sdk.im.db.module.MessageRecent;
import com.tuita.sdk.im.db.module.ServiceMessage;
import com.tuita.sdk.im.db.module.ServiceMessageChild;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.activity.CircleSelImgGroupActivity;
import com.veldania.priritor.common.utils.JsonUtils;
import com.veldania.priritor.im.download.MessageDownloader;
import com.veldania.priritor.im.module.GroupMember;
import com.veldania.priritor.im.module.MsgContent;
import com.veldania.priritor.im.render.ChatRenderer;
import com.veldania.priritor.im.render.MsgUtils;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.im.util.ContactUtils;
import com.veldania.priritor.im.util.DetailChangeListener;
import com.veldania.priritor.im.util.GroupNavigator;
import com.veldania.priritor.im.view.RightSwipeView;
import com.veldania.priritor.module.ChatMsgEntity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.priritor.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.utils.ChatMoreMenu;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.ThreadPoolManager;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.videorecord.CameraActivity;
import com.veldania.priritor.view.AnXunChatWebView;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import app.audio.AudioPlayer;
import app.audio.AudioRecorder;
import app.user.session.UserSession;

import chatevent.ChatEventListener;

import shangmai.ShangmaiAdapter;

import messagedb.MessageDbHelper;

import chatlist.ListUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AnXunIMChatActivity extends IMBaseActivity implements
        View.OnClickListener, AnXunLiveView, ChatRenderer.Callback, DetailChangeListener, ChatEventListener {

    public static final String MSG_UUID = "MSG_UUID";
    public static final String ACTION_ASK_COIN = "ACTION_ASK_COIN";
    public static final String ACTION_ASK_SHARE = "ACTION_ASK_SHARE";
    public static final String ACTION_SHARE_IMFRIEND = "ACTION_SHARE_IMFRIEND";
    public static final String ACTION_SAY_HELLO = "ACTION_SAY_HELLO";
    public static final String ACTION_FORWARD = "ACTION_FORWARD";
    public static final int CODE_FORWARD = 5;

    public static final String ACTION_SEND_VCARD = "ACTION_SEND_VCARD";
    public static final String ACTION_SEND_GROUPCARD = "ACTION_SEND_GROUPCARD";
    public static final String ASK_INTEREST = "com.veldania.im.ask.interest";

    public static final String KEY_ACTION = "KEY_ACTION";
    public static final String KEY_GET_CARD_ID = "KEY_GET_CARD_ID";
    public static final String KEY_GET_GROUPCARD_ID = "KEY_GET_GROUPCARD_ID";
    public static final String KEY_FRIEND_ID = "FREND_ID";
    public static final String KEY_FRIEND_NAME = "KEY_FRIEND_NAME";
    public static final String KEY_CONTACT = "KEY_CONTACT";
    public static final int WHISPERTYPEDELETE = 7;

    ChatRenderer renderer;
    PullToRefreshListView pullListView;
    private RelativeLayout audioLayout, functionLayout;
    private TextView titleText;
    private ImageView moreButton;
    ListView listView;
    private RelativeLayout networkStateLayout, audioStateLayout;
    private TextView dialogTips;
    private ImageView audioIcon;
    private static double lastClickTime;
    private ImageView contactCountIcon;
    private TextView locationText;
    private LinearLayout locationLayout;
    private ListUtil adapter;
    boolean reachedHistoryEnd;

    private long lastNewsTime;
    private long lastChatTime;
    private String aliasName;
    private String role;
    private int shareCount;

    private Uri imageUri;// 拍照保存地址
    private int bubbleCount;
    private View audioSwapButton;
    private View audioLayoutView;
    private View rootView;
    private int rootHeight;
    private int rootWidth;

    /**
     * mTargetId is static, so it is shared by every instance and read by the static live join
     * code.
     */
    public static Long mTargetId = 0L;

    LiveController liveManager;
    boolean liveCameraBusy;
    private ImageView changeToLocalButton;

    private LiveCheckThread liveCheckThread;
    private boolean activityRunning;

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private Handler timerHandler;
    public static final int REQUEST_CODE_VIDEO_RECORD = 20001;

    /**
     * 强制刷新标记
     */
    private boolean forceRefresh;

    private Handler picHandler;

    int unreadCount;
    private long firstChatId;
    private SharedPreferences bubblePrefs;
    private Vibrator vibrator;

    List<ChatMsgEntity> unreadEntities;
    private MessageRecent recentMessage;
    private RecyclerView recyclerView;

    private ShangmaiAdapter shangmaiAdapter;
    private AudioRecorder audioRecorder;
    private int timerCount;
    private boolean timerRunning;
    private boolean pendingInit = false;
    private int pendingCount = 0;
    private long lastVibrateTime;
    private int bindType;// 商脉绑定类型

    private String openInvite;// 商脉是否开启邀请机制
    private String openCheck;// 商脉是否开启加入审核
    private String entryCondition;// 入驻条件
    private String orgAlias;// 商脉别名
    private Long currentUserId = 0L;// 当前用户id
    public static boolean isFillListData = true;
    public static int isDetailOpen = 0;// 群详情是否打开
    public static String[] PERMISSION_LIVE = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    public Handler mLiveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 6 rejoins the live room for the current target. It does nothing if no live
                // controller is ready.
                case 6:
                    if (LiveController.getReadyInstance() != null) {
                        int id = mTargetId.intValue();
                        LiveController.getReadyInstance().joinRoom(id);
                    }
                    break;
            }
        }

    };

    List<ServiceMessageChild> serviceChildren = new ArrayList<ServiceMessageChild>();
    List<String> serviceImageUrls = new ArrayList<String>();

    MessageDownloader downloader = new MessageDownloader(this);
    IntentFilter receiverFilter = new IntentFilter();
    private boolean fromBusinessPage = false;
    private boolean isAudioShown = true;
    private List<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();
    int chatType;

    private HashMap<String, ChatMsgEntity> pendingMessages = new HashMap<String, ChatMsgEntity>();

    ImService serviceManager = ImService.getInstance();
    long lastSessionOrder = 0L;
    private Intent intent = new Intent();
    boolean fromSearch;
    List<MessageHistory> historyMessages;

    private int searchMsgId;
    ServiceMessageRecent serviceRecent;
    private Group group;
    private Contact contact;
    private String avatarUrl;
    private String chatTitle, groupCountText;
    boolean whisperMode = false;

    private CBaseWebView webChatTitle;

    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    try {
                        sendPicture(bundle.getString("pic_file_path"),
                                bundle.getString("pic_file_path"),
                                bundle.getBoolean("isVertical"),
                                bundle.getFloat("minWidth"),
                                bundle.getFloat("minHeight"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 未读消息
                    // The banner shows the count, and the count is then reset so it is not shown
                    // again.
                    locationText.setText(unreadCount + "条未读消息");
                    locationLayout.setVisibility(View.VISIBLE);
                    unreadCount = 0;
                    break;

                case 3:
                    if ((msg.obj instanceof MessageHistory) && !isFinishing()) {
                        MessageHistory history = (MessageHistory) msg.obj;
                        msgFaildReceiver(history);
                    }
                    break;
                case 4:

                    locationLayout.setVisibility(View.GONE);
                    break;
            }

        }

    };

    /**
     * This runs once per second while timerCount is above 0. Each visible, not-yet-deleted whisper
     * with a start time loses one second. At 0 it is removed from the list, deleted from storage,
     * and timerCount drops by one. For example, a 10-second picture whisper disappears on the 11th
     * tick.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {

            if (timerCount > 0) {

                if (adapter != null && messages != null) {
                    boolean changed = false;
                    for (Iterator<ChatMsgEntity> iter = messages.iterator(); iter
                            .hasNext(); ) {
                        ChatMsgEntity entity = iter.next();
                        if (entity != null && entity.isSendWhisperType()
                                && entity.getWhisperTimestamp() > 0) {
                            if (!entity.isWhisperDelete()) {
                                changed = true;

                                if (entity.getTimerLength() > 0) {
                                    entity.setTimerLength(entity.getTimerLength() - 1);
                                } else {
                                    iter.remove();
                                    deleteWhisper(entity);
                                    timerCount--;
                                }
                            }
                        }

                        if (changed) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {

                    stopTimer();
                }

                // The runnable reposts itself every second. It stops only through stopTimer, which
                // is called when timerCount reaches 0 or when the adapter or the list is missing.
                timerHandler.postDelayed(this, 1000);
            } else {
                stopTimer();
            }

        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkStateLayout != null) {
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        networkStateLayout.setVisibility(View.GONE);
                    } else {
                        networkStateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                View topView = listView.getChildAt(listView
                        .getFirstVisiblePosition());
                if (topView != null) {
                    topView.getTop();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    public int getTargetType() {

        return chatType;
    }

    Handler historyHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 242) {

                // The list appended here is produced in newest-last order by toChatEntities(...,
                // true). After appending, lastSessionOrder moves to the new tail.
                List<ChatMsgEntity> list = (List<ChatMsgEntity>) msg.obj;
                messages.addAll(list);
                adapter.notifyDataSetChanged();
                updateLastSessionOrder();
            }
        }
    };

    /**
     * The activity is opened only when both the audio and camera permissions are granted. The live
     * room is joined before the chat screen starts.
     */
    public static void invoke(final BaseActivity activity, int targetType, final long targetId) {
        // The first screen that opens a chat ties the live room's controller to the app.
        LiveController.getInstance(activity);
        if (activity.permissionCheck2(PERMISSION_LIVE)) {
            // 判断权限
            // 先把直播加入聊天室，再打开聊天界面
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LiveController.getReadyInstance() != null) {
                        // Room ids are ints, so a target id above Integer.MAX_VALUE wraps around
                        // when cast.
                        int id = (int) targetId;
                        LiveController.getReadyInstance().joinRoom(id);
                    }
                }
            });
            Intent intent = new Intent();
            intent.setClass(activity, AnXunIMChatActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("TARGET_TYPE", targetType);
            intent.putExtra("TARGET_ID", targetId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews(getIntent());
        IntentFilter filter = new IntentFilter(TuitaActions.ACTION_MESSAGE);
        filter.addAction(TuitaActions.ACTION_MESSAGE_TIP);
        filter.addAction(AnXunLivePresenter.ACTION_LIVE);
        registerReceiver(chatReceiver, filter);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter2);
        lastVibrateTime = 0;

        liveCheckThread = new LiveCheckThread();
        activityRunning = true;
        liveCheckThread.start();
    }

    @Override
    protected void onDestroy() {
        activityRunning = false;

        // The live view is cleared so the controller stops calling back into this destroyed
        // activity.
        if (liveManager != null) {
            LiveController.setLiveView((AnXunLiveView) null);
        }
        try {
            if (chatReceiver != null)
                unregisterReceiver(chatReceiver);
            if (networkReceiver != null)
                unregisterReceiver(networkReceiver);
            if (renderer != null) {
                renderer.release();
            }
            uiHandler.removeMessages(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    private void initViews(Intent intent) {

        setContentView(R.layout.anxunn_im_comment_main);
        whisperMode = false;
        isDetailOpen = 0;
        timerHandler = new Handler();
        picHandler = new PicResultHandler();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        User u = UserManager.getInstance().getUser();
        if (u != null)
            currentUserId = u.userId();

        lastSessionOrder = 0;
        loadIntentData(intent);
        // Only chat type 1 loads a group, so every other type, as well as a group that cannot be
        // found, ends the screen here.
        if (group == null) {
            finish();
            return;
        }

        liveManager = LiveController.getReadyInstance();
        if (liveManager == null) {
            // There is no return here, so the views are still set up when no live controller
            // exists. Every later live call checks liveManager for null.
            finish();
        } else {
            LiveController.setLiveView((AnXunLiveView) this);
        }

        audioLayout = (RelativeLayout) findViewById(R.id.rl_anxun_audio_layout);
        functionLayout = (RelativeLayout) findViewById(R.id.rl_anxun_function_layout);
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_name);
        pullListView = (PullToRefreshListView) findViewById(R.id.im_listview);
        listView = pullListView.getRefreshableView();
        listView.setSelector(R.color.transparent);
        pullListView.setOnScrollListener(scrollListener);
        pullListView.setLastUpdatedLabel("");
        pullListView.setPullLabel("", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullListView.setRefreshingLabel("", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullListView.setReleaseLabel("", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

        pullListView.post(new Runnable() {

            @Override
            public void run() {
                // The selection is posted to run after layout, so the list opens at the newest
                // message.
                listView.setSelection(listView.getCount());
            }
        });

        pullListView.setOnRefreshListener(new PullRefreshListener(this));

        contactCountIcon = (ImageView) findViewById(R.id.silding_contactcount_im);
        networkStateLayout = (RelativeLayout) findViewById(R.id.network_state);
        audioStateLayout = (RelativeLayout) findViewById(R.id.audio_state);
        dialogTips = (TextView) findViewById(R.id.dialog_tips);
        audioIcon = (ImageView) findViewById(R.id.audio_icon);
        webChatTitle = (CBaseWebView) findViewById(R.id.ll_web_chat_title);
        AnXunChatWebView.load(this, webChatTitle, group.getGroup_id());

        networkStateLayout.setOnClickListener(this);
        // This listener replaces the one set on the line above, so a tap only hides the banner.
        networkStateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                networkStateLayout.setVisibility(View.GONE);
            }
        });
        TitleBarHelper.applyTitleStyle(titleText);
        TitleBarHelper.applyStyle(findViewById(R.id.rl_layout));
        moreButton = (ImageView) findViewById(R.id.im_chat_more);
        moreButton.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.tvlocation);
        locationLayout = (LinearLayout) findViewById(R.id.lllocation);
        locationLayout.setOnClickListener(this);

        RightSwipeView rightSwipeView = (RightSwipeView) findViewById(R.id.right_swipe);
        rightSwipeView.setGestureDetector(new GestureDetector(this));
        rightSwipeView.setSwipeEnabled(true);
        rightSwipeView.setOnSwipeListener(new RightSwipeView.Listener() {
            public void onSwipe() {
                finish();
            }
        });

        rootView = findViewById(R.id.activityRoot);

        findViewById(R.id.btn_anxun_im_photo).setOnClickListener(this);
        findViewById(R.id.btn_anxun_im_camera).setOnClickListener(this);
        findViewById(R.id.btn_anxun_im_video_record).setOnClickListener(this);
        findViewById(R.id.btn_anxun_im_live).setOnClickListener(this);

        audioLayoutView = findViewById(R.id.rl_anxun_audio_layout);
        audioSwapButton = findViewById(R.id.btn_anxun_swap_audio_recorder);
        audioLayoutView.setOnClickListener(this);
        audioSwapButton.setOnClickListener(this);

        changeToLocalButton = (ImageView) findViewById(R.id.tv_change_to_local);
        changeToLocalButton.setOnClickListener(this);
        if (liveManager != null && !LiveController.isStreamPaused()) {
            changeToLocalButton.setVisibility(View.VISIBLE);
        }

        adapter = new ListUtil(this, messages);
        bubblePrefs = getSharedPreferences("BUBBLESP",
                Context.MODE_PRIVATE);
        pullListView.setAdapter(adapter);

        renderer = new ChatRenderer(this, mTargetId, chatType);
        renderer.setLiveChat(true);
        renderer.setCallback(this);
        adapter.setRenderer(renderer);

        if (chatType == 1 && group != null) {
            if (group != null) {
                groupCountText = "" + serviceManager.getGroupMemberCount(mTargetId);
            } else {
                groupCountText = "";
            }

            recyclerView = (RecyclerView) findViewById(R.id.rv_shangmai_imlist);
            // 默认是VERTICAL 垂直方向
            LinearLayoutManager mgr = new LinearLayoutManager(this,
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mgr);
            shangmaiAdapter = new ShangmaiAdapter(this, this, recyclerView,
                    group.getGroup_id(), fromBusinessPage);
            shangmaiAdapter.load();
        }

        if (chatType == 0 || chatType == 4) {
            titleText.setText(chatTitle);
            findViewById(R.id.group_count_tv).setVisibility(View.GONE);

        } else if (chatType == 1) {

            findViewById(R.id.group_count_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.group_count_tv)).setText("("
                    + groupCountText + ")");
            titleText.setText(chatTitle);
        }

        audioRecorder = new AudioRecorder(audioLayout, this);

        audioRecorder.setListener(new AudioRecorder.RecordCallback() {
            @Override
            public void onRecordStart() {
                // Recording needs the microphone, so the live room is left and any pending rejoin
                // is cancelled first. The room is rejoined through scheduleLiveCheck once
                // recording ends.
                if (liveManager != null) {
                    mLiveHandler.removeCallbacksAndMessages(null);
                    liveManager.leaveRoom();
                    liveCameraBusy = true;
                }
            }

            @Override
            public void onRecordComplete(String fileLocalPath, int voiceLength) {

                liveCameraBusy = false;
                Log.e("recirdaudioEnd", "2");
                // An empty or missing file counts as a failed recording.
                boolean valid = new File(fileLocalPath).length() > 0;

                if (valid) {
                    Log.e("recirdaudioEnd", "3-1");
                    ChatMsgEntity m = getEntity();
                    // Type 1210 is a whisper voice message, and 12 is an ordinary voice message.
                    m.setType(whisperMode ? 1210 : 12);
                    m.setText(buildVoiceJson(fileLocalPath, voiceLength));
                    Log.v("log", "msg voice text:" + m.getText());
                    m.setUrl(fileLocalPath);
                    m.setVoiceLength(voiceLength);
                    renderer.sendVoice(m, voiceLength);

                } else {
                    Log.e("recirdaudioEnd", "3-2");

                    Toast.makeText(context, "录音失败", Toast.LENGTH_LONG).show();
                }

                scheduleLiveCheck();
            }
        });
    }

    /**
     * All pending live messages are cleared first, so repeated calls leave exactly two join
     * attempts: one at 5 s and one at 10 s.
     */
    final void scheduleLiveCheck() {
        mLiveHandler.removeCallbacksAndMessages(null);// 避免重复
        mLiveHandler.sendEmptyMessageDelayed(6, 5 * 1000);
        mLiveHandler.sendEmptyMessageDelayed(6, 10 * 1000);
    }

    private boolean notifyEnabled;

    private static String buildVoiceJson(String url, int length) {
        JSONObject j = new JSONObject();
        // The method returns null when there is no path or the length is 0, so the message text is
        // null in those cases.
        if (TextUtils.isEmpty(url) || length == 0) {
            return null;
        }

        try {
            j.put("length", String.valueOf(length));
            j.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushService.setCurrentChat(MainApplication.getInstance(), mTargetId);
        loadBubleData();
        PreferenceUtils.init();
        if (PreferenceUtils.getBoolean("showIcon", false)) {
            showTitleIcon();
        } else {
            hideTitleIcon();
        }
        // The list is rebuilt from storage on resume unless the adapter is busy or isDetailOpen is
        // 2 or 3. forceRefresh overrides all of these.
        if ((isFillListData && adapter != null && !adapter.isBusy() && isDetailOpen != 2
                && isDetailOpen != 3)
                || forceRefresh) {
            if (mTargetId != null && mTargetId != 0) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With more than 10 unread messages (outside service chats and search),
                        // the unread messages are loaded separately for the jump banner, and the
                        // first one is marked with the unread line.
                        if (unreadCount > 10 && chatType != 4 && !fromSearch) {
                            unreadEntities = toChatEntities(ImService.getInstance().queryUnread(mTargetId, unreadCount), false);
                            if (unreadEntities.size() > 0) {
                                unreadEntities.get(0).setShowUnreadLine(true);
                            }
                            Message message = new Message();
                            message.what = 2;
                            uiHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 4;
                            uiHandler.sendMessage(message);
                        }
                        ImService.getInstance().clearUnread(mTargetId);
                        if (chatType == 4) {

                            ImService.getInstance().clearServiceUnread(serviceRecent.getService_id(), serviceRecent.getCate_id());
                        }

                    }
                });

            }
            if (fromSearch) {
                try {
                    historyMessages = MessageDbHelper.getInstance(this).querySearchHistory(
                            Long.parseLong(UserManager.getInstance().getUserId()),
                            searchMsgId, mTargetId, chatType
                    );

                    if (historyMessages.size() > 0) {
                        firstChatId = historyMessages.get(0).getChat_id();
                        lastSessionOrder = historyMessages.get(
                                historyMessages.size() - 1).getSession_order();

                        lastNewsTime = historyMessages.get(
                                historyMessages.size() - 1).getDate();
                        lastChatTime = lastNewsTime;
                    }
                    if (messages != null) {
                        messages.clear();
                    }
                    messages.addAll(toChatEntities(historyMessages, false));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                List<MessageHistory> list = serviceManager
                        .queryHistory(mTargetId, -1, 0);
                historyMessages = list;

                if (list.size() > 0) {

                    firstChatId = list.get(0).getChat_id();
                    lastSessionOrder = list.get(list.size() - 1)
                            .getSession_order();
                    lastNewsTime = list.get(list.size() - 1).getDate();
                    lastChatTime = lastNewsTime;
                }
                if (this.messages != null) {
                    this.messages.clear();
                }
                messages.addAll(toChatEntities(historyMessages, false));
            }


            // Unexpired whispers are counted again from stored lengths. Those whose time is up or
            // that are already flagged are deleted without being counted.
            if(adapter!=null && messages!=null){
                for (int i = 0; i < messages.size(); i++) {
                    ChatMsgEntity entiy = messages.get(i);
                    if (entiy.isSendWhisperType()) {
                        if (entiy.getWhisperTimestamp() > 0) {
                            if (entiy.getTimerLength() > 0
                                    && !entiy.isWhisperDelete()) {
                                timerCount++;
                            } else {
                                deleteWhisper(entiy);
                            }
                        }
                    }
                }
            }else{
                stopTimer();
            }


            if (timerCount != 0 && !timerRunning) {
                startTimer();
            }

            // Fewer than 8 messages is treated as the whole history, which disables further
            // paging, and the oldest message shows its time.
            if (messages.size() < 8) {
                reachedHistoryEnd = true;
                if (messages.size() > 0) {
                    messages.get(0).setShowTime(true);
                }
            }
            if (fromSearch) {
                // A search result shorter than one page loads older history immediately. Otherwise
                // loading waits until after layout.
                if (historyMessages.size() < 8) {
                    loadMoreHistory();

                } else {

                    pullListView.post(new Runnable() {

                        @Override
                        public void run() {
                            loadMoreHistory();
                        }
                    });
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        findViewById(R.id.btn_back).setFocusable(false);
        findViewById(R.id.im_chat_more).setFocusable(false);

        if (chatType == 0 || chatType == 1) {
            ImService.getInstance().clearNotification(1);
        } else if (chatType == 4) {
            ImService.getInstance().clearNotification(mTargetId.intValue());
        }


        // After returning from capture or recording, playback is stopped 1 s later and the camera
        // is released for the live check again.
        if (liveCameraBusy && liveManager != null) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LiveController.stopPlayback();
                    liveCameraBusy = false;
                }
            }, 1000);

        }

    }

    public void loadBubleData() {
        // The badge counts pending messages from other chats. This chat's unread count is
        // subtracted, for example 5 stored minus 3 unread leaves 2.
        bubbleCount = bubblePrefs.getInt("bubblenum", 0) - unreadCount;
        if ((bubbleCount > 0) && UserSession.shouldShowBubble()) {
            contactCountIcon.setVisibility(View.VISIBLE);
        } else {
            contactCountIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void showTitleIcon() {
        if (chatType != 4) {
            audioIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTitleIcon() {
        audioIcon.setVisibility(View.GONE);
    }

    @Override
    public void showTipsText(int tipText) {
        dialogTips.setText("成功切换到" + getResources().getString(tipText) + "!");
        audioStateLayout.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(1000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                audioStateLayout.setVisibility(View.GONE);
            }
        });
        audioStateLayout.startAnimation(alphaAnimation);
    }

    // json 包括 open_invite, 是否开启商脉邀请机制 open_check,是否开启加入审核
    // entry_condtion,入驻条件 org_alias,共同商脉别名
    @Override
    public void isBindSns(int type, String open_invite, String open_check,
                          String entry_condtion, String org_alias, String alias_name, String role) {
        bindType = type;// 为1的时候显示商脉

        if (bindType == 1) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        openInvite = open_invite;
        openCheck = open_check;
        entryCondition = entry_condtion;
        orgAlias = org_alias;
        aliasName = alias_name;
        this.role = role;

    }

    private List<ChatMsgEntity> toChatEntities(List<MessageHistory> find,
                                               boolean isNews) {
        List<ChatMsgEntity> l = new ArrayList<ChatMsgEntity>();
        if (find == null || find.size() <= 0) {
            return l;
        }

        for (int i = 0; i < find.size(); i++) {
            ChatMsgEntity e;
            MessageHistory m;
            if (!isNews) {
                // The loop walks the query result from its last element to its first, and each
                // entity is inserted at index 0, so the returned list keeps the query's order.
                // Time headers, however, are decided in the reverse walk order.
                m = find.get(find.size() - i - 1);// 转换数据时倒转，因为从本地获取到的历史纪录是从后到前的顺序
                e = new ChatMsgEntity(m);
                // A time header is shown when a message is more than 600000 ms (10 minutes) from
                // the last message that showed one. For example, 09:00 followed by 09:11 gets a
                // header, but 09:00 followed by 09:09 does not.
                if (Math.abs(lastChatTime - e.getDate()) > 600000L) {
                    e.setShowTime(true);
                    lastChatTime = e.getDate();
                }

            } else {
                m = find.get(i);
                e = new ChatMsgEntity(m);
                if (Math.abs(lastNewsTime - e.getDate()) > 600000L) {
                    e.setShowTime(true);
                    lastNewsTime = e.getDate();
                }
            }
            // 如果该消息是服务号消息，查找相关的子消息
            if(chatType == 4){
                attachServiceMessage(m, e);
            }

            if (e.isComMsg()) {// 联系人发送的消息默认为 接收消息
                if(chatType == 0 || chatType == 4) {
                    e.setIconUrl(avatarUrl);
                }else if (chatType == 1) {
                    if (!TextUtils.isEmpty(m.getBy2())) {
                        e.setIconUrl(e.getUserImage());
                    }
                }
            } else {
                User user = UserManager.getInstance().getUser();
                e.setIconUrl(user.image());
            }

            if (isNews) {
                l.add(e);
            } else {
                l.add(0, e);
            }

            // Status 0 means not yet acknowledged. The entity is indexed by uuid so that a later
            // send receipt or failure broadcast can find it and update it in place.
            if (m.getStatus() == 0) { /* 未成功发送的消息 */
                pendingMessages.put(m.getUuid(), e);
            }

        }
        return l;
    }

    public void startTimer() {
        timerHandler.postDelayed(timerRunnable, 1000);
        timerRunning = true;
    }

    /**
     * 加载更多历史记录
     */
    protected final void loadMoreHistory() {
        pullListView.onRefreshComplete();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int onLoadDataCount = 0;
                if (messages.size() > 0) {
                    // 从第一条拿id查更多的
                    firstChatId = messages.get(0).getId();
                    List<MessageHistory> list = serviceManager
                            .queryHistory(mTargetId, firstChatId, 1);

                    List<ChatMsgEntity> entities = toChatEntities(list, false);
                    onLoadDataCount = entities.size();
                    // A page shorter than 8 messages means nothing older remains.
                    if (onLoadDataCount < 8) {
                        reachedHistoryEnd = true;
                        // 更早以前没有数据了
                        if (messages.size() > 0) {
                            messages.get(0).setShowTime(true);
                        }
                    }
                    messages.addAll(0, entities);
                }

                if (locationLayout.isShown()) {
                    if (unreadEntities != null) {
                        unreadEntities.clear();
                        unreadEntities = null;
                    }
                    locationLayout.setVisibility(View.GONE);
                }
                if (onLoadDataCount > 0) {
                    adapter.notifyDataSetChanged();
                    // 设置为：加载前的最后一条消息
                    listView.setSelectionFromTop(onLoadDataCount,
                            listView.getHeight());

                } else {
                    // With nothing new loaded, the list shows row 1.
                    listView.setSelectionFromTop(1, listView
                            .getHeight());
                }

            }
        });
    }

    private void attachServiceMessage(MessageHistory m, ChatMsgEntity e) {
        // Only content types 16 and 17 carry a service message. Detail type 2 reads child items
        // from exra, and detail type 1 reads a list of image URLs.
        if (m.getContent_type() == 16
                || m.getContent_type() == 17) {
            // 设置serviceMessage，并根据消息的类型，拉取子消息
            ServiceMessage serviceMessage = serviceManager.getServiceMessage(m.getUuid());
            if (serviceMessage != null) {
                if (serviceMessage.getDetail_type().intValue() == 2) {
                    serviceChildren = new Gson().fromJson(serviceMessage.getExra(),
                            new TypeToken<List<ServiceMessageChild>>() {
                            }.getType());

                    serviceMessage.appendmServiceMessageChilds(serviceChildren);
                } else if (serviceMessage.getDetail_type().intValue() == 1) {
                    serviceImageUrls = new Gson().fromJson(serviceMessage.getImage_url(),
                            new TypeToken<List<String>>() {
                            }.getType());
                    serviceMessage.appendImageUrls(serviceImageUrls);
                }
                e.setServiceMessage(serviceMessage);
            }

        }

    }

    /**
     * The flag is set at once so that the timer and onResume skip this entity. The storage delete
     * is posted to the UI thread, using the group or the single-chat call depending on chatType.
     */
    private void deleteWhisper(final ChatMsgEntity entity) {
        entity.setWhisperDelete(true);
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (chatType == 1) {
                    ImService.getInstance().deleteGroupMessage(entity.chatId,
                            entity.getRetry());
                } else {
                    ImService.getInstance().deleteMessage(entity.chatId,
                            entity.getRetry());
                }

            }
        });

    }

    /**
     * Stopping resets timerCount to 0, so any countdowns still in progress are no longer counted
     * until onResume or updateWhisper counts them again.
     */
    public void stopTimer() {
        timerCount = 0;
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerRunning = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A current chat of 0 means no chat is open, so pushes for this target notify again.
        PushService.setCurrentChat(MainApplication.getInstance(), 0);
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onBackPressed() {
        // While live playback is running, back only unbinds the live service and leaves the screen
        // open.
        if (liveManager != null && LiveController.isLivePlaying()) {
            LiveController.unbindLiveService();
        } else {
            stopTimer();
            finish();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch intent is saved so that restoring the activity reloads the same target.
        outState.putParcelable("intent", intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent i = savedInstanceState.getParcelable("intent");
        loadIntentData(i);
    }

    private void loadIntentData(Intent intent) {
        if (intent != null) {
            this.intent = intent;
            mTargetId = intent.getLongExtra("TARGET_ID", 0);
            chatType = intent.getIntExtra("TARGET_TYPE", 0);
            fromBusinessPage = intent.getBooleanExtra("from_business_page", false);
            fromSearch = intent.getBooleanExtra("FROM_SEARCH_TARGET", false);
            if (fromSearch) {
                searchMsgId = intent.getIntExtra("MSG_ID", 0);
            }
            recentMessage = ImService.getInstance().getRecent(mTargetId);
            if (recentMessage != null) {

                unreadCount = recentMessage.getBubble_num();
            } else {
                unreadCount = 0;
            }
            if (chatType == 0) {
                contact = ImService.getInstance().getContact(mTargetId);
                if (contact == null) {
                    Toast.makeText(getApplicationContext(), "读取用户信息失败", Toast.LENGTH_SHORT).show();
                    ImService.getInstance().removeSession(chatType, mTargetId);
                    GroupNavigator.backToList(this);

                } else {
                    avatarUrl = contact.getAvatar();
                    chatTitle = ContactUtils.getDisplayName(contact);
                    // is_news_notify equal to 1 means notifications are turned off.
                    notifyEnabled = (contact.getIs_news_notify() == 1)
                            ? false : true;
                }

            } else if (chatType == 1) {

                if (recentMessage != null) {
                    // Opening a group resets by1 to "0" on its recent entry.
                    recentMessage.setBy1("0");
                    ImService.getInstance().updateRecent(recentMessage);

                }
                // When the group is not in local storage yet, the live room for this target is
                // left and the session is removed.
                group = ImService.getInstance().getGroup(mTargetId);
                if (group == null) {
                    Toast.makeText(getApplicationContext(), "视频房间正在创建中，请您稍后重试。", Toast.LENGTH_SHORT).show();
                    LiveController mAnXunLiveManager = LiveController.getReadyInstance();
                    if (mAnXunLiveManager != null) {
                        if (mAnXunLiveManager.getRoomId() == mTargetId.longValue()) {
                            mAnXunLiveManager.leaveRoom();
                        }
                    }

                    ImService.getInstance().removeSession(chatType, mTargetId);
                    GroupNavigator.backToList(this);
                } else {
                    chatTitle = group.getGroup_nick_name();
                    notifyEnabled = (group.getIs_news_notify() == 1)
                            ? false
                            : true;
                }
            } else if (chatType == 4) {
                serviceRecent = ImService.getInstance().getServiceRecent(mTargetId);
                if (serviceRecent == null) {
                    Toast.makeText(getApplicationContext(), "该服务号不存在", Toast.LENGTH_SHORT).show();
                    ImService.getInstance().removeSession(chatType, mTargetId);
                    GroupNavigator.backToList(this);

                } else {
                    chatTitle = serviceRecent.getService_name();
                    avatarUrl = serviceRecent.getService_avatar();
                    // A by3 that is null or "0" means notifications are on for the service
                    // account.
                    notifyEnabled = (null == serviceRecent.getBy3()
                            || "0".equals(serviceRecent
                            .getBy3())) ? true : false;
                }
            }
            shareCount = intent.getIntExtra("share_count", 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            rootHeight = rootView.getHeight();
            rootWidth = rootView.getWidth();
        }
    }

    @Override
    public void finish() {
        // Unread counts are cleared in the background on every exit path that goes through finish.
        if (mTargetId != null && mTargetId != 0) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ImService.getInstance().clearUnread(mTargetId);
                }
            });
        }
        stopTimer();


        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;

                case R.id.btn_anxun_im_photo:
                    Intent intent1 = new Intent(this, CircleSelImgGroupActivity.class);
                    intent1.putExtra("piclen", 0);
                    startActivityForResult(intent1, 1);
                    break;
                case R.id.btn_anxun_im_camera:
                    // The live stream is restarted and the camera is marked busy before capture.
                    // onResume stops playback 1 s after returning while the busy flag is still
                    // set.
                    if (liveManager != null) {
                        LiveController.restartLive();
                        liveCameraBusy = true;
                    }
                    try {
                        imageUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new ContentValues());
                        if (imageUri != null) {
                            // 启动拍照
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    imageUri);
                            if (IntentUtils.isIntentAvailable(this, intent)) {
                                startActivityForResult(intent, 2);
                            } else {
                                com.veldania.priritor.ui.ToastUtil.makeText(AnXunIMChatActivity.this,
                                        getString(R.string.dont_have_camera_app),
                                        0);
                                com.veldania.priritor.ui.ToastUtil.show();
                            }
                        } else {
                            com.veldania.priritor.ui.ToastUtil.makeText(AnXunIMChatActivity.this,
                                    getString(R.string.cant_insert_album),
                                    0);
                            com.veldania.priritor.ui.ToastUtil.show();
                        }
                    } catch (Exception e) {
                        com.veldania.priritor.ui.ToastUtil.makeText(AnXunIMChatActivity.this,
                                getString(R.string.cant_insert_album),
                                0);
                        com.veldania.priritor.ui.ToastUtil.show();
                    }

                    break;
                case R.id.btn_anxun_im_video_record:

                    // Video recording needs both live permissions. The live room is left first,
                    // and the camera screen opens 1 s later so the room has time to release the
                    // camera.
                    if (permissionCheck2(PERMISSION_LIVE)) {
                        // 先确保直播退出
                        if (liveManager != null) {
                            mLiveHandler.removeCallbacksAndMessages(null);
                            liveManager.leaveRoom();
                            liveCameraBusy = true;
                        }

                        com.veldania.priritor.ui.ToastUtil.show(AnXunIMChatActivity.this, "正在退出直播，请稍后。。。");
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CameraActivity.invoke(AnXunIMChatActivity.this,
                                        15,
                                        REQUEST_CODE_VIDEO_RECORD);
                            }
                        }, 1000);
                    }
                    break;
                case R.id.btn_anxun_im_live:

                    if (liveManager != null) {
                        LiveController.releaseLive();
                    }
                    break;
                case R.id.im_chat_more:

                    new ChatMoreMenu(this).dismiss();
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                    if (chatType == 1) {
                        NewGroupDetailsActivity.mDetailChangeListener = this;
                        GroupNavigator.openGroupDetails(this, group, bindType, openInvite,
                                openCheck, entryCondition, orgAlias, aliasName,
                                role);
                    }
                    break;
                case R.id.lllocation:
                    // Jumping replaces the loaded list with the unread messages and scrolls to the
                    // top after 500 ms.
                    if (unreadEntities != null && unreadEntities.size() > 0) {
                        messages.clear();
                        messages.addAll(unreadEntities);
                        unreadEntities.clear();
                        unreadEntities = null;
                        locationLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        pullListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.smoothScrollToPositionFromTop(0, 0, 500);
                            }
                        }, 500);
                    }
                    break;
                case R.id.btn_anxun_swap_audio_recorder:
                    Log.e("clickanxun", "dianji");
                    ObjectAnimator animator;
                    // The swap button switches between the audio panel and the function panel and
                    // rotates half a turn each way.
                    if (isAudioShown) {
                        audioLayout.setVisibility(View.GONE);
                        functionLayout.setVisibility(View.VISIBLE);
                        animator = ObjectAnimator.ofFloat(audioSwapButton,
                                "rotation", 0f, 180f);
                        isAudioShown = false;
                    } else {
                        audioLayout.setVisibility(View.VISIBLE);
                        functionLayout.setVisibility(View.GONE);
                        isAudioShown = true;
                        animator = ObjectAnimator.ofFloat(audioSwapButton,
                                "rotation", 180f, 360f);
                    }
                    animator.setDuration(100);
                    animator.start();
                    break;

                case R.id.tv_change_to_local:
                    if (liveManager != null) {
                        LiveController.pauseStream();
                    }
                    changeToLocalButton.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The 800 ms window is static, so it applies to clicks across all instances. For example, two
     * clicks 500 ms apart count as one.
     */
    public static boolean isFastDoubleClick() {
        double time = System.currentTimeMillis();
        if ((time - lastClickTime) < 800) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Fields are read one by one first. If that throws, the whole JSON is parsed with Gson
     * instead. The method returns null only when both attempts fail.
     */
    private MessageHistory parseMessageHistory(String json) {
        MessageHistory chatBack = null;
        try {
            chatBack = new MessageHistory();
            JSONObject object = new JSONObject(json);
            chatBack.setAction(JsonUtils.getString(object, "action"));
            chatBack.setId(JsonUtils.getLong(object, "id"));
            chatBack.setMyid(JsonUtils.getLong(object, "myid"));
            chatBack.setChat_id(JsonUtils.getLong(object, "chat_id"));
            chatBack.setChat_type(JsonUtils.getInt(object, "chat_type"));
            chatBack.setContent(JsonUtils.getString(object, "content"));
            chatBack.setContent_type(JsonUtils.getInt(object, "content_type"));
            chatBack.setDate(JsonUtils.getLong(object, "date"));
            chatBack.setSession_order(JsonUtils.getLong(object, "session_order"));
            chatBack.setUuid(JsonUtils.getString(object, "uuid"));
            chatBack.setStatus(JsonUtils.getInt(object, "status"));
            chatBack.setSender(JsonUtils.getLong(object, "sender"));
            chatBack.setBy1(JsonUtils.getString(object, "by1"));
            chatBack.setBy2(JsonUtils.getString(object, "by2"));
            chatBack.setBy3(JsonUtils.getString(object, "by3"));
            chatBack.setBy4(JsonUtils.getString(object, "by4"));
            chatBack.setContentforat(JsonUtils.getString(object, "contentforat"));
            chatBack.setFileMsgId(JsonUtils.getLong(object, "fileMsgId"));
            chatBack.setPushFrom(JsonUtils.getString(object, "pushFrom"));
            return chatBack;

        } catch (Exception e) {
            try {
                Gson gson = new Gson();
                chatBack = gson.fromJson(json, new TypeToken<MessageHistory>() {
                }.getType());
                return chatBack;
            } catch (Exception e1) {
                chatBack = null;
            }
        }
        return chatBack;
    }

    BroadcastReceiver chatReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            final String json = intent.getStringExtra("data");
            String action = intent.getAction();
            if (TuitaActions.ACTION_MESSAGE.equals(action)) {
                if (json != null) {

                    MessageHistory history = parseMessageHistory(json);
                    if (history != null) {
                        if (TuitaActions.MSG_FAILED.equals(history.getAction())) {
                            Message message = new Message();
                            message.obj = history;
                            message.what = 3;
                            MessageHistory peingMessage = MessageDbHelper.getInstance(AnXunIMChatActivity.this).findByUuid(
                                    history.getUuid(), currentUserId
                            );
                            // A failure is applied at once only if the stored message is already
                            // more than 3000 ms old. Otherwise it is delayed 3000 ms. For example,
                            // a message stored 1 s ago shows as failed 3 s after the broadcast,
                            // not immediately.
                            if (peingMessage != null
                                    && (System.currentTimeMillis() - peingMessage.getDate()) > 3000L) {
                                uiHandler.sendMessage(message);

                            } else {
                                // The delayed failure is posted as what 3, and onDestroy removes
                                // what 3, so a delayed failure never fires after the activity is
                                // gone.
                                uiHandler.sendMessageDelayed(message,
                                        3000L);
                            }
                        } else if (TuitaActions.MSG_HISTORY.equals(history.getAction())) {
                            // History is queried off the UI thread starting after lastSessionOrder
                            // (mode 2). The converted entities are handed to historyHandler as
                            // what 242, which appends them.
                            ThreadPoolManager.getInstance().submit(new Runnable() {

                                @Override
                                public void run() {
                                    // 从session_order开始拉取

                                    List<MessageHistory> histories = serviceManager.queryHistory(mTargetId, lastSessionOrder, 2);

                                    List<ChatMsgEntity> list = toChatEntities(histories, true);
                                    Message msg = Message.obtain(historyHandler);
                                    msg.what = 242;
                                    msg.obj = list;
                                    historyHandler.sendMessage(msg);
                                }
                            });
                        } else if (TuitaActions.MSG_SEND_BACK.equals(history.getAction())) {
                            // 发送消息的回执
                            if (history != null) {
                                // Removing the entry means a second receipt with the same uuid
                                // finds nothing and changes nothing.
                                ChatMsgEntity entity = pendingMessages.remove(history.getUuid());

                                if (entity != null) {

                                    if (entity.getDate() == 0) {
                                        entity.setDate(System.currentTimeMillis());
                                    }
                                    if (Math.abs(entity.getDate() - lastNewsTime) > 600000L) {
                                        entity.setShowTime(true);
                                        lastNewsTime = entity.getDate();
                                    }
                                    entity.setSuccess();
                                    entity.setSessionOrd(history.getSession_order());
                                    // Later MSG_HISTORY pulls start from this order, so new
                                    // history is fetched only after the last acknowledged message.
                                    lastSessionOrder = history.getSession_order();
                                }


                                if (entity != null) {
                                    if (entity.getType() == 1510) {
                                        // Type 1510 (whisper picture) counts down 30 seconds, and
                                        // every other type counts down 10. updateWhisper ignores
                                        // entities that are not whisper types.
                                        updateWhisper(entity, 30);
                                    } else {
                                        entity.getType();
                                        updateWhisper(entity, 10);
                                    }

                                }

                                adapter.notifyDataSetChanged();
                                if (mTargetId == null || mTargetId == 0) {
                                    return;
                                }
                                ThreadPoolManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImService.getInstance().clearUnread(mTargetId);
                                    }
                                });
                            }

                        } else if (TuitaActions.MSG_LOCAL.equals(history.getAction())) {
                            if (mTargetId.longValue() == history.getChat_id()) {

                                messages.add(new ChatMsgEntity(history));
                                adapter.notifyDataSetChanged();
                            }

                        } else if (TuitaActions.MSG_RECEIVED.equals(history.getAction())) {
                            // 收到新的消息
                            final long chat_id = history.getChat_id();
                            int type = history.getChat_type();
                            // Only single and group chats (types 0 and 1) take part in unread
                            // counting and vibration. Content type 1001 is excluded.
                            if ((type == 1 || type == 0)
                                    && history.getContent_type() != 1001) {
                                if (history.getChat_id() != 0) {

                                    // A message for another chat does not enter this list. Instead
                                    // it raises the persisted "bubblenum" counter and shows the
                                    // contact badge.
                                    if (chat_id != mTargetId.longValue()) {
                                        contactCountIcon
                                                .setVisibility(View.VISIBLE);
                                        android.content.SharedPreferences.Editor editor = bubblePrefs
                                                .edit();
                                        int count = bubblePrefs.getInt("bubblenum", 0);

                                        editor.putInt("bubblenum", count + 1);
                                        editor.commit();
                                    } else if (history.getContent_type() != 27 && history
                                            .getContent_type() != 35) {

                                        unreadCount++;
                                        if (PreferenceUtils.getBoolean(
                                                "pushSwitch",
                                                true)) {
                                            // && binds tighter than ||. Vibration happens when the
                                            // vibrate setting and notifyEnabled are both true, or
                                            // when by1 is "1" regardless of either.
                                            if (PreferenceUtils.getBoolean(
                                                    "tuita_push_vibrate",
                                                    true)
                                                    && notifyEnabled
                                                    || null != history.getBy1()
                                                    && history
                                                    .getBy1()
                                                    .equals("1")) {
                                                // 振动
                                                vibrator = (Vibrator) context
                                                        .getSystemService(Context.VIBRATOR_SERVICE);
                                                long now = System
                                                        .currentTimeMillis();
                                                // Vibrations are throttled. A new message vibrates
                                                // only if at least VIBRATE_INTERVAL has passed since
                                                // the last vibration.
                                                boolean ringPeriod = (now - lastVibrateTime) >= TuitaActions.VIBRATE_INTERVAL;
                                                if (ringPeriod) {
                                                    vibrator.vibrate(800);
                                                    lastVibrateTime = now;
                                                }
                                            }
                                        }
                                    }

                                }

                            }

                            // The message is shown only if it belongs to the open chat. This check
                            // is separate from the counting above, so it also applies to chat
                            // types other than 0 and 1.
                            if (mTargetId != null && mTargetId.equals(history.getChat_id())) {

                                ChatMsgEntity entity = new ChatMsgEntity(history);

                                if (chatType == 0) {
                                    if (entity.isComMsg()) {
                                        entity.setIconUrl(avatarUrl);
                                    } else {
                                        User user = UserManager.getInstance().getUser();
                                        entity.setIconUrl(user.image());
                                    }
                                } else if (chatType == 1) {
                                    ImService.getInstance().updateGroupReadState(history.getChat_id(),
                                            currentUserId, "0");
                                    // For group messages, by2 holds the sender as GroupMember
                                    // JSON, and that member's image becomes the avatar.
                                    if (!TextUtils.isEmpty(history.getBy2())) {
                                        Gson gson = new Gson();
                                        GroupMember member = gson
                                                .fromJson(
                                                        history.getBy2(),
                                                        new TypeToken<GroupMember>() {
                                                        }.getType()
                                                );
                                        entity.setIconUrl(member.getUserImage());
                                    }

                                } else if (chatType == 4) {
                                    attachServiceMessage(history, entity);
                                    entity.setIconUrl(avatarUrl);
                                }
                                if (entity.getDate() == 0) {
                                    entity.setDate(System.currentTimeMillis());
                                }
                                // This uses the same 10-minute rule as toChatEntities, measured
                                // against lastChatTime.
                                if (Math.abs(entity.getDate() - lastChatTime) > 600000L) {
                                    entity.setShowTime(true);
                                    lastChatTime = entity.getDate();
                                }
                                messages.add(entity);

                                if (locationLayout != null) {
                                    locationLayout.setVisibility(View.GONE);
                                }
                                adapter.notifyDataSetChanged();

                                if (entity.getText() == null) {
                                    Toast.makeText(AnXunIMChatActivity.this,
                                            getString(R.string.im_operat_fail),
                                            Toast.LENGTH_LONG).show();
                                } else if (chatType == 1
                                        && entity.getText().equals(
                                        "您已经不在群组了.")) {
                                    Toast.makeText(AnXunIMChatActivity.this, "抱歉,您被请出该群",
                                            Toast.LENGTH_LONG).show();
                                    GroupNavigator.backToList(AnXunIMChatActivity.this);
                                }

                            }
                        }

                    }
                }
            } else if (TuitaActions.ACTION_MESSAGE_TIP.equals(action)) {
                try {
                    JSONObject object = new JSONObject(json);
                    String uuid = JsonUtils.getString(object, "uuid");
                    String tip = JsonUtils.getString(object, "tip");

                    if (messages != null) {
                        for (ChatMsgEntity chatMsgEntity : messages) {
                            // A tip replaces the matching message in place: its text becomes
                            // MsgContent JSON and its type becomes 27.
                            if (chatMsgEntity.UUId.equals(uuid)) {
                                MsgContent msgContent = new MsgContent();
                                msgContent.setText(tip);
                                msgContent.setJumpType("");

                                chatMsgEntity.setText(JsonUtils.getGson().toJson(msgContent));
                                chatMsgEntity.setType(27);
                                chatMsgEntity.setTempText("tip");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (AnXunLivePresenter.ACTION_LIVE.equals(action)) {

            }
        }

    };

    /**
     * This starts a whisper's countdown once its send is acknowledged. The start time is saved so
     * the countdown can be rebuilt after the list reloads.
     */
    public void updateWhisper(ChatMsgEntity e, long timerLength) {

        if (e != null && e.isSendWhisperType()) {
            e.setTimerLength(timerLength);
            long currentTime = Calendar.getInstance().getTimeInMillis();
            e.setWhisperTimestamp(currentTime);
            if (serviceManager != null) {
                serviceManager.saveWhisperTime(e.getRetry(),
                        e.getType(), mTargetId, currentTime);
            }

            timerCount++;
            if (!timerRunning) {
                startTimer();
            }
        }

    }

    public void msgFaildReceiver(MessageHistory msg) {
        if (msg != null) {
            ChatMsgEntity e = pendingMessages.get(msg.getUuid());
            if (e != null) {
                if (e.getDate() == 0) {
                    e.setDate(System.currentTimeMillis());
                }
                e.setFailed();

                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initViews(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen resets the reload flag and paging, so the next resume reloads fully.
        isFillListData = true;
        reachedHistoryEnd = false;
        if (isFinishing()) {
            AppIdResolver.currentChatId = "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        try {
                            String picPath = IntentUtils.getPathFromUri(data.getData(),
                                    this);

                            boolean isVertical;
                            float minWidth, minHeigh;
                            Bitmap bm;
                            String fileName = BitmapUtils.getFileName(picPath);
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = System.currentTimeMillis() + "";
                            }
                            bm = BitmapUtils.loadBitmap(picPath, Integer.MAX_VALUE);
                            // Width greater than height counts as horizontal. A square image
                            // counts as vertical, and 800x600 is horizontal.
                            if (bm.getHeight() < bm.getWidth()) {
                                isVertical = false;
                                minHeigh = bm.getHeight();
                                minWidth = bm.getWidth();
                            } else {
                                isVertical = true;
                                minHeigh = bm.getHeight();
                                minWidth = bm.getWidth();

                            }
                            BitmapUtils.saveBitmap(bm, new File(MsgUtils.getImageDir(this), fileName
                                    + ".jpg").getPath());
                            File newPicFile = new File(MsgUtils.getImageDir(this),
                                    fileName + ".jpg");
                            // The image is saved again at quality 60 to the same file before
                            // sending.
                            BitmapUtils.saveBitmap(bm, newPicFile.getPath(), 60);
                            imageUri = null;
                            // 发送图片
                            sendPicture(newPicFile.getAbsolutePath(),
                                    newPicFile.getAbsolutePath(), isVertical,
                                    minWidth, minHeigh);

                        } catch (Exception e) {
                            com.veldania.priritor.ui.ToastUtil.makeText(AnXunIMChatActivity.this,
                                    "无法选择此图片",
                                    0);
                            com.veldania.priritor.ui.ToastUtil.show();
                        }
                    }
                    break;
                case 2:
                    if (imageUri != null) {
                        String picPath = IntentUtils.getPathFromUri(imageUri, this);
                        Bitmap bm = BitmapUtils.loadBitmap(picPath, Integer.MAX_VALUE);
                        bm = BitmapUtils.rotate(BitmapUtils.readPictureDegree(picPath), bm);
                        String fileName = BitmapUtils.getFileName(picPath);
                        boolean isVertical;
                        float minWidth, minHeigh;
                        if (bm.getHeight() < bm.getWidth()) {
                            isVertical = false;
                            minHeigh = bm.getHeight();
                            minWidth = bm.getWidth();
                        } else {
                            isVertical = true;
                            minHeigh = bm.getHeight();
                            minWidth = bm.getWidth();

                        }

                        String filePath = MsgUtils.saveImage(this,
                                fileName, bm);
                        sendPicture(filePath, filePath, isVertical, minWidth,
                                minHeigh);

                    } else {
                        com.veldania.priritor.ui.ToastUtil
                                .makeText(AnXunIMChatActivity.this,
                                        getResources()
                                                .getString(
                                                        R.string.self_get_image_error),
                                        0);
                        com.veldania.priritor.ui.ToastUtil.show();
                    }

                    break;

                case REQUEST_CODE_VIDEO_RECORD:
                    scheduleLiveCheck();
                    // A video is sent only when both uploaded URLs and a duration are present. The
                    // local paths may be empty.
                    String ossVideoUrl = data.getStringExtra("alioss_video_path");
                    String ossPhotoUrl = data.getStringExtra("alioss_photo_path");
                    String localVideoUrl = data.getStringExtra("local_video_path");
                    String localPhotoUrl = data.getStringExtra("local_photo_path");
                    String time = data.getStringExtra("video_sum_time");
                    if (!TextUtils.isEmpty(ossVideoUrl) && !TextUtils.isEmpty(ossPhotoUrl) && !TextUtils.isEmpty(time)) {
                        ChatMsgEntity m = getEntity();
                        m.setText(buildVideoJson(localVideoUrl, ossVideoUrl, localPhotoUrl, ossPhotoUrl, time));
                        m.setType(36);
                        m.setUrl(ossPhotoUrl);

                        // A value of 2 makes the next onResume skip the full list reload, so the
                        // message just sent is not replaced by a reload.
                        isDetailOpen = 2;
                        renderer.sendVideo(m);
                    }
                    break;
            }
        } else if (resultCode == 512) {
            // Result 512 returns a multi-select list. Decoding runs in the pool, and each image is
            // sent through picHandler on the main thread.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    List<String> paths = new ArrayList<String>();
                    paths = data.getStringArrayListExtra("imgseldata");
                    for (int i = 0; i < paths.size(); i++) {
                        try {
                            String picPath = paths.get(i);
                            String fileName = BitmapUtils
                                    .getFileName(picPath);
                            if (TextUtils.isEmpty(fileName)) {
                                fileName = System.currentTimeMillis()
                                        + "";
                            }
                            BitmapUtils.decodeFile(picPath);
                            Bitmap bitmap = BitmapUtils.loadBitmap(picPath, Integer.MAX_VALUE);
                            boolean isVertical;
                            float minWidth, minHeigh;
                            if (bitmap.getHeight() < bitmap
                                    .getWidth()) {
                                isVertical = false;
                                minHeigh = bitmap.getHeight();
                                minWidth = bitmap.getWidth();
                            } else {
                                isVertical = true;
                                minHeigh = bitmap.getHeight();
                                minWidth = bitmap.getWidth();

                            }

                            String filePath = MsgUtils.saveImage(
                                    context, fileName, bitmap);

                            Message msg = new Message();

                            Bundle bundle = new Bundle();
                            bundle.putString("pic_file_path", filePath);
                            bundle.putString("pic_file_path", filePath);
                            bundle.putBoolean("isVertical", isVertical);
                            bundle.putFloat("minWidth", minWidth);
                            bundle.putFloat("minHeight", minHeigh);
                            msg.what = 1;
                            msg.setData(bundle);
                            picHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.veldania.priritor.ui.ToastUtil.makeText(
                                    AnXunIMChatActivity.this, "无法选择此图片",
                                    0);
                            com.veldania.priritor.ui.ToastUtil.show();
                        }
                    }
                }
            });

        }
    }

    public final class PicResultHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    try {
                        sendPicture(bundle.getString("pic_file_path"),
                                bundle.getString("pic_file_path"),
                                bundle.getBoolean("isVertical"),
                                bundle.getFloat("minWidth"),
                                bundle.getFloat("minHeight"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }

        }
    }

    /**
     * 发送图片
     */
    private void sendPicture(String url, String localPath, boolean isVertical,
                             float minWidth, float minHeight) {
        ChatMsgEntity m = getEntity();
        m.setText(buildPicJson(url, localPath, isVertical, minWidth, minHeight));
        if (whisperMode) {
            m.setType(1510);
        } else {
            m.setType(15);
        }
        m.setUrl(url);
        m.setMinHeight(minHeight);
        m.setMinWidth(minWidth);
        isDetailOpen = 2;
        renderer.sendImage(m, localPath, isVertical, minWidth, minHeight);
    }

    public  ChatMsgEntity getEntity() {
        ChatMsgEntity m = new ChatMsgEntity();
        m.userId = currentUserId;
        m.chatId = mTargetId;
        m.setSendId(currentUserId);
        m.setChatType(chatType);
        User user = UserManager.getInstance().getUser();
        m.setIconUrl(user.image());
        return m;
    }


    private static String buildPicJson(String url, String localPath,
                                       boolean isVertical, float minWidth, float minHeight) {
        JSONObject j = new JSONObject();
        try {
            j.put("url", url);
            j.put("localPath", localPath);
            j.put("isVertical", isVertical);
            j.put("image-height", minHeight);
            j.put("image-width", minWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }

    private static String buildVideoJson(String localVideoUrl, String ossVideoUrl, String localPhotoUrl, String ossPhotoUrl, String time) {
        JSONObject j = new JSONObject();
        try {
            j.put("localVideoUrl", localVideoUrl);
            j.put("ossVideoUrl", ossVideoUrl);
            j.put("localPhotoUrl", localPhotoUrl);
            j.put("ossPhotoUrl", ossPhotoUrl);
            j.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return j.toString();
    }

    protected final void updateLastSessionOrder() {
        // lastSessionOrder follows the last message in the list.
        if (messages.size() > 0) {
            lastSessionOrder = messages.get(messages.size() - 1).getSessionOrd();
        }
    }

    @Override
    public void msgNotifyChange(boolean isOpen) {

        // isOpen reports the do-not-disturb state, which is why notifyEnabled is its inverse.
        notifyEnabled = !isOpen;

    }

    @Override
    public void refresh(ChatMsgEntity msgEntity) {
        Log.d("1111111", "IM refresh status:"+msgEntity.status);
        // Status 0 is a new send: it is shown and marked pending. Status 3 is a resend: it is
        // pending again but not added a second time. Status 1 is shown without waiting for a
        // receipt.
        if (msgEntity.status == 0) {
            messages.add(msgEntity);
            if (locationLayout != null) {
                locationLayout.setVisibility(View.GONE);
            }
            pendingMessages.put(msgEntity.UUId, msgEntity);
        } else if(msgEntity.status == 3){
            msgEntity.status = 0;
            pendingMessages.put(msgEntity.UUId, msgEntity);
        }else if(msgEntity.status == 1){
            messages.add(msgEntity);

            if (locationLayout != null) {
                locationLayout.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While the activity is running, this thread checks the stream about every 61 s and schedules
     * a rejoin when the stream is not ready. The check is skipped while the camera or microphone
     * is in use by recording or capture.
     */
    final class LiveCheckThread extends Thread {
        @Override
        public void run() {

            // activityRunning is cleared in onDestroy, which ends the loop after its current
            // sleep.
            while (activityRunning) {
                Log.e("CheckThread", "检查");
                if (liveCameraBusy) {
                    Log.e("CheckThread", "直播摄像头被占用");
                } else if (liveManager != null) {
                    if (!LiveController.isStreamReady()) {
                        Log.e("CheckThread", "重启直播");
                        scheduleLiveCheck();
                    }
                }

                try {
                    sleep(61 * 1000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void showChangeToLocalButton(boolean show) {
        changeToLocalButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
