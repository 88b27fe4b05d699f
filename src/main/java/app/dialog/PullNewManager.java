/*
 * Runs an invite flow and some account chores from one process-wide instance that also handles
 * network replies. readClipboardInvite takes an invite code from the clipboard and requests
 * inviter info (51003); onHttpResponse handles that reply by filling flowState and opening
 * PullNewActivity. applyFriendInfo and showPendingCommunity reuse that flowState, so
 * readClipboardInvite must run first; showPendingCommunity requests official communities (51006),
 * whose reply may enqueue join requests (51007). requestSecurityStatus and the 42001 reply decide
 * when the set-password guide dialog appears, and loginSuccess stores a new session and starts
 * follow-up requests.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.models.BusinessAddSilenceOfficial;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.platform.utils.LoginLauncher;
import com.priritor.special.models.AddFriendInfo;
import com.priritor.special.models.FlowState;
import com.priritor.special.models.InviteInfo;
import com.zaipingshan.R;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.common.utils.CacheStore;
import com.veldania.priritor.live.LiveLauncher;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.pullnew.PullNewActivity;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ObjectUtils;

import app.request.JoinOfficialRequest;
import app.request.JoinVipRequest;

import app.util.AppUtils;

import app.net2.ApiCallback;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.net2.RequestHelper;

import app.pullnew.AddFriendRequest;
import app.pullnew.AutoAccountRequest;
import app.pullnew.CreateRelationRequest;
import app.pullnew.InviterInfoRequest;
import app.pullnew.PhoneRegisterRequest;
import app.pullnew.SecurityInfoRequest;

import app.account.LoginRequest;
import app.codec.Encoder;
import app.login.PostLoginTask;
import app.res.ResUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements ApiCallback so it can be the callback for its own requests; the request id picks the
 * branch in onHttpResponse and onHttpError.
 */
public class PullNewManager implements ApiCallback {

	/**
	 * Built lazily by getInstance, and it keeps the first context it was given for as long as it
	 * lives.
	 */
	private static PullNewManager instance;
	
	/**
	 * Tab highlight colour chosen by initThemeColor, which the constructor calls on each
	 * construction.
	 */
	public static int themeColor;
	
	private final String tag = "PullNewManager";
	
	/**
	 * Set from the 51003 reply. When true, the 51006 and 51007 replies do not open a community
	 * themselves, and showPendingCommunity queues a handler action instead.
	 */
	private boolean isShequnInvite = false;
	/**
	 * Latest 51006 reply, kept so that each 51007 reply can be matched against its open_org.
	 */
	private BusinessAddSilenceOfficial silenceOfficial;
	
	/**
	 * Static FIFO of action codes that handler consumes: 1 opens a circle, 2 opens a business
	 * community page. The constructor replaces it with a new list, and a guide-dialog link click
	 * empties it.
	 */
	private static ArrayList<Integer> pendingActions;
	private Context context;
	private boolean visitAllowed;
	/**
	 * DialogDismissListener reads this to record when the guide dialog was closed.
	 */
	protected PreferenceUtils prefs = PreferenceUtils.getInstance();
	
	/**
	 * Tried in this order when scanning the clipboard; the first delimiter that encloses a
	 * 10-character code wins.
	 */
	public static final String[] delimiters = { "\u00a5", "~", "!", "@", "#", "$", "%", "^", "&", "*" };
	
	private SetPasswordGuideDialog setPasswordDialog;
	/**
	 * Values from the last 42001 reply; updateGuideText picks the dialog text from them.
	 */
	private int isSetPwd;
	private int isBindMobile;
	
	/**
	 * Set when the clipboard held a code. It blocks the visit prompt, and reset clears it.
	 */
	private boolean hasInviteLink = false;
	/**
	 * Makes promptVisitPermission launch the login screen at most once until reset.
	 */
	private boolean visitPromptShown;
	private boolean inviteFlagPending = false;
	
	private int highlightColor = Color.parseColor("#2C67D9");
	
	/**
	 * Invite details shared by the 51003 reply, applyFriendInfo, showPendingCommunity and handler;
	 * each readClipboardInvite replaces it with a fresh object.
	 */
	private FlowState flowState;
	
