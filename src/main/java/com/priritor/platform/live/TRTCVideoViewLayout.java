/*
 * Lays out member video views as a two-column grid of square cells inside a RelativeLayout.
 * addMember adds one cell for each new member other than self, placed by member count, then binds
 * the user to a matching or free view. updateToolbars gives the bound views their cells in order
 * and fills a toolbar in each with a nickname and a state taken from the authInfos and nickNames
 * maps. removeMember unbinds a view and drops the last cell. videoViews and layoutParamsList are
 * parallel lists that refreshLayout pairs by index, and onMeasure sets the height from the last
 * cell.
 */
package com.priritor.platform.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zaipingshan.R;
import com.veldania.priritor.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TRTCVideoViewLayout extends RelativeLayout {
    /**
     * Holds the video views. It comes from the inflated layout, so that layout must contain
     * ll_mainview.
     */
    private RelativeLayout                          mainView;                    // 主容器
    private Context                                 context;
    /**
     * Parallel to layoutParamsList. Each is added to or removed from together with the other, so
     * both stay the same length.
     */
    private ArrayList<TXCloudVideoView>             videoViews;
    private List<RelativeLayout.LayoutParams>       layoutParamsList;
    /**
     * Every id passed to addMember and not yet removed, including self. It is used to count the
     * members who need a cell.
     */
    private HashSet<String>                         userIds;
    private ItemClickListener                       clickListener;
    /**
     * Should be set before self is added. Otherwise self is counted as a member and gets a cell of
     * its own.
     */
    private String                                  selfUserId;

    public interface ItemClickListener {
        void onIndexChanged(int indexClick);
        void onUserSelected(String userId);
    }

    public TRTCVideoViewLayout(Context context) {
        super(context);
        init(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.anxun_room_show_view, this);
        mainView = findViewById(R.id.ll_mainview);
        videoViews = new ArrayList<>();
        layoutParamsList = new ArrayList<>();
        userIds = new HashSet<>();
        refreshLayout();
    }

    /**
     * Detaches every child and adds the views back in list order, each with the params at the same
     * index. This fails if layoutParamsList is shorter than videoViews.
     */
    private void refreshLayout() {
        mainView.removeAllViews();
        for (int i = 0; i < videoViews.size(); i++) {
            TXCloudVideoView videoView = videoViews.get(i);
            LayoutParams layoutParams = layoutParamsList.get(i);
            videoView.setLayoutParams(layoutParams);
            mainView.addView(videoView);
        }
    }

    public final void setItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public final void setSelfUserId(String userId) {
        selfUserId = userId;
    }

    /**
     * ArrayList.set throws if the index is at or past the end. It does not grow the list.
     */
    public final void setVideoView(int index, TXCloudVideoView videoView) {
        videoViews.set(index, videoView);
    }

    /**
     * Returns null when the list is empty or the index is past the end.
     */
    public final TXCloudVideoView getVideoView(int index) {
        return ListUtils.isNotEmpty(videoViews) && index < videoViews.size() ? videoViews.get(index) : null;
    }

    public final TXCloudVideoView addMember(String userId) {
        Log.e("TRTCVideoViewLayout", "onMemberEnter: userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        TXCloudVideoView freeView = null;

        // Only a new id can grow the grid. A repeat id goes straight to the lookup loop.
        if (userIds.add(userId)) {
            // selfUserId是自己的userId
            if (!TextUtils.equals(userId, selfUserId)) {
                // Counts the members other than self. For example, userIds {self, a, b} gives 2.
                int count = userIds.contains(selfUserId) ? userIds.size() - 1 : userIds.size();
                // A cell is added only when the member count passes the number of cells, so old
                // cells are reused first.
                if (count > layoutParamsList.size()) {
                    int screenWidth = context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
                    // Each cell is a square, half of the screen width minus a 10 px gutter. A 1080
                    // px screen gives (1080 − 10) / 2 = 535 px.
                    screenWidth = (screenWidth - 10) / 2;
                    int screenHeight = screenWidth;
                    // The row is (count − 1) / 2. Odd counts go left and even counts go right. For
                    // count 3: row 1, left side, topMargin 10 + (535 + 10) × 1 = 555.
                    int zhengHang = (count - 1) / 2;
                    LayoutParams params = new LayoutParams(screenWidth, screenHeight);
                    if (count % 2 == 1) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.topMargin = 10 + (screenHeight + 10) * zhengHang;
                        params.rightMargin = 10;
                    } else {
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.topMargin = 10 + (screenHeight + 10) * zhengHang;
                    }

                    layoutParamsList.add(params);
                    TXCloudVideoView txCloudVideoView = new TXCloudVideoView(context);
                    txCloudVideoView.setVisibility(View.GONE);
                    // The view id 1000 + count and the tag count follow the count at creation.
                    // Click handling uses the position in the list instead.
                    txCloudVideoView.setId(1000 + count);
                    txCloudVideoView.setClickable(true);
                    txCloudVideoView.setTag(count);
                    txCloudVideoView.setBackgroundColor(Color.BLACK);     // 设置View背景为黑色
                    txCloudVideoView.setOnClickListener(childClickListener);
                    videoViews.add(txCloudVideoView);
                    refreshLayout();
                }
            }
        }

        // Returns the view already bound to this user, matched ignoring case. Otherwise the first
        // view with an empty user id is claimed once the whole list has been searched.
        for (int i = 0; i < videoViews.size(); i++) {
            TXCloudVideoView videoView = videoViews.get(i);
            if (null != videoView) {
                String userID = videoView.getUserId();
                if (userId.equalsIgnoreCase(userID)) {
                    return videoView;
                }
                if (freeView == null && TextUtils.isEmpty(userID)) {
                    freeView = videoView;
                }
            }
        }
        // If no view matched and none was free, null is returned without binding, for example for
        // self when no cell exists for self.
        if (freeView != null) {
            freeView.setUserId(userId);
        }

        // Runs only on this path. The early return for an already-bound view above skips the
        // toolbar refresh.
        updateToolbars();

        Log.e("TRTCVideoViewLayout", "mVideoViewList:" + this.videoViews.size());
        return freeView;
    }

    private void updateToolbars() {
        // Counts bound views only, so the k-th bound view gets the k-th cell whatever its place in
        // the list. Bound views past the number of cells are left as they are.
        int indexToolBar = 0;

        for (int i = 0; i < videoViews.size(); i++) {
            TXCloudVideoView videoView = videoViews.get(i);
            if (!TextUtils.isEmpty(videoView.getUserId())) {
                if (indexToolBar < layoutParamsList.size()) {
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setLayoutParams(layoutParamsList.get(indexToolBar++));
                    // The toolbar is inflated once into each video view and found again by id
                    // after that.
                    View toolbarLayout = videoView.findViewById(R.id.layout_toolbar);
                    if (toolbarLayout == null) {
                        toolbarLayout = LayoutInflater.from(context).inflate(R.layout.anxue_live_layout_toolbar, videoView);
                    }
                    // A new holder is built on every pass and replaces the view's tag.
                    ToolbarHolder holder = new ToolbarHolder(toolbarLayout);
                    String memId = videoView.getUserId();
                    holder.setUserId(memId);
                    Integer auth = authInfos.get(memId);
                    String nick = nickNames.get(memId);
                    // A user with no auth entry shows state 2, STATE_HAS_PERMISSION_NO_VIDEO.
                    if (auth != null) {
                        holder.setState(auth);
                    } else {
                        holder.setState(2);
                    }
                    holder.setTitle(nick);
                    toolbarLayout.setTag(holder);
                }
            }
        }
    }

    public View.OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index is the position in videoViews. A view that has been removed returns -1 and
            // the click is ignored.
            int index = videoViews.indexOf(view);
            if (index < 0) {
                return;
            }
            if(clickListener != null){
                clickListener.onIndexChanged(index);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ListUtils.isNotEmpty(layoutParamsList)) {
            LayoutParams layoutParams = layoutParamsList.get(layoutParamsList.size() - 1);
            // The height covers the last cell plus 100 px, keeping the incoming mode. With the
            // cell from the example above: 555 + 535 + 100 = 1190.
            int height = layoutParams.topMargin + layoutParams.height + 100;
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both maps are keyed by user id. The setters store the caller's map itself, so changes the
     * caller makes later are read here.
     */
    private HashMap<String,Integer> authInfos = new HashMap<>();
    private HashMap<String,String> nickNames = new HashMap<>();

    /**
     * Adds one entry, then reapplies every toolbar through setAuthInfos.
     */
    public final void setUserAuth(String userId,int state){
        if (authInfos != null) {
            authInfos.put(userId,state);
            setAuthInfos(authInfos);
        }
    }

    /**
     * Refreshes the toolbar of every view that has one, including views with no user, and brings
     * it to the front over the video. It reuses the holder from the tag when there is one, and a
     * newly built holder is not stored back.
     */
    public final void setAuthInfos(HashMap<String, Integer> authInfos) {
        this.authInfos = authInfos;
        for (TXCloudVideoView view : videoViews) {
            View toolbar = view.findViewById(R.id.layout_toolbar);
            if (toolbar != null) {
                toolbar.bringToFront();
                ToolbarHolder holder;
                Object tag = toolbar.getTag();
                if (tag == null || !(tag instanceof ToolbarHolder)) {
                    holder = new ToolbarHolder(toolbar);
                } else {
                    holder = (ToolbarHolder) tag;
                }
                String memId = view.getUserId();
                holder.setUserId(memId);
                Integer auth = this.authInfos.get(memId);
                String nick = this.nickNames.get(memId);
                if (auth != null) {
                    holder.setState(auth);
                } else {
                    holder.setState(2);
                }
                holder.setTitle(nick);
            }
        }
    }

    public final void removeMember(String userId) {
        Log.e("TRTCVideoViewLayout", "onMemberLeave: userId = " + userId);
        // Does nothing for an id that addMember never recorded.
        if (userIds.remove(userId)) {
            for (int i = 0; i < videoViews.size(); i++) {
                TXCloudVideoView videoView = videoViews.get(i);
                if (videoView != null) {
                    if (videoView.getUserId() != null && videoView.getUserId().equals(userId)) {
                        TXCloudVideoView userView = findVideoViewByUser(userId);
                        // The view is matched exactly here but found again ignoring case. The grid
                        // drops its last cell, and updateToolbars then moves the remaining bound
                        // views into the remaining cells.
                        if (videoViews.remove(userView)) {
                            layoutParamsList.remove(layoutParamsList.size()-1);
                        }
                        refreshLayout();
                        // Cleared after refreshLayout has already detached it, because it is no
                        // longer in the list.
                        videoView.setUserId(null);
                        videoView.setVisibility(View.GONE);
                    }
                }
            }
            updateToolbars();
        }
    }

    /**
     * Returns the first view whose user id matches ignoring case, or null.
     */
    private TXCloudVideoView findVideoViewByUser(String userId) {
        TXCloudVideoView videoView = null;
        for (TXCloudVideoView view : videoViews) {
            String viewUserId = view.getUserId();
            if (viewUserId != null && viewUserId.equalsIgnoreCase(userId)) {
                videoView = view;
                break;
            }
        }
        return videoView;
    }

    /**
     * Returns the position in videoViews, or -1. This can differ from the grid cell, because
     * updateToolbars skips unbound views.
     */
    public final int indexOfUser(String userId) {
        int index = -1;
        for (int i = 0; i < videoViews.size(); i++) {
            String uid = videoViews.get(i).getUserId();
            if (uid != null && uid.equalsIgnoreCase(userId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Caches the toolbar's subviews. setState switches which of them are visible.
     */
    final class ToolbarHolder {
        private TextView          titleText;
        private TextView          playingIcon;
        private ImageView         screenIcon;
        private ImageView         playButton;
        private TextView          requestPermissionButton;
        private TextView          requestingPermissionText;
        private String            userId;

        public ToolbarHolder(View itemView) {
            playingIcon = itemView.findViewById(R.id.anxun_live_toolbar_playing_icon);
            screenIcon = itemView.findViewById(R.id.iv_screen);
            playButton = itemView.findViewById(R.id.anxun_live_toolbar_play);
            requestPermissionButton = itemView.findViewById(R.id.anxun_live_toolbar_request_permission);
            requestingPermissionText = itemView.findViewById(R.id.anxun_live_toolbar_request_permission_ing);
            titleText = itemView.findViewById(R.id.anxun_live_toolbar_title);
            playButton.setOnClickListener(playClickListener);
            // Setting a listener makes the icon clickable, so taps on it do not reach the video
            // view's click listener.
            screenIcon.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                }
            });

            requestPermissionButton.setOnClickListener(permissionClickListener);
        }

        private View.OnClickListener playClickListener = new OnClickListener() {
            @Override public void onClick(View v) {
                setState(STATE_PLAYING);
            }
        };

        private OnClickListener permissionClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the listener which member was picked, then shows the requesting state
                // locally.
                if (clickListener != null) {
                    clickListener.onUserSelected(userId);
                }
                setState(STATE_REQUESTING_PERMISSION);
            }
        };

        public final void setUserId(String id) {
            userId = id;
        }

        public final static int STATE_REQUESTING_PERMISSION   = 0;  // 正在请求该成员的视频
        public final static int STATE_PLAYING                 = 1;  // 正在播放该成员视频
        public final static int STATE_HAS_PERMISSION_NO_VIDEO = 2;

        /**
         * Any value other than 0, 1 or 2 leaves visibility unchanged.
         */
        public final void setState(int state) {
            switch (state) {
                case STATE_REQUESTING_PERMISSION:
                    screenIcon.setVisibility(View.VISIBLE);
                    playingIcon.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    requestPermissionButton.setVisibility(View.GONE);
                    requestingPermissionText.setVisibility(View.VISIBLE);
                    break;

                case STATE_PLAYING:
                    screenIcon.setVisibility(View.GONE);
                    playingIcon.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    requestPermissionButton.setVisibility(View.GONE);
                    requestingPermissionText.setVisibility(View.GONE);
                    break;

                case STATE_HAS_PERMISSION_NO_VIDEO:
                    screenIcon.setVisibility(View.VISIBLE);
                    playingIcon.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                    requestPermissionButton.setVisibility(View.VISIBLE);
                    requestingPermissionText.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * A null nickname shows empty text.
         */
        public final void setTitle(String title) {
            titleText.setText(title);
        }
    }

    public static void onRoomEntered() {
        //do nothing
    }

    /**
     * Only stores the map. Names appear on the next updateToolbars or setAuthInfos.
     */
    public final void setNickNames(HashMap<String, String> nickNames) {
        this.nickNames = nickNames;
    }
}
