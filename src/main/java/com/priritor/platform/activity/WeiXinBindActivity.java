/*
 * Shows whether the logged-in account is bound to a WeChat account, and binds or unbinds it. On
 * creation it registers a local broadcast receiver and sends a status check. Tapping the button
 * while unbound starts WeChat authorization. The authorization result arrives as a broadcast,
 * whose unionid is sent as a bind request. Tapping while bound sends an unbind request. All three
 * requests share request id 2029, so the response handler uses the current bindState to tell which
 * operation answered.
 */
package com.priritor.platform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.net.BindWeixinRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import com.priritor.platform.module.BindWeixinStatus;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaipingshan.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.WeiXinUserInfo;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.WxAuthHelper;

import login.LoginRedirector;

/**
 * 微信绑定设置activity
 */
public class WeiXinBindActivity extends RightSwipeActivity implements View.OnClickListener {
    //绑定状态未绑定
    private static int STATE_UNBOUND = 1;
    //绑定状态已经绑定
    private static int STATE_BOUND = 2;
    //绑定状态正在检测
    private static int STATE_CHECKING = 3;
    /**
     * Bound in onCreate, so they are null until then.
     */
    TextView titleText, priritorNameText, weixinNameText;
    Button bindButton;
    // 是否已绑定,若绑定此值表示第三方微信绑定列表中微信用户的唯一标识
    private String thirdUid;
    private CustomProgressDialog progressDialog;
    //当前的绑定状态，初始为正在检测
    private int bindState = STATE_CHECKING;
    /**
     * updateBindState posts its UI changes through this handler, which is created with the
     * activity.
     */
    private Handler handler = new Handler();

    /**
     * Starts this screen from any Context; it takes no extras, since all state is loaded from the
     * server on creation.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, WeiXinBindActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixinbind_activity);
        titleText = (TextView) findViewById(R.id.activity_bar_title);
        titleText.setText("微信账号绑定");
        priritorNameText = (TextView) findViewById(R.id.priritorNameTv);
        weixinNameText = (TextView) findViewById(R.id.weixinNameTv);
        priritorNameText.setText(UserManager.getInstance().getUserName());
        bindButton = (Button) findViewById(R.id.bindWeixinBtn);
        bindButton.setOnClickListener(this);
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach BindResultReceiver, which expects them to carry a
        // WeiXinUserInfo extra.
        filter.addAction("com.veldania.login.wxlogin");
        bindResultReceiver = new BindResultReceiver();
        // The receiver is registered before the status check is sent and stays registered until
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(bindResultReceiver, filter);
        // 打开时，先获取当前账号是否绑定微信，默认绑定状态正在检测
        sendBindRequest(STATE_CHECKING);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindWeixinBtn:
                // While bindState is still STATE_CHECKING, taps do nothing.
                if (bindState == STATE_UNBOUND) {
                    final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, LoginRedirector.WEIXIN_APP_ID, true);
                    iwxapi.registerApp(LoginRedirector.WEIXIN_APP_ID);
                    if (!iwxapi.isWXAppInstalled()) {
                        ToastUtil.makeText(this, "登录失败,您还没有安装微信!", Toast.LENGTH_LONG);
                        ToastUtil.show();
                    } else {
                        WxAuthHelper.setAuthType(3);
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "get_simple_userinfo";
                        // The WeChat app handles the request; the result comes back through the
                        // local broadcast, not through this method.
                        iwxapi.sendReq(req);
                    }

                }else if (bindState == STATE_BOUND) {
                    // STATE_BOUND equals 2, so this is sent as optType 2 (unbind), using the
                    // thirdUid stored by updateBindState.
                    sendBindRequest(STATE_BOUND);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bindResultReceiver);
    }

    /**
     * Created in onCreate; onDestroy relies on it to unregister the same instance.
     */
    private BindResultReceiver bindResultReceiver = null;