	private static final SecureRandom TRADE_PASSWORD_RANDOM = new SecureRandom();
	
	/**
	 * Private, so getInstance is the only way to build it.
	 */
	private PullNewManager(Context context) {
		this.context = context;
		pendingActions = new ArrayList<Integer>();
		initThemeColor();
	}

	/**
	 * Double-checked locking. Later calls ignore their context and return the instance built from
	 * the first one.
	 */
	public final static PullNewManager getInstance(Context context) {
		if (instance == null) {
			synchronized (PullNewManager.class) {
				if (instance == null) {
					instance = new PullNewManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the singleton so that calls can be chained.
	 */
	public final PullNewManager setVisitAllowed(boolean visitAllowed) {
		this.visitAllowed = visitAllowed;
		return instance;
	}

	/**
	 * Lets the next readClipboardInvite start over: the clipboard no longer holds the code, and
	 * the visit prompt may show again.
	 */
	public final void reset() {
		clearClipboard();
		visitPromptShown = false;
		hasInviteLink = false;
	}
	
	/**
	 * True only when the stored status is explicitly false, which the 51003 and 51004 error
	 * branches write; a missing value counts as on.
	 */
	public static boolean isLaxinOff() {
		return !PreferenceUtils.getBoolean("action_laxin_status", true);
	}

	@SuppressWarnings("deprecation")
	public final void readClipboardInvite() {
		// Each read starts a fresh flowState, dropping details from any earlier invite.
		flowState = new FlowState();
		String clipString = null;
		try {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = cmb.getPrimaryClip();
			if (clip != null) {
				// Only the first clip item is read. An item without text throws at the next line,
				// and the catch then clears inviteCode.
				ClipData.Item item = clip.getItemAt(0);
				if (item != null) {
					String canstring = item.getText().toString();
					if (!TextUtils.isEmpty(canstring)) {
						// Example: "xx#ABCDEFGHIJ#yy" has '#' at 2 and 13, and 13 - 2 - 1 = 10, so
						// the code is ABCDEFGHIJ. The outermost pair of a delimiter is used, and
						// lastIndex > firstIndex requires at least two occurrences.
						clipstring: for (String delimiter : delimiters) {
							int firstIndex = canstring.indexOf(delimiter);
							int lastIndex = canstring.lastIndexOf(delimiter);
							if (firstIndex != -1 && lastIndex != -1 && lastIndex > firstIndex && lastIndex - firstIndex - 1 == 10) {
								clipString = canstring.substring(firstIndex + 1, lastIndex);
								Log.d(tag, "readClipData firstIndex:" + firstIndex + ",lastIndex:" + lastIndex);
								Log.d(tag, "readClipData substring:" + clipString);
								break clipstring;
							}
						}
					}
				}
			}
			// This assignment only happens when no exception is thrown. If the clipboard read
			// fails, inviteCode is cleared in the catch block.
			inviteCode = clipString;
		} catch (Exception e) {
			Log.e(tag, "read past fail:" + e.toString());
			inviteCode = null;
		}
		// No match and a failed read both leave inviteCode null, so hasInviteLink is false in
		// either case.
		hasInviteLink = TextUtils.isEmpty(inviteCode) ? false : true;
		if (hasInviteLink) {
			// Marks the invite flow as on; the 51003 or 51004 error branches can turn it off
			// again.
			PreferenceUtils.put("action_laxin_status", true);
			Log.d(tag, "\u83b7\u53d6\u9080\u8bf7\u4eba\u4fe1\u606f");
			// The reply is handled in the 51003 branch of onHttpResponse, or in onHttpError on
			// failure.
			InviterInfoRequest request = new InviterInfoRequest(51003, this);
			request.setParams(inviteCode);
			NetworkUtils.getInstance().enqueue(request);
			NetworkUtils.getInstance().register(this);
		} else {
			// Without a code, the user may have to log in before visiting.
			promptVisitPermission();
		}
	}
	
	/**
	 * Acts only once until reset, only without an invite code and only for a logged-out user. A
	 * resource value of "0" turns visiting off and opens the login screen; any other value allows
	 * visiting and leaves visitPromptShown false.
	 */
	public final void promptVisitPermission() {
		if (!visitPromptShown && !hasInviteLink && !ActivityNavigator.isLogin()) {
			final String visitCode = context.getResources().getString(R.string.allowVisit);
			visitAllowed = !TextUtils.equals("0", visitCode);
			if (!visitAllowed) {
				LoginLauncher.startLogin(context, true);
				visitPromptShown = true;
			}
		}
	}

	public static void createAutoAccount(ApiCallback response) {
		Log.d("PullNewManager", "\u81ea\u52a8\u521b\u5efa\u8d26\u6237");
		AutoAccountRequest request = new AutoAccountRequest(51001, response);
		// The current time in milliseconds is the only parameter sent.
		request.setParams(String.valueOf(System.currentTimeMillis()));
		NetworkUtils.getInstance().enqueue(request);
	}
	
	public static void addFriend(String org_alias, String friendid, ApiCallback response) {
		Log.d("PullNewManager", "\u6dfb\u52a0\u597d\u53cb org_alias\uff1a" + org_alias + "\uff0cfriendid\uff1a" + friendid);
		AddFriendRequest request = new AddFriendRequest(51002, response);
		// The logged-in user's id is sent between the community alias and the friend id.
		request.setParams(org_alias, UserManager.getInstance().getUserId(), friendid);
		NetworkUtils.getInstance().enqueue(request);
	}

	public final void createRelation(InviteInfo info, ApiCallback response) {
		Log.d("PullNewManager", "\u5efa\u7acb\u5173\u7cfb\u94fe");
		CreateRelationRequest request = new CreateRelationRequest(51004, response);
		// Uses the context kept by the singleton, not one from the caller.
		request.setParams(context, info);
		NetworkUtils.getInstance().enqueue(request);
	}
	
	public static void registerByPhone(String phone, String verifyCode, String userName, ApiCallback response){
		PhoneRegisterRequest request = new PhoneRegisterRequest(51008, response);
		request.setParams(phone, verifyCode, userName);
		NetworkUtils.getInstance().enqueue(request);
	}
	
	/**
	 * Invite code from the last clipboard read; null when nothing matched or the read failed.
	 */
	private String inviteCode = null;
	
	/**
	 * Link span drawn in highlightColor with no underline. Its own click does nothing, so the
	 * dialog's spans override onClick.
	 */
	public class NoUnderlineLinkSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(highlightColor);
			ds.setUnderlineText(false);
		}
		@Override
		public void onClick(View widget) {
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the manager.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message that arrives with nothing queued is ignored.
			if (pendingActions == null || pendingActions.isEmpty()) {
				return;
			}
			// One message consumes one action, oldest first.
			int action = pendingActions.remove(0);
			switch (action) {
				case 1:
					// context must be an Activity here, or the cast fails.
					CircleNavigator.openCircle((Activity) context, flowState.getCommunity_Alias(), "");
					break;
				case 2:
					// Passes the coin data that applyFriendInfo copied into flowState.
					BusinessCommunityActivity.invoke(context, "", flowState.getCommunity_Icon(), flowState.getCommunity_Name(), flowState.getCommunity_Alias(), flowState.getCoin_name(), flowState.getCoin_num(), "1");
					break;
			}
		}
	};
	
	private void clearClipboard() {
		Log.d("PullNewManager", "\u6e05\u9664\u7c98\u8d34\u7248");
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Writes whitespace instead of emptying the clipboard, so the next readClipboardInvite
		// finds no delimiter pair and no code.
		ClipData clipData = ClipData.newPlainText(null, "      ");
		clipboard.setPrimaryClip(clipData);
	}
	
	@Override
	public void onHttpResponse(HttpResponse request) {
		int mId = request.getRequestId();
		// As an observer this hears every request: only the envelope replies are read here.
		JsonResponse response = request.getResult() instanceof JsonResponse ? (JsonResponse) request.getResult() : null;
		switch (mId) {
		case 668:
			// Stores the raw data of reply 668 under the third-login list key.
			String mUserInfoJsonString = ((JsonResponse) request.getResult()).data.toString();
			PreferenceUtils.getInstance().put("action_third_login_list", mUserInfoJsonString);
			break;
		case 42001: 
			JsonObject security = response.getBody();
			isSetPwd = security.get("isSetPwd").getAsInt();
			isBindMobile = security.get("isBindMobile").getAsInt();
			// Once both are set, the stored flag stops requestSecurityStatus from asking again.
			if (isSetPwd == 1 && isBindMobile == 1) {
				PreferenceUtils.put("action_show_set_password_phone", true);
			} else {
				boolean showPropt = PreferenceUtils.getBoolean("action_show_set_password_phone", false);
				if (!showPropt) {
					long timeTipOff = PreferenceUtils.getLong("action_show_set_password_phone_last_time", 0L);
					long timeFirstOff = PreferenceUtils.getLong("action_show_set_password_phone_first_time", 0L);
					if (timeFirstOff == 0L) {
						// The first reply that could prompt starts the 8-day window.
						timeFirstOff = System.currentTimeMillis();
						PreferenceUtils.put("action_show_set_password_phone_first_time", timeFirstOff);
					}
					Calendar c = Calendar.getInstance();
					long time = System.currentTimeMillis();
					c.setTime(new Date(time));
					int hour = c.get(Calendar.HOUR_OF_DAY);
					int minute = c.get(Calendar.MINUTE);
					int second = c.get(Calendar.SECOND);
					int millis = c.get(Calendar.MILLISECOND);
					// Builds the milliseconds elapsed since local midnight: at 09:30:00.000 this
					// gives (9*60+30)*60*1000 = 34,200,000.
					minute = hour * 60 + minute;
					second = minute * 60 + second;
					millis = second * 1000 + millis;
					boolean newday = false;
					// True when the last dismissal came before today's midnight. If the dialog was
					// dismissed at 23:00 yesterday and it is now 09:30, the gap of 37,800,000
					// exceeds 34,200,000; if it was dismissed at 08:00 today, the gap of 5,400,000
					// does not. A stored time of 0 always counts as a new day.
					if (time - timeTipOff > millis) {
						newday = true;
					}
					boolean inSevenDay = false;//和第一次提示比
					// 3600 * 1000 * 24 * 8 = 691,200,000 ms, which is eight days and still fits in
					// an int. Past that point the flag is set, so prompts and security requests
					// stop until resetSetPasswordPrompt clears it.
					if (System.currentTimeMillis() - timeFirstOff < 3600 * 1000 * 24 * 8) {
						inSevenDay = true;
					} else {
						PreferenceUtils.put("action_show_set_password_phone", true);
						inSevenDay = false;
					}
					Log.e(tag, "newday" + newday + "inSevenDay" + inSevenDay);
					if (timeFirstOff != 0 && newday && inSevenDay) {
						// The dialog is built once and reused for later prompts.
						if (setPasswordDialog == null) {
							setPasswordDialog = new SetPasswordGuideDialog(context);
							setPasswordDialog.setCanceledOnTouchOutside(false);
						}
						// The listener records the dismissal time that the new-day check reads.
						setPasswordDialog.setOnDismissListener(new DialogDismissListener(this));
						setPasswordDialog.show();
						// Must follow show(), because the dialog's views are bound in onCreate,
						// which runs on the first show, and updateGuideText dereferences them.
						setPasswordDialog.updateGuideText();
					}
				}
			}
			break;
		case 51003:
			try {
				JsonObject jsonObject = response.getBody();
				Log.d(tag, "\u83b7\u53d6\u9080\u8bf7\u4eba\u4fe1\u606f\u6210\u529f:" + jsonObject.toString());
				// Any failure in parsing or in the steps below is swallowed by the empty catch,
				// and then nothing opens.
				final InviteInfo info = new Gson().fromJson(jsonObject, InviteInfo.class);
				// 当前用户已登录，且非本人
				if (ActivityNavigator.isLogin()) {
					String userid = UserManager.getInstance().getUserId();
					if (userid != null) {
						// An inviter opening their own code resets the flow and leaves the switch
						// without opening anything.
						if (userid.equals(info.getUserid())) {
							reset();
							break;
						}
					}
				}
				flowState.setInvited_Name(info.getUsername());
				flowState.setInvited_Icon(info.getUser_image());
				flowState.setCommunity_Icon(info.getLogo_url());
				flowState.setCommunity_Name(info.getOrganization());
				flowState.setCommunity_Alias(info.getOrg_alias());
				// A value of 1 marks a community invite; any other value does not.
				isShequnInvite = info.getShequn_invite() == 1;
				Intent intent =new Intent(context,PullNewActivity.class);
				// The parsed InviteInfo travels to PullNewActivity as an intent extra.
				intent.putExtra("inviteInfo", info);
				context.startActivity(intent);
			} catch (Exception e) {
			}
			break;

		case 51004:
			try {
				JsonObject jsonObject = response.getBody();
				Log.d(tag, "\u521b\u5efa\u5173\u7cfb\u94fe\u6210\u529f:" + jsonObject.toString());
			} catch (Exception e) {
			}
			break;
		case 51006:
			
			silenceOfficial = new Gson().fromJson(response.getBody(), new TypeToken<BusinessAddSilenceOfficial>() {
			}.getType()); 
			// With is_join 1 and a non-empty org list, one 51007 join request is sent for each
			// non-blank alias; otherwise open_org may be opened directly.
			if (silenceOfficial.getIs_join() == 1 && silenceOfficial.getJoin_org() != null && silenceOfficial.getJoin_org().size() > 0) {
				for (String orgs : silenceOfficial.getJoin_org()) {
					if (!TextUtils.isEmpty(orgs)) {
						JoinVipRequest joinVipRequest = new JoinVipRequest(51007, this);
						joinVipRequest.fillJoinVipParams(orgs, UserManager.getInstance().getUserId(), "1", "0");
						NetworkUtils.getInstance().enqueue(joinVipRequest);
					} 
				}
			} else {
				// Opening directly is skipped for a community invite, because showPendingCommunity
				// queues its own action in that case.
				if(silenceOfficial.getIs_open()==1){
					if(!TextUtils.isEmpty(silenceOfficial.getOpen_org())){
						if(!isShequnInvite){
							CircleNavigator.openCircle((Activity)context, silenceOfficial.getOpen_org(),"");
						}
					}
				}
			}
			break;
		case 51007:
			// Several 51007 replies can arrive; only a reply whose org alias equals open_org, with
			// is_open 1, opens the community page.
			if(!isShequnInvite){
				BusinessVipJoinBean beanJoin = new Gson().fromJson(response.getBody(), new TypeToken<BusinessVipJoinBean>() {
				}.getType());
				if(silenceOfficial!=null){
					if (!TextUtils.isEmpty(silenceOfficial.getOpen_org()) && silenceOfficial.getOpen_org().equals(beanJoin.getOrg_alias())) {
						if (silenceOfficial.getIs_open() == 1) {
							BusinessCommunityActivity.invoke(context, "", beanJoin.getOrg_logo(), beanJoin.getOrg_name(), silenceOfficial.getOpen_org(), beanJoin.getCoin_name(), beanJoin.getCoin_num(), beanJoin.getJoin_type());
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onHttpError(HttpResponse request) {
		int mId = request.getRequestId();
		switch (mId) {
		// A failure to fetch the inviter or to create the relation turns the invite flow off,
		// which isLaxinOff then reports.
		case 51003:
			Log.d(tag, "\u83b7\u53d6\u9080\u8bf7\u4eba\u4fe1\u606f\u5931\u8d25");
			PreferenceUtils.put("action_laxin_status", false);
			break;
		case 51004:
			Log.d(tag, "\u5efa\u7acb\u5173\u7cfb\u94fe\u5931\u8d25");
			PreferenceUtils.put("action_laxin_status", false);
			break;
		}
	}

	@Override
	public void onHttpStart(HttpResponse request) {
	}

	public void loginSuccess(User mUserInfo) {
		// Session fields go into preferences before the user is saved, and openid and the refresh
		// token are also kept under the invite-flow keys.
		PreferenceUtils.put("super_star_id", mUserInfo.getInviterType());
		mUserInfo.userType_$eq("1");
		PreferenceUtils.put("CenterUserId", mUserInfo.getCenterUserId());
		PreferenceUtils.put("openid", mUserInfo.getOpenid());
		PreferenceUtils.put("refreshToken", mUserInfo.getRefreshToken());
		// 添加laxin refreshToken
		PreferenceUtils.put("laxinRefreshToken", mUserInfo.getRefreshToken());
		PreferenceUtils.put("laxinOpenId", mUserInfo.getOpenid());
		Log.i("Tuita", "loginSuccess:" + mUserInfo);
		Log.i("laxinRefreshToken", "loginSuccess");
		// saveUser must run before the refresh-time reset further down, which reads the saved user
		// id.
		UserManager.getInstance().saveUser(mUserInfo);
		PreferenceUtils.put("user_update", true);
		// Request 111 carries the new token and reports back to this manager.
		new RequestHelper(context).requestWithToken(111, mUserInfo.token(), this);

		LiveLauncher.getInstance();
		// Initialises the live module with the kept context, then logs in with the user's id, name
		// and image.
		LiveLauncher.init(context);
		LiveLauncher.getInstance();
		LiveLauncher.login("" + mUserInfo.userId(), mUserInfo.name(), mUserInfo.image());
		// The refresh-time reset that follows parses the stored user id as a long, so the id must
		// be numeric.
		MySelfInfo.getInstance().setId("" + mUserInfo.userId());

		// 重置圈子列表刷新时间
		CacheStore.getInstance().put(Long.parseLong(UserManager.getInstance().getUserId()), "community_last_refresh_time", 1L);

		// Both the user name and the generated password pass through Encoder before they are
		// stored.
		PreferenceUtils.put("ydy_trade_username", Encoder.encode(mUserInfo.userName()));
		PreferenceUtils.put("ydy_trade_password", Encoder.encode(randomTradePassword()));//网店密码为随机生成   而不是用户名

		PreferenceUtils.put("first_msg_login_flag", false);

		// Request 10001 is enqueued with this manager as its callback.
		LoginRequest loginreq = new LoginRequest(10001, this);
		loginreq.setParams();
		NetworkUtils.getInstance().enqueue(loginreq);

		//通知首页webview登陆成功
		Intent homeintent = new Intent("com.updatehomeWebview");
		context.sendBroadcast(homeintent);

		if (AppUtils.isDisanfangwuliu()) {
			//通知第三方物流登陆
			Intent yuntongIntent =  new Intent("action_flush_yuntong_home_data");
			context.sendBroadcast(yuntongIntent);
		}

		if (AppUtils.isRalvito()) {
			// Needs context to be an Activity; the result callback ignores the outcome.
			new PostLoginTask((Activity)context, new PostLoginTask.Callback() {
				@Override
				public void onResult(boolean success) {
				}
			}).run();
		}
	}

	public final void showPendingCommunity() {
		// Clears the clipboard first, so the same invite code is not picked up again.
		clearClipboard();
		JoinOfficialRequest joinOfficialRequest = new JoinOfficialRequest(51006, this);
		// The app's English name serves as the org alias for the 51006 request.
		joinOfficialRequest.fillOrgAlias(AppUtils.getAppEnglishName());
		NetworkUtils.getInstance().enqueue(joinOfficialRequest);
		// A free community queues action 2 and a paid one action 1. Any other type queues nothing,
		// and handler then ignores the message.
		if(isShequnInvite){
			if (TextUtils.equals("free", flowState.getCommunityType())) {
				pendingActions.add(2);
			} else if (TextUtils.equals("pay", flowState.getCommunityType())) {
				pendingActions.add(1);
			}
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Copies coin details only when the friend already has an org and a positive coin count. The
	 * community type becomes "free" for is_payorg 0 and "pay" for any other value. A null bean
	 * changes nothing, and flowState must already exist.
	 */
	public final void applyFriendInfo(AddFriendInfo bean) {
		if (bean != null) {
			if (bean.getHad_org() == 1 && bean.getCoin_num() > 0) {
				flowState.setCoin_logo(bean.getCoin_logo());
				flowState.setCoin_name(bean.getCoin_name());
				flowState.setCoin_num(bean.getCoin_num());
				flowState.setOrg_name(bean.getOrg_name());
			}
			if (bean.getIs_payorg() == 0) {
				flowState.setCommunityType("free");
			} else {
				flowState.setCommunityType("pay");
			}
		}
	}

	/**
	 * Skips the request once the prompt has been turned off by an earlier reply, the eight-day
	 * limit or the dialog checkbox.
	 */
	public final void requestSecurityStatus() {
		boolean showPrompt = PreferenceUtils.getBoolean("action_show_set_password_phone", false);
		if (!showPrompt) {
			SecurityInfoRequest request = new SecurityInfoRequest(42001, this);
			request.setParams();
			NetworkUtils.getInstance().enqueue(request);
		}
	}

	/**
	 * Guide dialog that points the user to set a password or bind a phone number; its links open
	 * web pages.
	 */
	public final class SetPasswordGuideDialog extends Dialog implements android.view.View.OnClickListener {
		private Context dialogContext;
		private CheckBox notShowAgainBox;
		private TextView contentView1;
		private TextView contentView2;
		private TextView contentView3;
		private TextView cancelView;
		/**
		 * Each link opens its page, drops any queued community actions and closes the dialog.
		 */
		private NoUnderlineLinkSpan bindMobileSpan = new NoUnderlineLinkSpan() {
			@Override
			public void onClick(View widget) {
				String url = UrlConfig.getCommonRegister() + "SecurityCenter/BuildMobile";
				ActivityNavigator.openWebPage(dialogContext, url, "interactWeb", new HashMap<String, String>());
				pendingActions.clear();
				dismiss();
			};
		};

		private NoUnderlineLinkSpan setPasswordSpan = new NoUnderlineLinkSpan() {
			@Override
			public void onClick(View widget) {
				String url = UrlConfig.getCommonRegister() + "SecurityCenter/setPassword";
				ActivityNavigator.openWebPage(dialogContext, url, "interactWeb", new HashMap<String, String>());
				pendingActions.clear();
				dismiss();
			};
		};

		/**
		 * Keeps the context that link pages are opened from.
		 */
		public SetPasswordGuideDialog(Context context) {
			super(context, R.style.common_dialog_style);
			dialogContext = context;
		}

		/**
		 * Picks the text from the last 42001 values. When both are 0, the third line shows two
		 * links; when only one is 0, the second line shows a single link. Other combinations leave
		 * the text unchanged. The span ranges are character offsets into the appended text and
		 * must change along with it.
		 */
		public void updateGuideText() {
			if (isSetPwd == 0 && isBindMobile == 0) {
				contentView3.setVisibility(View.VISIBLE);
				SpannableStringBuilder styledText = new SpannableStringBuilder();
				styledText.append("\u3010\u8bbe\u7f6e\u5bc6\u7801\u3011\u53ca\u3010\u7ed1\u5b9a\u624b\u673a\u53f7\u3011");
				styledText.setSpan(setPasswordSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(bindMobileSpan, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentView3.setMovementMethod(LinkMovementMethod.getInstance());
				contentView3.setText(styledText);
			}
			if (isSetPwd == 0 && isBindMobile == 1) {
				contentView3.setVisibility(View.GONE);
				SpannableStringBuilder styledText1 = new SpannableStringBuilder();
				styledText1.append("\u5904\u7f6e\uff1a\u3010\u8bbe\u7f6e\u5bc6\u7801\u3011");
				styledText1.setSpan(setPasswordSpan, 3, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentView2.setMovementMethod(LinkMovementMethod.getInstance());
				contentView2.setText(styledText1);
			}
			if (isSetPwd == 1 && isBindMobile == 0) {
				contentView3.setVisibility(View.GONE);
				SpannableStringBuilder styledText2 = new SpannableStringBuilder();
				styledText2.append("\u5904\u7f6e\uff1a\u3010\u7ed1\u5b9a\u624b\u673a\u53f7\u3011");
				styledText2.setSpan(bindMobileSpan, 3, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentView2.setMovementMethod(LinkMovementMethod.getInstance());
				contentView2.setText(styledText2);
			}
		}

		/**
		 * Views are bound only here, which happens on the first show.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.priritor_main_user_guide_set_dialog);
			notShowAgainBox = (CheckBox) findViewById(R.id.cb_not_show_again);
			contentView1 = (TextView) findViewById(R.id.tv_content_1);
			contentView2 = (TextView) findViewById(R.id.tv_content_2);
			contentView3 = (TextView) findViewById(R.id.tv_content_3);
			cancelView = (TextView) findViewById(R.id.tv_cancel);
			cancelView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				// A checked box stops future prompts. Either way, dismiss triggers
				// DialogDismissListener, which records the time.
				if (notShowAgainBox.isChecked()) {
					prefs.put("action_show_set_password_phone", true);
				}
				dismiss();
				break;
			}
		}
	}

	/**
	 * Clears the stop flag and both timestamps, so the next prompting reply starts a new eight-day
	 * window; prefs is refilled if it is null.
	 */
	public final void resetSetPasswordPrompt() {
		if (prefs == null) {
			prefs = PreferenceUtils.getInstance();
		}
		prefs.put("action_show_set_password_phone", false);
		prefs.put("action_show_set_password_phone_last_time", 0L);
		prefs.put("action_show_set_password_phone_first_time", 0L);
	}
	
	/**
	 * A white background, or the bottom-background flag, selects the selected-text colour, with a
	 * fixed fallback when that is also white; otherwise the background colour is used.
	 */
	public static void initThemeColor() {
		int bottom_color = (Integer) ObjectUtils.parseColorValues(ResUtils.getString(R.string.YdyptTitleOrTabbarBackColor)).get(1);
		int bottom_text_select = (Integer) ObjectUtils.parseColorValues(ResUtils.getString(R.string.ydyptTabbarTitleSelectColor)).get(1);
		boolean BOTTOMBGSTATUS = Boolean.parseBoolean(ResUtils.getString(R.string.home_bottom_bg_status));
		String bgColor = colorToHex(bottom_color);
		String textselect = colorToHex(bottom_text_select);
		if ("#ffffff".equals(bgColor) || "#FFFFFF".equals(bgColor) || BOTTOMBGSTATUS) {
			if ("#ffffff".equals(textselect) || "#FFFFFF".equals(textselect)) {
				String color = "#3F51B5";
				// Parses each hex pair: 3F, 51 and B5 give 63, 81 and 181, drawn fully opaque.
				int red = Integer.parseInt(color.substring(1, 3), 16);
				int green = Integer.parseInt(color.substring(3, 5), 16);
				int blue = Integer.parseInt(color.substring(5, 7), 16);
				themeColor = Color.argb(255, red, green, blue);
			} else {
				themeColor = bottom_text_select;
			}
		} else {
			themeColor = bottom_color;
		}
	}
	
	/**
	 * Thirteen decimal digits, each from 0 to 9; a leading zero is kept because the result is a
	 * string.
	 */
	private static String randomTradePassword() {
		StringBuilder sb = new StringBuilder(13);
		for (int i = 0; i < 13; i++) {
			sb.append(TRADE_PASSWORD_RANDOM.nextInt(10));
		}
		return sb.toString();
	}
	
	/**
	 * Lower-case hex with no zero padding and no alpha. White gives "#ffffff", but a channel below
	 * 16 gives one digit, so (10, 255, 255) gives "#affff".
	 */
	private static String colorToHex(int color) {
		StringBuffer sb = new StringBuffer();
		sb.append("#");
		sb.append(Integer.toHexString(Color.red(color)));
		sb.append(Integer.toHexString(Color.green(color)));
		sb.append(Integer.toHexString(Color.blue(color)));
		return sb.toString();
	}
}
