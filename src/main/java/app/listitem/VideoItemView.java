/*
 * Shows one video row and connects it to a shared player. createView sizes the player and its
 * container to the row width with a default aspect; bindData re-sizes them from the item's ratio,
 * gives the player its cover, large image and duration, and installs a player listener. A play tap
 * either hands the item to the listener or, through startVideo, records this item and position as
 * playing on a VideoCallback listener. pause, resume, isPlaying and getCurrentPosition go through
 * the VideoPlayerManager singleton, while release resets this row's player and clears the playing
 * state.
 */
package app.listitem;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.net2.NetworkUtils;
import com.zaipingshan.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.adapter.baselistadapter.VideoListItem;
import com.veldania.priritor.media.ijk.VideoPlayerManager;
import com.veldania.priritor.media.ijk.ZSVideoPlayer;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.video.VideoCallback;
import com.veldania.priritor.view.HotConfigView;
import com.priritor.platform.utils.DeviceIdentity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 视频样式
 */
public final class VideoItemView extends VideoListItem {

	/**
	 * Set true by startVideo once the network and cover URL checks pass; cleared by release.
	 */
	private boolean playing; // 当前条目是否准备要播放
	private ZSVideoPlayer videoPlayer;
	private HotConfigView hotConfigView;
	private String imageUrl;
	private SigleBigImgBean bean;
	/**
	 * -1 means no position is playing; bindData copies this from a VideoCallback listener, and
	 * release resets it.
	 */
	private int playingPosition = -1;
	private RelativeLayout videoLayout;

	private int screenWidth;
	private int itemWidth;// item的宽度
	
	public VideoItemView(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
		super(context, itemType, bottomType, adapter);
		screenWidth = IntentUtils.getScreenWidth(context);
		// The row width is the screen width minus 20dp.
		itemWidth = screenWidth - DensityUtils.dip2px(context, 20f);
	}

	@Override
	public View createView() {
		view = View.inflate(context, R.layout.ydy_listitem_videobili, null);
		videoPlayer = (ZSVideoPlayer) view.findViewById(R.id.videoView);
		hotConfigView = (HotConfigView) view.findViewById(R.id.hotconfigView);
		videoLayout = (RelativeLayout) view.findViewById(R.id.videolayout);

		listener.onVideoCreated();
		listener.onVideoBound();
		listener.onVideoShown();
		listener.onVideoDetached();

		// The default aspect is 1.7 width to height, so a row 1040px wide gets a height of
		// (int)(1040 / 1.7) = 611.
		setAspectSize(videoLayout, itemWidth, 1.7);
		setAspectSize(videoPlayer,itemWidth,1.7);
		return super.createView();
	}

	/**
	 * 设置view大小
	 */
	private static void setAspectSize(View v, int width, double aspect){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.width = width;
		// The cast truncates the height toward zero.
		params.height = (int)(width/aspect);
		v.setLayoutParams(params);
	}

	@Override
	public void bindData(final int position) {
		super.bindData(position);

		titleView.setOnClickListener(this);
		view.findViewById(R.id.bottomView).setOnClickListener(this);

		bean = (SigleBigImgBean) adapter.getItem(position);
		int videoRatio = bean.getImgRatio();
		// The ratio is read as hundredths: 177 formats to 1.77, so a 1040px row gets a height of
		// (int)(1040 / 1.77) = 587. A ratio of 0 or less keeps the current size.
		if(videoRatio > 0){
			// Locale.US keeps the decimal separator a dot, so Double.parseDouble can read the
			// formatted text back.
			DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
			double aspec = Double.parseDouble(df.format(videoRatio / 100.0));
			setAspectSize(videoLayout, itemWidth, aspec);
			setAspectSize(videoPlayer,itemWidth,aspec);
		}
		imageUrl = bean.getPhoneImageUrl();
		hotConfigView.setTitle(bean.getTitleIcon());

		titleView.setText(ListItemUtils.buildTitleText(context, bean.getTitleIcon(), getTitleExtra(bean)));

		// Only a VideoCallback listener supplies the playing position; otherwise the field keeps
		// its previous value.
		if (listener instanceof VideoCallback) {
			playingPosition = listener.getPlayingPosition();
		}

		videoPlayer.setVisibility(View.VISIBLE);
		videoPlayer.setPhoneImageUrl(imageUrl);
		videoPlayer.setBigImgUrl(bean.getBigImgUrl());
		videoPlayer.setDuration(bean.getDuration());

		videoPlayer.setPlayerListener(new ZSVideoPlayer.VideoPlayerListener() {

			@Override
			public boolean onInterceptTouch() {
				return false;
			}

			@Override
			public void onRelease() {
				release();
			}

			@Override
			public void onPlayClick() {
				// When DeviceIdentity reports logged out, the tap goes to onVideoClick instead of
				// startVideo.
				if (DeviceIdentity.isLoggedOut()) {
					listener.onVideoClick(bean);
				} else {
					startVideo(position);
				}
			}

		});

	}

	@Override
	public void release() {
		// Releases the player, then resets its view, and reports position -1 and not playing to a
		// VideoCallback listener.
		videoPlayer.releasePlayer();
		videoPlayer.resetView();
		playingPosition = -1;
		playing = false;

		if (listener instanceof VideoCallback) {
			listener.setCurrentPosition(playingPosition);
			listener.setPlaying(false);
		}
	}

	@Override
	public void pause() {
		VideoPlayerManager.getInstance(context).player.pause();
	}

	@Override
	public boolean isPlaying() {
		return VideoPlayerManager.getInstance(context).player.isPlaying();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps on the title and on the bottom bar both report the item and open the detail; other
		// ids get only the base handling.
		switch (v.getId()) {
		case R.id.title:
		case R.id.bottomView:
			listener.onVideoClick(bean);
			listener.openDetail();
			break;

		default:
			break;
		}
	}

	/*
	 * 视频播放
	 */
	public void startVideo(final int position) {
		NetworkUtils.refreshState();
		// Requires an available network, checked after refreshState, and a non-empty cover URL;
		// otherwise nothing changes. This method records state only and does not call the player
		// itself.
		if (NetworkUtils.isNetworkAvailable(context) && ObjectUtils.isNotEmpty((Object) imageUrl)) {

			if (listener instanceof VideoCallback) {
				listener.setPlayingPosition(position);
				listener.setVideoItem(this);
				listener.setCurrentPosition(position);
				listener.setPlaying(true);
			}

			playing = true;
		}
	}

	@Override
	public void resume() {
		VideoPlayerManager manager = VideoPlayerManager.getInstance(context);
		// resume does nothing when the manager has no player; any exception from start is printed
		// and swallowed.
		if (manager.player != null) {
			try {
				manager.player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		// The manager's position is narrowed to int.
		return (int) VideoPlayerManager.getInstance(context).getCurrentPosition();
	}
}