    private final class BindResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, Intent intent) {
            // Intents without extras are ignored, and no request or dialog is started.
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // The dialog opened here is dismissed when response or error id 2029 comes back.
            progressDialog.setMessage(context.getResources().
                    getString(R.string.loginActivity_pd_message));
            progressDialog.show();
            final WeiXinUserInfo weiXinUserInfo = (WeiXinUserInfo) bundle.
                    getSerializable("weiXinUserInfo");
            // 绑定请求
            thirdUid = weiXinUserInfo.getUnionid();
            // bindState is still STATE_UNBOUND here, so optType is 1 (bind), and onHttpResponse
            // reads the reply as a bind result.
            sendBindRequest(STATE_UNBOUND);
        }
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        super.onHttpResponse(request);
        switch (request.getRequestId()) {
            // Covers check, bind and unbind, because sendBindRequest always uses this id.
            case 2029:
                // The dialog is only shown for the broadcast-triggered bind, so for the check and
                // unbind replies this dismiss has no visible effect.
                progressDialog.dismiss();
                // 若绑定状态为未绑定则发出的是绑定请求,收到返回
                if (bindState == STATE_UNBOUND) {
                    ToastUtil.show(context, "绑定成功");
                    bindButton.setText("已绑定");
                    bindButton.setBackgroundResource(R.drawable.unbindweixin);
                    // The state is switched at once; updateBindState may later fill in thirdUid
                    // and the nickname from the returned status.
                    bindState = STATE_BOUND;
                    BindWeixinStatus bindStatus = (BindWeixinStatus) request.getResult();
                    if (bindStatus != null) {
                        updateBindState(bindStatus);
                    }
                } else if (bindState == STATE_BOUND) {
                    ToastUtil.show(context, "成功解除绑定");
                    bindButton.setText("绑定微信号");
                    bindButton.setBackgroundResource(R.drawable.bindwexin);
                    // thirdUid keeps its old value, and the next bind overwrites it from the
                    // broadcast.
                    bindState = STATE_UNBOUND;
                    // 将第三方微信名称设置为初始值微信
                    weixinNameText.setText("微信");
                } else if (bindState == STATE_CHECKING) {
                    // 打开时，获取当前账号是否绑定微信的返回结果
                    BindWeixinStatus bindStatus = (BindWeixinStatus) request.getResult();
                    // A non-null status moves the state to bound or unbound inside
                    // updateBindState's posted Runnable, not immediately.
                    if (bindStatus != null) {
                        updateBindState(bindStatus);
                    } else {
                        // 为空时则解析没成功,将绑定状态设为未绑定
                        bindState = STATE_UNBOUND;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads isthirdbind from the status and sets the button, state and nickname to match. For
     * example, isthirdbind 1 gives "已绑定" and STATE_BOUND, while 0 or a missing info gives
     * STATE_UNBOUND. Because the update is posted, bindState changes after this method returns.
     */
    private void updateBindState(final BindWeixinStatus bindStatus) {
        if (bindStatus != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BindWeixinStatus.BindInfo bindInfo = bindStatus.getInfo();
                    // 先判断是否绑定,1表示已绑定
                    if (bindInfo != null && bindInfo.getIsthirdbind() == 1) {
                        thirdUid = bindInfo.getThirdUid();
                        bindButton.setText("已绑定");
                        bindButton.setBackgroundResource(R.drawable.unbindweixin);
                        bindState = STATE_BOUND;
                        weixinNameText.setText(bindInfo.getNickName());
                    } else {
                        bindButton.setText("绑定微信号");
                        bindButton.setBackgroundResource(R.drawable.bindwexin);
                        bindState = STATE_UNBOUND;
                    }
                }
            });
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {
        super.onHttpError(request);
        switch (request.getRequestId()) {
            case 2029:
                // Only the dialog is closed. bindState is unchanged, so a failed check leaves it
                // at STATE_CHECKING, and the button stays inactive.
                progressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * @param optType 绑定:1;解除绑定:2;或者绑定状态检测：3
     */
    private void sendBindRequest(int optType) {
        // optType is passed straight from the STATE constants, whose values 1, 2 and 3 line up
        // with bind, unbind and check. thirdUid may still be null during the initial check.
        BindWeixinRequest request = new BindWeixinRequest(2029, this);
        request.addBindParams(UserManager.getInstance().getToken(), thirdUid, optType);
        NetworkUtils.getInstance().enqueue(request);
    }
}
