/*
 * Lays a pay-per-view overlay over a video area. The constructor inflates it, adds it to the given
 * parent hidden, and makes it swallow every touch. show fills in price, member price, duration and
 * thumbnail from a VideoDetailPayInfo and makes the overlay visible. A pay tap then reports the
 * price to the listener, using the member price when the info marks the user as VIP. dismiss
 * detaches the overlay from the parent.
 */
package app.pay.cover;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.depushuyuan.modules.VideoDetailPayInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class VideoPayCover implements View.OnClickListener {

    private View coverView;

    private TextView leftPriceText;
    private TextView rightPriceText;
    private ImageView payButton;
    private TextView durationText;
    private ImageView thumbnail;

    private VideoDetailPayInfo videoPayInfo;

    private Activity activity;

    private ViewGroup parent;

    private OnVideoPayListener listener;

    public interface OnVideoPayListener {
        void onPay(String price);
    }

    public VideoPayCover(Activity activity, OnVideoPayListener listener, ViewGroup parent) {
        this.activity = activity;
        this.listener = listener;
        this.parent = parent;
        coverView = activity.getLayoutInflater().inflate(R.layout.layout_video_pay_cover, null);

        // Returning true consumes every touch on the overlay, so views beneath get none while it
        // is attached.
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        leftPriceText = (TextView) coverView.findViewById(R.id.tv_video_price_left);
        rightPriceText = (TextView) coverView.findViewById(R.id.tv_video_price_right);
        payButton = (ImageView) coverView.findViewById(R.id.btn_video_pay);
        payButton.setOnClickListener(this);
        durationText = (TextView) coverView.findViewById(R.id.tv_video_duration);
        thumbnail = (ImageView) coverView.findViewById(com.kevin.crop.R.id.image);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Inserted just below the parent's last child, so that child stays drawn above the
        // overlay; with 3 children the overlay goes to index 2. An empty parent gives -1, which
        // ViewGroup.addView treats as appending.
        parent.addView(coverView, parent.getChildCount() - 1, lp);
        // Stays invisible until show supplies pay info.
        coverView.setVisibility(View.INVISIBLE);
    }

    public final void show(VideoDetailPayInfo payInfo) {
        // Kept for onClick, so show must run before the pay button is tapped.
        this.videoPayInfo = payInfo;
        coverView.setVisibility(View.VISIBLE);

        leftPriceText.setText("价格: ¥" + payInfo.getPrice());
        rightPriceText.setText("会员: ¥" + payInfo.getMember_price());
        durationText.setText(payInfo.getDuration());
        ImageLoader.getInstance().displayImage(payInfo.getImageUrl(), thumbnail, new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_small).build());
    }

    public final void dismiss() {
        // Only detaches the overlay; a later show changes visibility but does not re-add it.
        parent.removeView(coverView);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_video_pay: {
                // ignore clicks within 800ms of the previous one
                long currentTimeMillis = System.currentTimeMillis();
                boolean isFastClick;
                // The window runs from the last accepted tap, since ignored taps leave
                // lastClickTime unchanged. After a tap at 1000 ms, one at 1500 ms is ignored and
                // one at 1900 ms is accepted.
                if (currentTimeMillis - lastClickTime < 800L) {
                    isFastClick = true;
                } else {
                    lastClickTime = currentTimeMillis;
                    isFastClick = false;
                }
                if (!isFastClick && listener != null) {
                    String price = videoPayInfo.getPrice();
                    if (videoPayInfo.isVIP()) {
                        price = videoPayInfo.getMember_price();
                    }
                    listener.onPay(price);
                }
                break;
            }
        }
    }

    /**
     * Static, so one 800 ms window is shared by every VideoPayCover instance.
     */
    private static long lastClickTime;

}
