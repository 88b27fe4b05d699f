/*
 * Backs a channel subscription editor held in one RecyclerView: position 0 is a header, the next
 * myChannels.size() positions are subscribed channels, then comes a second header, then the
 * unsubscribed channels. Tapping an unsubscribed channel moves its bean to the end of myChannels
 * and reports it through ChannelCallback.onSubscribe; when the destination cell is on screen, a
 * bitmap copy of the tapped cell flies there on an overlay in the RecyclerView's parent. A long
 * press on a subscribed channel turns on edit mode, which shows remove icons and allows
 * ItemTouchHelper drags. Both lists are changed in place, and each move notice is sent after they
 * change.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ItemMoveListener;
import app.recycler.ItemSelectListener;

import com.zaipingshan.R;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {

    /**
     * Subscribed channels whose full, untruncated title is in this list never get an edit icon, so
     * they cannot be removed through it.
     */
    private static final ArrayList<String> FIXED_CHANNEL_TITLES = new ArrayList<>();

    static {
        FIXED_CHANNEL_TITLES.add("要闻");
        FIXED_CHANNEL_TITLES.add("专题");
        FIXED_CHANNEL_TITLES.add("视频");
    }

    private LayoutInflater inflater;

    /**
     * The handler is created on the thread that builds the adapter, so pendingMove runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable pendingMove; // a move told to the adapter only after its flight

    private ItemTouchHelper touchHelper;
    /**
     * Holds the time of the latest ACTION_DOWN on a subscribed title in edit mode; it is reset to
     * 0 on up or cancel.
     */
    private long lastTouchTime;

    private ChannelCallback callback;

    /**
     * List index i sits at adapter position i + 1.
     */
    List<HomeBallBean> myChannels;
    /**
     * List index i sits at adapter position myChannels.size() + 2 + i.
     */
    private List<HomeBallBean> otherChannels;

    /**
     * Set by enterEditMode; nothing in this class turns it off again.
     */
    private boolean editMode;

    /**
     * Holds the last bean moved in by subscribeOther, so an id set after a later subscription
     * lands on the newer bean.
     */
    private HomeBallBean pendingBean;

    public ChannelSubscribeAdapter(Context context, ItemTouchHelper touchHelper) {
        inflater = LayoutInflater.from(context);
        this.touchHelper = touchHelper;
        myChannels = new ArrayList<>();
        otherChannels = new ArrayList<>();
    }

    public final List<HomeBallBean> getMyChannels() {
        return myChannels;
    }

    /**
     * Keeps the caller's list itself and sends no change notice, so the caller refreshes the
     * adapter.
     */
    public final void setMyChannels(List<HomeBallBean> myChannelItems) {
        this.myChannels = myChannelItems;
    }

    public final void setOtherChannels(List<HomeBallBean> otherChannelItems) {
        this.otherChannels = otherChannelItems;
    }

    public final void setCallback(ChannelCallback userSubscribeCallBack) {
        this.callback = userSubscribeCallBack;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types come from getItemViewType: 0 is the top header, 1 a draggable subscribed
        // channel, 2 a subscribed channel with gray text and no listeners, 3 the second header and
        // 4 a tappable unsubscribed channel.
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_user_subscribe_header, parent, false);
                holder = new HeaderHolder(view);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_my_subscribe, parent, false);
                final ChannelHolder myHolder = new ChannelHolder(view);

                myHolder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Turning on edit mode rebinds every row so the edit icons appear; the
                        // drag then starts at once, and returning true consumes the long press.
                        if (!editMode) {
                            RecyclerView recyclerView = (RecyclerView) parent;
                            enterEditMode(recyclerView);
                        }
                        touchHelper.startDrag(myHolder);
                        return true;
                    }
                });

                myHolder.titleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Outside edit mode this listener does nothing. With a down at time t, a
                        // move at t+150 ms starts a drag and a move at t+80 ms does not. A move
                        // with no recorded down (time 0) starts a drag at once. Returning false
                        // leaves the event to the view, so the long press still fires.
                        if (editMode) {
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN:
                                    lastTouchTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (System.currentTimeMillis() - lastTouchTime > 100) {
                                        touchHelper.startDrag(myHolder);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    lastTouchTime = 0;
                            }
                        }
                        return false;
                    }
                });
                holder = myHolder;
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_other_subcribe, parent, false);
                holder = new ChannelHolder(view);
                ((ChannelHolder) holder).titleView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_bbbbbb));
                break;
            }
            case 3: {
                View view = inflater.inflate(R.layout.item_other_subscribe_header, parent, false);
                // This holder has no fields, and onBindViewHolder binds nothing into it.
                holder = new RecyclerView.ViewHolder(view) {};
                break;
            }
            case 4: {
                View view = inflater.inflate(R.layout.item_other_subcribe, parent, false);
                final OtherChannelHolder otherHolder = new OtherChannelHolder(view);
                otherHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (pendingMove != null) { // the adapter learns of the earlier move before this tap's position is read
                            handler.removeCallbacks(pendingMove);
                            pendingMove.run();
                        }
                        // The position is read only after the earlier pending move is flushed, so
                        // it matches what the adapter has been told.
                        int currentPiosition = otherHolder.getAdapterPosition();
                        // A holder with no adapter position is ignored.
                        if (currentPiosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        View currentView = layoutManager.findViewByPosition(currentPiosition);

                        // This is the adapter position of the current last subscribed channel;
                        // with 5 subscribed it is 5.
                        int preTargetPosition = myChannels.size() - 1 + 1;
                        View preTargetView = layoutManager.findViewByPosition(preTargetPosition);
                        // findViewByPosition gives null for a position with no laid-out view, and
                        // indexOfChild of null is -1, so that case takes the plain data update
                        // below.
                        if (recyclerView.indexOfChild(preTargetView) >= 0) {  //目标视图已经在recyclerView上
                            int left = preTargetView.getLeft();
                            int top = preTargetView.getTop();
                            // The new channel lands at size + 1, which the second header holds
                            // until the move.
                            int targetPosition = myChannels.size() - 1 + 2;
                            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                            int spanCount = gridLayoutManager.getSpanCount();
                            // This tests size % spanCount == 0, meaning the subscribed rows are
                            // full. With span 4 and 8 subscribed, the target is 9 and (9 - 1) % 4
                            // = 0, so the flight ends at the header's current left and top.
                            if ((targetPosition - 1) % spanCount == 0) {// 已经排在第一列，不需要移位
                                View targetView = layoutManager.findViewByPosition(targetPosition);
                                left = targetView.getLeft();
                                top = targetView.getTop();
                            } else {
                                // With span 4 and 5 subscribed, the flight ends one cell width to
                                // the right of the fifth channel.
                                left  = left + preTargetView.getWidth();  // 移到同一行
                                if (gridLayoutManager.findLastVisibleItemPosition() == getItemCount() - 1) { // recyclerView 滑到底部
                                    // The left side is the index of the last unsubscribed item,
                                    // and 0 mod span means that item starts its own row. With span
                                    // 4 and 5 subscribed, 5 others give 12 - 1 - 5 - 2 = 4, which
                                    // matches; 6 others give 5, which does not.
                                    if ((getItemCount() - 1 - myChannels.size() - 2) % spanCount == 0) {
                                        if (gridLayoutManager.findFirstVisibleItemPosition() == 0) { // 我的订阅已经全部显示出来
                                            if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) { // 我的订阅部分出现了滑动
                                                // This is how far the first child has scrolled above
                                                // the top padding; a child top of -30 with padding
                                                // 10 gives 20.
                                                int absolute = -recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop();
                                                top += absolute; // 移位需要计算滑出部分高度
                                            }
                                        } else {   // 我的订阅部分显示出来
                                            // Otherwise the destination is lowered by one cell
                                            // height.
                                            top += preTargetView.getHeight();
                                        }
                                    }
                                }
                            }
                            // The notice is delayed only when three things all hold: the tapped
                            // cell is the last visible position, it is not in the first column of
                            // the unsubscribed section, and the destination is not in the first
                            // column. The data changes now, but the move notice is posted after
                            // the 360 ms flight and kept in pendingMove so the next tap can flush
                            // it early.
                            if (currentPiosition == gridLayoutManager.findLastVisibleItemPosition() && (currentPiosition - myChannels.size() - 2) % spanCount != 0&& (targetPosition - 1) % spanCount != 0) {
                               // 不在第一列的最后一行，延迟刷新
                                final int movedPosition = subscribeOther(otherHolder);
                                if (movedPosition != -1) {    // 刷新移动
                                    pendingMove = new Runnable() {
                                        @Override
                                        public void run() {
                                            pendingMove = null;
                                            // The destination is read when the Runnable runs, from
                                            // myChannels as it is at that moment.
                                            notifyItemMoved(movedPosition, myChannels.size() - 1 + 1);
                                        }
                                    };
                                    handler.postDelayed(pendingMove, 360);
                                }
                            } else {
                                // In every other case the move notice goes out at once, while the
                                // overlay is still flying.
                                int movedPosition = subscribeOther(otherHolder);
                                if (movedPosition != -1) {  // 刷新移动
                                    notifyItemMoved(movedPosition, myChannels.size() - 1 + 1);
                                }
                            }

                            final ViewGroup container = (ViewGroup) recyclerView.getParent();
                            // The drawing cache is rebuilt before it is read, so the bitmap shows
                            // the cell as it is now; caching is turned off again right after.
                            currentView.destroyDrawingCache();
                            currentView.setDrawingCacheEnabled(true);
                            final ImageView view = new ImageView(recyclerView.getContext());
                            Bitmap bitmap = Bitmap.createBitmap(currentView.getDrawingCache());
                            view.setImageBitmap(bitmap);
                            currentView.setDrawingCacheEnabled(false);
                            int[] currentViewPosition = new int[2];
                            currentView.getLocationOnScreen(currentViewPosition);// 相对屏幕的位置
                            int[] recyclerViewPosition = new int[2];
                            recyclerView.getLocationOnScreen(recyclerViewPosition);// 相对屏幕的位置
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                            // The left margin is the cell's screen x, and the top margin is its
                            // screen y minus the RecyclerView's; a cell at screen y 900 in a
                            // RecyclerView at 300 gives 600.
                            params.setMargins(currentViewPosition[0], currentViewPosition[1] - recyclerViewPosition[1],0, 0);
                            container.addView(view, params);

                            // The offsets are in RecyclerView coordinates; a cell at left 0, top
                            // 800 with a destination at left 540, top 200 moves by +540 and -600.
                            float xOffset = left - currentView.getLeft();
                            float yOffset = top - currentView.getTop();
                            TranslateAnimation animation = new TranslateAnimation(
                                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.ABSOLUTE, xOffset,
                                    TranslateAnimation.RELATIVE_TO_SELF, 0,TranslateAnimation.ABSOLUTE, yOffset);
                            // 360 ms equals the delay used for pendingMove; fillAfter keeps the
                            // copy at its end point until it is removed.
                            animation.setDuration(360);
                            animation.setFillAfter(true);
                            // The real cell is hidden so only the copy is seen moving.
                            currentView.setVisibility(View.INVISIBLE);
                            view.startAnimation(animation);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    container.removeView(view);
                                    if (currentView.getVisibility() == View.INVISIBLE) {
                                        currentView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                        } else {   //目标视图还没到recyclerView上，可以直接调整数据源，而不需要考虑移位动画
                            int movedPosition = subscribeOther(otherHolder);
                            if (movedPosition != -1) {
                                notifyItemMoved(movedPosition, myChannels.size() - 1 + 1);
                            }
                        }
                    }
                });

                holder = otherHolder;
                break;
            }
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelHolder){
            ChannelHolder myHolder = (ChannelHolder) holder;
            // Position 1 maps to index 0; an out-of-range index leaves the row unbound.
            int index = position - 1;
            if (index >= 0 && index < myChannels.size()) {
                String title = myChannels.get(index).getTitle();
                // The shown text is truncated to 6, while the fixed-title check below uses the
                // full title.
                myHolder.titleView.setText(ObjectUtils.truncate(title, 6));
                if (editMode && !FIXED_CHANNEL_TITLES.contains(title)) {
                    myHolder.editIcon.setVisibility(View.VISIBLE);
                    myHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The live position is read at click time, because removals after
                            // binding shift the rows.
                            int adapterPosition = myHolder.getAdapterPosition();
                            int pos = adapterPosition - 1;

                            if (pos >= 0 && pos <= myChannels.size() - 1 && callback != null) {
                                HomeBallBean bean = myChannels.get(pos);
                                // Without a callback nothing is removed. The callback sees the
                                // bean before it leaves the list, and a full refresh follows
                                // because the second header and every row after it shift.
                                callback.onUnsubscribe(bean);
                                myChannels.remove(pos);
                                notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    // INVISIBLE keeps the icon's space, so the row size stays the same in and out
                    // of edit mode.
                    myHolder.editIcon.setVisibility(View.INVISIBLE);
                }
            }
        } else if (holder instanceof OtherChannelHolder) {
            // With 5 subscribed, position 7 maps to index 0.
            int index = position - myChannels.size() - 2;
            if (index >= 0 && index < otherChannels.size()) {
                String title = otherChannels.get(index).getTitle();
                ((OtherChannelHolder) holder).label.setText(ObjectUtils.truncate(title, 6));
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {

        if (position == 0) {
            return 0; // 我的订阅标题
        } else if (position == myChannels.size() + 1) {
            return 3; // 未订阅标题
        } else if (position == 1 || position == 2) {
            return 2; // 我的默认订阅
        } else if (position == 3) {
            return myChannels.size() > 3 && TextUtils.equals("视频", myChannels.get(2).getTitle())? 2 : 1;
        } else if (position > 3 && position < myChannels.size() + 1) {
            return 1; // 我的订阅
        } else {
            return 4; // 未订阅情况
        }
    }

    @Override
    public final int getItemCount() {
        // The two extra slots are the two header rows.
        return myChannels.size() + otherChannels.size() + 2;
    }

    public final void enterEditMode(RecyclerView recyclerView) {
        // Every row is rebound so that edit icons appear on the subscribed channels.
        editMode = true;
        notifyDataSetChanged();
    }

    /**
     * onSubscribe is called after the bean is appended to myChannels, and onUnsubscribe is called
     * before the bean is removed.
     */
    public interface ChannelCallback {
        void onUnsubscribe(HomeBallBean bean);
        void onSubscribe(HomeBallBean bean);
    }

    /**
     * This returns the tapped adapter position, or -1 when it is out of range or no callback is
     * set. With 5 subscribed, a tap at position 8 takes others index 1, appends it at subscribed
     * index 5 and returns 8; the callers then move row 8 to position 6.
     */
    private int subscribeOther(OtherChannelHolder otherHolder) {
        int position = otherHolder.getAdapterPosition();
        int pos = position - myChannels.size() - 2;
        if (pos < 0 || pos > otherChannels.size() - 1 || callback == null) {
            return -1;
        }
        pendingBean = otherChannels.get(pos);
        myChannels.add(pendingBean);
        otherChannels.remove(pos);
        callback.onSubscribe(pendingBean);
        return position;
    }

    public final void setPendingSubscribeId(String subscribeId) {
        // Before any subscription this does nothing.
        if (pendingBean != null) {
            pendingBean.setSubscribeId(subscribeId);
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

        // Both arguments are adapter positions inside the subscribed section, and subtracting 1
        // turns them into list indexes. Moving 2 to 4 removes index 1 and reinserts the bean at
        // index 3; no bounds are checked.
        HomeBallBean item = myChannels.get(fromPosition - 1);
        myChannels.remove(fromPosition - 1);
        myChannels.add(toPosition - 1, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The ItemSelectListener hooks swap the title background between the pressed and the normal
     * drawable.
     */
    final class ChannelHolder extends RecyclerView.ViewHolder implements ItemSelectListener {
        private TextView titleView;
        private ImageView editIcon;

        public ChannelHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv);
            editIcon = (ImageView) view.findViewById(R.id.img_edit);
        }

        @Override
        public void setSelectedStyle() {
           titleView.setBackgroundResource(R.drawable.bg_channel_p);
        }

        @Override
        public void setNormalStyle() {
            titleView.setBackgroundResource(R.drawable.bg_channel);
        }
    }

    final class OtherChannelHolder extends RecyclerView.ViewHolder {
        private TextView label;
        public OtherChannelHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.tv);
        }
    }

    final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

}
