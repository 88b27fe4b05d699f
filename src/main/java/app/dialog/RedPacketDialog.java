/*
 * Builds a dialog for opening a red packet. The static create method builds an instance and stores
 * it in a shared static slot, then the chained setters and showDialog act on that stored instance.
 * On first display, onCreate binds the views, loads the avatar and owner name, and applies the
 * status code. When the user taps the red image, a spin animation starts and the listener is told.
 * The caller then passes the outcome to showResult, which reveals the amount, and calls
 * stopAnimation to end the spin.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.im.util.RedPacketUtils;
import com.veldania.priritor.im.view.Rotate3dAnimation;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.ui.ToastUtil;

import java.math.BigDecimal;

public final class RedPacketDialog extends Dialog implements android.view.View.OnClickListener {

	public interface OnDismantleListener{
		void onDismantle();
	}

	private ImageView redImage, blankImage, headImage;
	private TextView detailText, contentText, amountText, ownerText;
	private View closeButton;
	private Context context;
	private RelativeLayout contentLayout;

	private FrameLayout dismantleLayout;

	private String amount, imageUrl, openId, ownerName;
	private boolean showDetail = false;
	private OnDismantleListener listener;
	private Animation enterAnimation, exitAnimation;
	private Rotate3dAnimation rotateAnimation;
	private DialogAnimationListener animationListener;
	/**
	 * opened is 0 until showResult sets it to 1, which lets applyStatus reveal the amount. status
	 * is the code that applyStatus switches on.
	 */
	private int opened = 0,status;
	/**
	 * Length of one rotation pass, in milliseconds.
	 */
	private final int duration = 500;//animation duration

	/**
	 * 是否显示对话框 true:显示 false:不显示
	 */
	private static boolean showing;
	/**
	 * The instance most recently built by create. showDialog and every setter return this
	 * instance, so before the first create, showDialog throws a NullPointerException.
	 */
	private static RedPacketDialog current;

	private RedPacketDialog(Context context, String imageUrl, String ownerName, String openId) {

		super(context,R.style.dialog_alert_custom);
		this.context = context;
		this.openId = openId;
		this.imageUrl = imageUrl;
		this.ownerName = ownerName;
	}

	/**
	 * Each call replaces the shared instance, so a chain must start here and finish before create
	 * is called again.
	 */
	public static RedPacketDialog create(Context context, String imageUrl, String ownerName, String openId ){
		current = new RedPacketDialog(context, imageUrl, ownerName, openId);
		return current;
	}

	/**
	 * The setters must run before the first show, because onCreate reads status, showDetail and
	 * amount when the dialog is first displayed.
	 */
	public final RedPacketDialog setStatus(int status){
		this.status = status;
		return current;
	}

	public final RedPacketDialog setShowDetail(boolean isShow){
		showDetail = isShow;
		return current;
	}

	public final RedPacketDialog setAmount(String showText){
		this.amount = showText;
		return current;
	}

	public final RedPacketDialog setListener(OnDismantleListener listener){
		this.listener = listener;
		return current;
	}

	public static final RedPacketDialog showDialog(){
		current.show();
		return current;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_native_receive_dialog);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		//init animation
		animationListener = new DialogAnimationListener();
		// The animation repeats without end, so it stops only when stopAnimation clears it from
		// the red image.
		rotateAnimation = new Rotate3dAnimation(0, 360,
				DensityUtils.dip2px(context, 45), DensityUtils.dip2px(context, 45), 0, true);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(animationListener);

		exitAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_dialog_out);
		exitAnimation.setAnimationListener(animationListener);

		contentLayout = (RelativeLayout)findViewById(R.id.rl_content);

		redImage = (ImageView)findViewById(R.id.iv_dismantle_red);
		blankImage = (ImageView)findViewById(R.id.iv_dismantle_blank);
		dismantleLayout = (FrameLayout)findViewById(R.id.fl_rp_dismantle);
		detailText = (TextView)findViewById(R.id.tv_rp_detail);
		amountText = (TextView)findViewById(R.id.tv_rp_amount);
		closeButton = findViewById(R.id.iv_close);
		closeButton.setOnClickListener(this);
		detailText.setOnClickListener(this);
		redImage.setOnClickListener(this);
		headImage = (ImageView)findViewById(R.id.iv_head);
		// The avatar loads from imageUrl into the head image, using the helper's default options.
		ImageLoadHelper.imageLoader.displayImage(imageUrl, headImage, ImageLoadHelper.defaultOptions);
		ownerText = (TextView)findViewById(R.id.tv_red_owner);
		ownerText.setText(ownerName);
		//描述和金额
		contentText = (TextView)findViewById(R.id.tv_content);
		// The raw amount text is shown first, and applyStatus may overwrite it with a status
		// message.
		contentText.setText(amount);

		applyStatus(status);
	}

	/**
	 * Code 200 is the only case that can reveal the amount, and only once opened is 1. Codes 3004
	 * to 3008 hide the tap-to-open area and show a fixed message. Any other code only shows a
	 * network-error toast.
	 */
	private void applyStatus(int status){
		switch (status) {
			case 200:
				if(showDetail){
					detailText.setVisibility(View.VISIBLE);
				}else{
					detailText.setVisibility(View.INVISIBLE);
				}
				if(opened == 1){
					redImage.setVisibility(View.INVISIBLE);
					blankImage.setVisibility(View.VISIBLE);
					amountText.setVisibility(View.VISIBLE);
					// The amount is rounded half-up to two places, so "12.345" becomes "12.35" and
					// "5" becomes "5.00". A non-numeric amount throws a NumberFormatException.
					String amount = new BigDecimal(this.amount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
					amountText.setText(amount);
					// This stops a second tap from spinning the image and notifying the listener
					// again.
					redImage.setClickable(false);
					redImage.setFocusable(false);
				}
				break;
			case 3004:
				//等待对方领取 待领取状态
				contentText.setText("等待对方领取!");
				dismantleLayout.setVisibility(View.GONE);
				break;
			case 3005:
				//24小时未领取 过期状态
				contentText.setText("该红包已超过24小时，如已领取，可在“我的红包”中查看");
				contentText.setTextColor(context.getResources().getColor(com.tuita.sdk.R.color.white));
				contentText.setTextSize(16);
				dismantleLayout.setVisibility(View.GONE);
				detailText.setVisibility(View.VISIBLE);
				break;
			case 3006:
				//领取完毕 已领取状态
				contentText.setText("已领取!");
				dismantleLayout.setVisibility(View.GONE);
				detailText.setVisibility(View.VISIBLE);
				break;
			case 3007:
				//手慢了，红包派完了
				contentText.setText("手慢了，红包派完了");
				dismantleLayout.setVisibility(View.GONE);
				detailText.setVisibility(View.VISIBLE);
				break;
			case 3008:
				//跨app不能领取 跨app状态
				contentText.setText("跨App不能领取!");
				dismantleLayout.setVisibility(View.GONE);
				detailText.setVisibility(View.INVISIBLE);
				break;
			default:
				ToastUtil.show(context, "网络异常!");
				break;
		}

	}

	@Override
	public final void show() {
		// super.show runs onCreate on first display, so contentLayout exists before the entry
		// animation starts on it.
		super.show();
		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_dialog_enter);
		enterAnimation.setAnimationListener(animationListener);
		contentLayout.startAnimation(enterAnimation);
		showing = true;
	}

	final class DialogAnimationListener implements Animation.AnimationListener{
		@Override
		public final void onAnimationStart(Animation animation) {
		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			// When the exit animation ends, a follow-up scale animation starts on the same layout.
			if(animation == exitAnimation){
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.scale_dialog);
				contentLayout.startAnimation(anim);
			}
			if(animation == rotateAnimation){
				animation.cancel();
			}
		}

		@Override
		public final void onAnimationRepeat(Animation animation) {
			
		}
		
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.iv_dismantle_red:
				redImage.startAnimation(rotateAnimation);
				// The listener must already be set, or this line throws a NullPointerException
				// after the spin has started.
				listener.onDismantle();
				break;
			case R.id.tv_rp_detail:
				//查看详情
				RedPacketUtils.openDetail(context, openId);
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public final void dismiss() {
		// showing is cleared even when the window is not dismissed. That happens when the context
		// is not an Activity or the Activity is finishing.
		showing = false;
		if(context != null && context instanceof Activity){
			Activity act = (Activity) context;
			if(!act.isFinishing()){
				// Any exception raised while dismissing is caught and ignored.
				try {
					super.dismiss();
				} catch (Exception e) {
					
				}
				
			}
		}
	}

	public final void stopAnimation() {
		if(redImage != null){
			redImage.clearAnimation();
		}
	}

	/**
	 * Marks the packet as opened, stores the new amount and reapplies the status. This must come
	 * after the dialog has been shown, because applyStatus writes to views that onCreate binds.
	 */
	public final void showResult(int type,String amount, int status) {
		opened = 1;
		this.amount = amount;
		applyStatus(status);
	}
}
