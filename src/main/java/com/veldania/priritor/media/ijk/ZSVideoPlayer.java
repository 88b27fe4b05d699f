package com.veldania.priritor.media.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.zaipingshan.R;

/**
 * Plain stand-in for the app's inline video player (its ijkplayer engine is native code that does
 * not run here): shows the cover and the duration; a tap asks the listener to play.
 */
public class ZSVideoPlayer extends FrameLayout implements View.OnClickListener {

    public interface VideoPlayerListener {
        boolean onInterceptTouch();

        void onRelease();

        void onPlayClick();
    }

    private final ZSImageView cover;
    private final TextView durationView;
    private VideoPlayerListener playerListener;
    private String phoneImageUrl;
    private String bigImgUrl;

    public ZSVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ZSImageView(context);
        cover.setScaleType(ZSImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.END));
        // A tap anywhere on the view, cover included, goes to onClick.
        setOnClickListener(this);
    }

    public void setPhoneImageUrl(String url) {
        phoneImageUrl = url;
        // Each URL setter redraws the cover, so the order of the two setters does not matter.
        showCover();
    }

    /** The large cover, shown where the phone-sized one is missing. */
    public void setBigImgUrl(String url) {
        bigImgUrl = url;
        showCover();
    }

    public void setDuration(String duration) {
        durationView.setText(duration);
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing.
        if (playerListener != null) {
            playerListener.onPlayClick();
        }
    }

    public void releasePlayer() {
        // Resets the one shared player, so a video playing in any other row stops too.
        VideoPlayerManager.getInstance(getContext()).player.reset();
    }

    /** Back to the cover, as before playing. */
    public void resetView() {
        // Any view that hid the cover is not touched here. Only the cover is shown again.
        cover.setVisibility(VISIBLE);
        showCover();
    }

    private void showCover() {
        // An empty phone URL counts as missing. For example, phone "" with a big URL set shows the
        // big one.
        String url = phoneImageUrl != null && phoneImageUrl.length() > 0 ? phoneImageUrl : bigImgUrl;
        cover.setImageURL(url, ZSImageOptions.withPlaceholder(getContext(), R.drawable.default_big));
    }
}
