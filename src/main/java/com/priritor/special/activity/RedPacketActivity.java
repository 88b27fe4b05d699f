/*
 * Lets the user compose, pay for and return a red packet for the chat given in the intent.
 * onCreate picks the starting packet type, binds the views and asks the presenter for the coin
 * list, which getSwitchFeatureSuccess turns into menuItems and the static mRedPacketTypeInfo.
 * onTextChanged runs on every edit of the count or amount field: it clamps the input, recomputes
 * the shown total and enables or disables the put button. The put click checks the balance and
 * calls sendRedPacket. sendRedPacketSuccess opens a pay dialog whose confirm calls
 * payWithPassword, and checkPaySuccess finishes with result 10 carrying wishes, packet name and
 * openId.
 */
package com.priritor.special.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritor.special.models.RedPacketPayInfo;
import com.priritor.special.models.RedPacketTypeInfo;
import com.priritor.special.views.MenuItem;
import com.priritor.special.views.MenuPopup;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.view.LayoutDialog;

import contract.RedPacketView;

import presenter.RedPacketPresenter;

import app.net2.HttpResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RedPacketActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RedPacketView {
	private TextView luckyTab, ordinaryTab;
	private ImageView helpIcon;
	private EditText countInput, totalAmountInput, messageInput;
	private Button putButton;
	TextView coinNameText, coinTypeText, totalTypeText;
	private TextView showAmountText;
	private TextView totalLabel, totalHint;
	private RelativeLayout countLayout, loadingLayout, typeChoiceLayout;
	RelativeLayout payLoadingLayout;
	private FrameLayout rootView;
	private LinearLayout labelLayout;
	private MenuPopup typePopup;

	private TextView titleText;
	RedPacketPresenter presenter;
	int selectedIndex = 0;
	/**
	 * rpType is 1 for a single chat, 2 for an ordinary packet where the amount field holds the
	 * amount per packet, and 3 for a lucky packet where it holds the total.
	 */
	private int chatTargetType, rpType;
	private Long chatTargetId;
	private String openId;
	/**
	 * Static, so it outlives this screen and is shared with setPasswordState; onCreate resets it
	 * and getSwitchFeatureSuccess fills it.
	 */
	public static RedPacketTypeInfo mRedPacketTypeInfo;
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	LayoutDialog payDialog;
	private final String sendFlag = "1";
	/**
	 * Both are re-read from the inputs on every onTextChanged; the put click sends countText,
	 * forcing it to "1" in a single chat.
	 */
	private String countText, totalAmountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 99; only target type 0 counts as a single chat (rpType 1), and
		// every other value starts as a lucky packet (rpType 3).
		chatTargetType = getIntent().getIntExtra("rp_chat_target_type", 99);
		chatTargetId = getIntent().getLongExtra("rp_chat_target_id", 99L);
		if (chatTargetType == 0) {
			rpType = 1;
		} else {
			rpType = 3;
		}
		// Cleared so that info loaded by an earlier instance is not used before this screen's own
		// load answers.
		mRedPacketTypeInfo = null;
		this.setContentView(R.layout.activity_red_packet);
		titleText = (TextView) this.findViewById(R.id.activity_bar_title);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.rp_rl_loading);
		rootView = (FrameLayout) this.findViewById(R.id.rp_rootview);
		titleText.setText(R.string.red_packet_title);
		countInput = (EditText) this.findViewById(R.id.rp_coin_count);
		countInput.setOnFocusChangeListener(focusListener);
		countLayout = (RelativeLayout) this.findViewById(R.id.rp_ll_count);
		typeChoiceLayout = (RelativeLayout) this.findViewById(R.id.re_type_choice);
		labelLayout = (LinearLayout) this.findViewById(R.id.rp_ll_label);
		totalAmountInput = (EditText) this.findViewById(R.id.rp_coin_total_amount);
		totalAmountInput.setOnFocusChangeListener(focusListener);
		coinTypeText = (TextView) this.findViewById(R.id.rp_coin_type);
		totalTypeText = (TextView) this.findViewById(R.id.rp_coin_total_type);
		showAmountText = (TextView) this.findViewById(R.id.rp_show_amount);
		totalLabel = (TextView) this.findViewById(R.id.rp_coin_total_label);
		totalHint = (TextView) this.findViewById(R.id.rp_coin_total_hint);
		messageInput = (EditText) this.findViewById(R.id.rp_coin_leave_message);
		messageInput.setOnFocusChangeListener(focusListener);
		putButton = (Button) this.findViewById(R.id.rp_action_put);
		luckyTab = (TextView) this.findViewById(R.id.tv_rp_lucky);
		ordinaryTab = (TextView) this.findViewById(R.id.tv_rp_ordinary);
		coinNameText = (TextView) this.findViewById(R.id.rp_coin_name);
		helpIcon = (ImageView) this.findViewById(R.id.re_how_play);
		//默认为拼手气红包
		luckyTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_shape));
		ordinaryTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_default_shape));

		// A single chat sends exactly one packet, so the count row is hidden and the count is
		// filled in at send time.
		if (chatTargetType == 0) {
			//单聊的红包页面
			countLayout.setVisibility(View.GONE);
			labelLayout.setVisibility(View.GONE);
		}
		luckyTab.setOnClickListener(this);
		ordinaryTab.setOnClickListener(this);
		putButton.setOnClickListener(this);
		helpIcon.setOnClickListener(this);
		typeChoiceLayout.setOnClickListener(this);
		countInput.addTextChangedListener(this);
		totalAmountInput.addTextChangedListener(this);
		rootView.setOnClickListener(this);
		presenter = new RedPacketPresenter(this, this);
		// The loading view is hidden again by getSwitchFeatureSuccess or by failure id 38001.
		presenter.loadSwitchFeature();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_rp_lucky:
				selectRpType(3);
				break;
			case R.id.tv_rp_ordinary:
				selectRpType(2);
				break;
			case R.id.re_type_choice:
				// A new popup is built on each click, with the current selectedIndex passed in;
				// the height of 560 is in pixels.
				typePopup = new MenuPopup(RedPacketActivity.this, selectedIndex);
				typePopup.setHeight(560)
						.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
						.showIcon(false)
						.addMenuList(menuItems)
						.dimBackground(true)
						.setAnimationStyle(R.style.TRM_ANIM_STYLE)
						.needAnimationStyle(true)
						.setOnMenuItemClickListener(new MenuPopup.OnMenuItemClickListener() {
							@Override
							public void getItem(int position) {
								Log.d("11111", "currentItem:" + position);
								//修改状态
								selectedIndex = position;
								coinTypeText.setText("每人抢" + menuItems.get(position).getCoinType());
								coinNameText.setText(menuItems.get(position).getCoinName());
								showAmountText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
								coinNameText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
								showAmountText.setText("0.00");
								countInput.setText("");
								totalAmountInput.setText("");
							}
						});
				typePopup.showAsDropDown(loadingLayout);
				break;
			case R.id.rp_action_put:
				openId = null;
				// Nothing is sent while the coin list has not loaded yet.
				if (menuItems.isEmpty()) {
					break;
				}
				MenuItem item = menuItems.get(selectedIndex);
				String type = item.getCoinType();
				String coinName = item.getCoinName();
				// mRedPacketTypeInfo is non-null here, because menuItems is filled only after it
				// is set. The balance is compared with the shown amount, which is the total for
				// lucky and single packets and per-packet amount times count for ordinary ones.
				for (RedPacketTypeInfo.CionInfo mInfo : mRedPacketTypeInfo.getInfo()) {
					if (TextUtils.equals(coinName, mInfo.getName())) {
						if (Double.valueOf(mInfo.getBalance()) < Double.valueOf(showAmountText.getText().toString())) {
							ToastUtil.show(this, "余额不足!");
							return;
						}
					}
				}
				String remind = messageInput.getText().toString();
				String wishes = TextUtils.isEmpty(remind) ? getResources().getString(R.string.red_packet_message_words) : remind;
				// The wishes are Base64-encoded before sending; RedPacketDetailActivity decodes
				// them for display.
				String wishesBase64 = new String(Base64.encode(wishes.getBytes(), Base64.DEFAULT));
				Log.d("11111", "wishes encode:" + wishesBase64);
				loadingLayout.setVisibility(View.VISIBLE);
				// The count field is hidden in a single chat, so its text cannot be relied on and
				// one packet is sent.
				if (rpType == 1) {
					countText = "1";
				}
				// The amount sent is the computed total in showAmountText, not the raw text of the
				// amount field.
				presenter.sendRedPacket(String.valueOf(chatTargetId), String.valueOf(rpType), countText, wishesBase64, showAmountText.getText().toString(), type, item.getCoin_id());

				break;
			case R.id.re_how_play:
				//红包说明  跳转WebView
				ActivityNavigator.openWebPage(this, UrlConfig.getCloudingHost() + "Redpacket/help", "interactWeb");
				break;
			case R.id.rp_rootview:
				//软键盘弹出 点击空白区域 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			default:
				break;
		}
	}

	private void selectRpType(int type) {
		// Inputs are reset only on a real type change, because the amount means a total in one
		// mode and a per-packet value in the other; the tab styling below is applied either way.
		if (rpType != type) {
			//切换红包类型 改变状态
			rpType = type;
			//切换红包类型 清空总金额
			totalAmountInput.setText("");
			showAmountText.setText("0.00");
			showAmountText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
			coinNameText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
		}
		// Type 3 labels the amount field as a total, and any other type labels it as a
		// single-packet amount.
		if (type == 3) {
			luckyTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_shape));
			luckyTab.setTextColor(getResources().getColor(R.color.srp_poptitle_bg));
			ordinaryTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_default_shape));
			ordinaryTab.setTextColor(getResources().getColor(R.color.detail_remen_color));
			totalLabel.setText(getResources().getString(R.string.red_packet_coin_total));
			totalHint.setText(getResources().getString(R.string.red_packet_coin_total_hint));
		} else {
			luckyTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_default_shape));
			luckyTab.setTextColor(getResources().getColor(R.color.detail_remen_color));
			ordinaryTab.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_shape));
			ordinaryTab.setTextColor(getResources().getColor(R.color.srp_poptitle_bg));
			totalLabel.setText(getResources().getString(R.string.red_packet_coin_single));
			totalHint.setText(getResources().getString(R.string.red_packet_coin_single_hint));
		}

	}

	/**
	 * Moves an EditText's hint into its tag while it has focus and restores it on blur; losing
	 * focus relies on the tag having been set when focus was gained.
	 */
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText text = (EditText) v;
			if (hasFocus) {
				String tempStr = text.getHint().toString();
				text.setTag(tempStr);
				text.setHint("");
			} else {
				String tempStr = text.getTag().toString();
				text.setHint(tempStr);
			}
		}
    };

	/**
	 * 修改本地密码状态
	 */
	public static void setPasswordState() {
		// Marks the locally held info as having a password; before the load answers there is
		// nothing to mark and the call does nothing.
		if (mRedPacketTypeInfo != null) {
			mRedPacketTypeInfo.setHaspass("1");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Limits are 20000 for a lucky total, 200 for a single-chat total and 200 for each
		// ordinary packet.
		int limitNum;//红包金额总金额的限制数
		String limitToast;//红包金额限制的提示文字
		if (rpType == 3) {
			limitNum = 20000;
			limitToast = "总金额不能超过20000";
		} else if(rpType == 1) {//单聊
			limitNum = 200;
			limitToast = "总金额不能超过200";
		} else {//群聊普通红包
			limitNum = 200;
			limitToast = "单个金额不能超过200";
		}

		totalAmountText = totalAmountInput.getText().toString();
		countText = countInput.getText().toString();
		// Only the focused field is validated; the setText calls inside re-enter this method with
		// the corrected text.
		if (countInput.isFocused()) {
			//红包个数超过100时,删除最后输入的字符
			if (!TextUtils.isEmpty(countText)) {
				// Any count above 100 drops the last typed character: typing "101" leaves "10" and
				// disables the button.
				if (Integer.valueOf(countText) > 100) {
					ToastUtil.show(this, "红包个数不能超过100");
					putButton.setEnabled(false);
					putButton.setTextColor(getResources().getColor(R.color.rp_input_action));
					CharSequence editable = s.subSequence(0, s.length() - 1);
					countInput.setText(editable);
					countInput.setSelection(editable.length());
				}
			}else if (rpType == 2) {
				showAmountText.setText("0.00");
				showAmountText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
				coinNameText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
			}
        } else if (totalAmountInput.isFocused()) {
            if (s.equals(".") && s.toString().length() == 0) {
                totalAmountInput.setText("0.");
                totalAmountInput.setSelection(2);
                return;
            } else if (s.toString().startsWith(".")) {
				//如果"."在起始位置,则起始位置自动补0
                totalAmountInput.setText("0" + s);
                totalAmountInput.setSelection(s.length() + 1);
                return;
            } else if (s.toString().contains(".")) {
				//输入小数点保留两位
				int index = s.toString().indexOf(".");
				String substring = "";
				try {
					substring = s.toString().substring(index);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (substring.length() > 3) {
					totalAmountInput.setText(s.toString().substring(0, index) + substring.substring(0, 3));
					totalAmountInput.setSelection(index + 3);
					return;
				}
			}
			// Text that fails to parse, such as "5.", counts as 0 here.
			float textFloat = 0;
			if (totalAmountText.length() > 0) {
				try {
					textFloat = Float.parseFloat(totalAmountText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(totalAmountText)) {
				// Going over the limit drops the last character: in a single chat "200.5" becomes
				// "200.".
				if (textFloat > limitNum) {
					ToastUtil.show(this, limitToast);
					putButton.setEnabled(false);
					putButton.setTextColor(getResources().getColor(R.color.rp_input_action));
					CharSequence editable = s.subSequence(0, s.length() - 1);
					totalAmountInput.setText(editable);
					totalAmountInput.setSelection(editable.length());

					return;

				}
			}else {
						showAmountText.setText("0.00");
						showAmountText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
						coinNameText.setTextColor(getResources().getColor(R.color.black_1b_transparent));
			}

			if (!TextUtils.isEmpty(totalAmountText)) {
                // Lucky and single packets show the entered total. An ordinary packet shows amount
                // times count, for example 1.5 and 3 give 4.5, padded to "4.50".
                if (rpType == 3 || rpType == 1) {
					showAmountText.setText(getTwoPoint(totalAmountText));
					showAmountText.setTextColor(getResources().getColor(R.color.black));
					coinNameText.setTextColor(getResources().getColor(R.color.black));
                } else if (!TextUtils.isEmpty(countText)) {
					int countInt = Integer.parseInt(countText);
					float v = multiply(textFloat, countInt);
					showAmountText.setText(getTwoPoint(String.valueOf(v)));
					showAmountText.setTextColor(getResources().getColor(R.color.black));
					coinNameText.setTextColor(getResources().getColor(R.color.black));
				}
			}
        }

		// Parsed again here because the minimum check below runs whichever field has focus.
		float totaltextFloat = 0; //只是为了拼手气红包
		if (totalAmountText.length() > 0) {
		    try {
			    totaltextFloat = Float.parseFloat(totalAmountText);
			} catch (Exception e) {
			e.printStackTrace();
			}
		}

		// A lucky packet needs at least 0.01 per packet: a total of 0.05 over 10 packets gives div
		// 0.005, which is below 0.01f, so the button is disabled and the method returns.
		if (!TextUtils.isEmpty(countText) && !TextUtils.isEmpty(totalAmountText)
				&& (rpType == 3) && Float.parseFloat(countText) > 0 && div(totaltextFloat, Float.parseFloat(countText)) < 0.01f) {

			// Before the list loads there is no item, and an empty coin name is used in the
			// message.
			MenuItem item = menuItems.isEmpty() ? null : menuItems.get(selectedIndex);
			String type = item == null ? "" : item.getCoinType();
			String coinName = item == null ? "" : item.getCoinName();
			String coinLastStr = "0.01";
			if (coinLastStr.length() > 0) {
				float limitMoney = Float.parseFloat(totalAmountText);
				// A total of 0 also divides to below 0.01, but it only disables the button, with
				// no toast.
				if (limitMoney != 0) {
					// The text from "红包" onward is cut from the coin name so that the toast shows
					// just the coin.
					if (coinName.contains("红包")) {
						int index = coinName.indexOf("红包");
						coinName = coinName.substring(0, index);
					}
					ToastUtil.show(this, "单个红包不可低于" + coinLastStr + coinName);
				}
				putButton.setEnabled(false);
				putButton.setTextColor(getResources().getColor(R.color.rp_input_action));
				return;
			}
		}

		// 输入内容不为空,并且总金额小于限制数,可以点击赛
		if (!TextUtils.isEmpty(countText) && !TextUtils.isEmpty(totalAmountText) && Float.valueOf(totalAmountText) <= limitNum && Float.valueOf(countText) <= 100) {
			// Recomputed here because this step also runs after a count edit, when the amount
			// branch above was skipped.
			if (rpType == 2) {
				showAmountText.setText(getTwoPoint(String.valueOf(multiply(Float.parseFloat(totalAmountText), Integer.parseInt(countText)))));
				showAmountText.setTextColor(getResources().getColor(R.color.black));
				coinNameText.setTextColor(getResources().getColor(R.color.black));
			}
			putButton.setEnabled(true);
			putButton.setTextColor(getResources().getColor(R.color.rp_input_action_selector));
		} else {
            // A single chat has no count text, so the full check above fails and the button
            // depends on the total alone.
            if (rpType == 1) {
				if (!TextUtils.isEmpty(totalAmountText) && Float.parseFloat(totalAmountText) <= limitNum) {
					showAmountText.setText(getTwoPoint(totalAmountText));
					showAmountText.setTextColor(getResources().getColor(R.color.black));
					coinNameText.setTextColor(getResources().getColor(R.color.black));
					putButton.setEnabled(true);
					putButton.setTextColor(getResources().getColor(R.color.rp_input_action_selector));
				} else {
			      putButton.setEnabled(false);
				  putButton.setTextColor(getResources().getColor(R.color.rp_input_action));
				}
            } else {
				putButton.setEnabled(false);
				putButton.setTextColor(getResources().getColor(R.color.rp_input_action));
			}
		}
	}

	/**
	 * 两个Float数相除,保留3位小数
	 *
	 * @param v1
	 * @param v2
	 * @return Float
	 */
	public float div(float v1, float v2) {
		return div(v1, v2, 3);
	}

	/**
	 * 两个Float数相除,保留指定位小数
	 *
	 * @param v1
	 * @param v2
	 * @param scale 指定位
	 * @return Float
	 */
	public float div(float v1, float v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// String.valueOf takes the float's short decimal form, so 0.1f enters as 0.1 and not as
		// its binary expansion; a zero divisor throws ArithmeticException, which is why the only
		// caller checks that the count is above 0.
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}
    //浮点型数相加
	public float add(float v1, float v2) {
		// Unlike div and multiply, this builds from the exact binary value of each float, so 0.1f
		// enters as 0.100000001…; the sum is then rounded half-up to two places.
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	//浮点型相乘，有效部分另起计算，保证精度不损失
	public float multiply(float v1,float v2) {
		BigDecimal b1 = new BigDecimal(String.valueOf(v1));
		BigDecimal b2 = new BigDecimal(String.valueOf(v2));
		// The product is rounded half-up to two places: 0.333 times 3 gives 0.999, which becomes
		// 1.00, returned as the float 1.0.
		return b1.multiply(b2).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
	}

    /**
    *保证float型数字保留两位小数，并转化为String，若无小数则补齐位小数点且保留两位
    * @param f
    * @return
    */
	public String getTwoPoint(String f) {
		String result = "";
		// Pads but never truncates: "4.5" becomes "4.50", "7" becomes "7.00", while "3.456" and
		// "5." come back unchanged.
		if (f.contains(".")) {
			int index = f.indexOf(".");
			String substring = f.substring(index);
			int length = substring.length();
			if (length == 2) {
				f += "0";
			}
		} else {
			f += ".00";
		}
		result = f;
		return result;

	}

		@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void getSwitchFeatureSuccess(RedPacketTypeInfo info) {
		mRedPacketTypeInfo = info;
		Log.d("11111", "getSwitchFeatureSuccess:"+mRedPacketTypeInfo);
		if (mRedPacketTypeInfo != null) {
			Log.d("11111", "getStb_isopen:" + mRedPacketTypeInfo.getStb_isopen());
			Log.d("11111", "getJfb_isopen:" + mRedPacketTypeInfo.getJfb_isopen());
			for (RedPacketTypeInfo.CionInfo mcion : info.getInfo()) {
				// Each coin becomes a MenuItem in server order, so a popup position maps straight
				// to selectedIndex and to menuItems.
				menuItems.add(new MenuItem(mcion.getName(), mcion.getType(), mcion.getCoin_id()));
			}
		}
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void getSwitchFeatureFail(HttpResponse request) {
		// 38001 hides the main loading view. 38002 hides payLoadingLayout, which is assigned in
		// sendRedPacketSuccess. 38004 returns result 11 and closes. Other ids do nothing.
		switch (request.getRequestId()) {
			case 38001:
				loadingLayout.setVisibility(View.GONE);
				ToastUtil.show(this, "请求失败！");
				break;
			case 38002:
				payLoadingLayout.setVisibility(View.GONE);
				ToastUtil.show(this, "验证失败！");
				break;
			case 38004:
				Intent i = new Intent();
				setResult(11, i);
				finish();
				break;

		}
	}

	@Override
	public void sendRedPacketSuccess(final String opendId) {
		loadingLayout.setVisibility(View.GONE);
		// Kept so that checkPaySuccess can return the id of the packet that was just sent.
		openId = opendId;
		// Each send success builds a new pay dialog; cancelling only dismisses it, and the packet
		// stays sent.
		payDialog = new LayoutDialog(this, R.layout.red_packet_pay_no_pwd, null);
		payDialog.show();
		Button sureBtn = (Button) payDialog.findViewById(R.id.rp_psw_action_sure);
		Button cancelBtn = (Button) payDialog.findViewById(R.id.rp_psw_action_cancel);
		payLoadingLayout = (RelativeLayout) payDialog.findViewById(R.id.rp_pay_loading);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payDialog.dismiss();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payLoadingLayout.setVisibility(View.VISIBLE);
				// The openId from the send step submits the payment.
				presenter.payWithPassword(opendId, "");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void checkPaySuccess(RedPacketPayInfo info) {
		// Result 10 hands the caller the server's wishes and packet name together with the openId
		// saved from the send step.
		payLoadingLayout.setVisibility(View.VISIBLE);
		if (payDialog != null) {
			payDialog.dismiss();
		}
		String wishes = info.getWishes();
		String payType = info.getRedPacketName();
		Log.d("11111", "payType:" + payType);
		String openId = this.openId;
		Intent intent = new Intent();
		intent.putExtra("wishes", wishes);
		intent.putExtra("payType", payType);
		intent.putExtra("openId", openId);
		setResult(10, intent);
		finish();
	}
}
