/*
 * Runs a checkout screen that takes an order total from the launching intent and settles it by
 * Alipay, WeChat Pay, the benbi or lianmb coins, or a mix of coins and money. Startup is a chain
 * of server calls: the channel status reply (250006) shows the money channels and requests the
 * pre-generated order (250017), whose first reply fetches pay settings (250014) and activity
 * status (250015). The settings decide payType, makeChannelValue, rates and balances, and then
 * either the fixed deduction list or the editable coin inputs. Submitting asks for H5 pay info
 * (250012), creates an order (250008) or posts coin pay status (250011), and every reply is routed
 * by request id in onHttpResponse, failures in onHttpError. Several values are static and shared
 * beyond one instance (total_fee, rmbAmount, payType, callback_url), so onCreate resets some of
 * them and the static URL helpers read them.
 */
package com.veldania.priritor.payment.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.AntShareOfflinePayActivity;
import com.priritor.special.views.CoinInputPanel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tuita.sdk.AppIdResolver;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.GetPayWayStatus;
import com.veldania.priritor.module.H5PayInfo;
import com.veldania.priritor.module.PayOrderInfo;
import com.veldania.priritor.module.PaySettingInfo;
import com.veldania.priritor.module.PostPayStatusInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.ClickUtil;
import com.veldania.priritor.ydypt.activity.CheckPayActivity;
import com.veldania.priritor.ydypt.activity.SuperChainCheckPayActivity;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.net2.BaseRequest;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.util.AppUtils;

import payrequest.AliPayVerifyRequest;
import payrequest.PayChannelStatusRequest;
import payrequest.PayWayStatusRequest;
import payrequest.CreateOrderRequest;
import payrequest.PayOrderInfoRequest;
import payrequest.ActivityStatusRequest;
import payrequest.PaySettingRequest;
import payrequest.PostPayStatusRequest;
import payrequest.H5PayRequest;
import payrequest.QueryOrderRequest;

import payresult.PayResult;

/**
 * Listens to its own mode rows, coin check boxes, coin inputs and submit button, and overrides
 * onHttpResponse and onHttpError from its base class to receive network results keyed by the
 * request id each request was built with.
 */
public class MixPayNewActivity extends RightSwipeActivity implements View.OnClickListener {
    /**
     * Result code that finish() sets, with the boolean extra "paySuccess", when paySuccess is
     * true.
     */
    public static final int RESULT_CODE_PAY = 10001;
    /**
     * Broadcast action that PayReceiver listens for; in mixed pay its arrival reloads the
     * pre-generated order.
     */
    public static final String ACTION_WX_PAY_FAIL = "WX_PAY_FAIL";
    /**
     * Smallest deduction amount; validateCoinInput turns it into a coin count and rejects input
     * below that count.
     */
    private final float MIN_AMOUNT = 0.01f;
    /**
     * Assigned the newest instance in onCreate.
     */
    public static MixPayNewActivity _instance = null;

    private String outTradeNo;
    private String subject;
    private String body;
    private String imageUrl;
    /**
     * Read from the "PayMoney" extra; a nonzero value replaces total_fee in onCreate, and it is
     * set to total_fee once an order is created.
     */
    private float payMoney;
    /**
     * Order total, shared statically; getFromIntent parses it, onCreate may replace it with
     * payMoney, and every deduction ceiling, the exact-sum check on submit and the single-pay
     * amounts are measured against it.
     */
    public static float total_fee;
    private int payGoodsType;
    private String memberType;
    private String payGoodsId;
    private String liveId;
    public String order_buy_info;
    private String fromAppId;
    private String mallKey;
    private String mallType;
    /**
     * Mall callback address from the intent; when it is set in mall mode with mixed pay,
     * getPayCallBackUrl returns return_url instead of the callback URL.
     */
    public static String mall_callbackurl;
    /**
     * Make-channel value from the settings reply, reset to "2" in onCreate; with "1"
     * submitPayOrder never creates an order, the H5 page is opened for result 201 and onResume
     * queries the order, while with "2" the H5 reply hands a positive rmb amount to
     * submitPayOrder.
     */
    private String makeChannelValue = "2";
    /**
     * Caller's behaviour code; it picks how finish, the order query reply and onActivityResult
     * leave the screen, and it is sent with the H5 and coin status requests.
     */
    private int behaviorType;
    private int vipType;
    private String activityId;
    private String activityName;
    private static int mallPayMode = 0; // 0 表示非商城入口
    private boolean isMallPayMode;
    private String platformAppName;
    private boolean isRechargeCallback;
    public static String callback_url; // 回调地址
    public static String return_url;
    public static String recharge_flower_id; // 回调地址传参
    public static String uuid; // 回调地址传参
    public static String total; // 回调地址传参
    public static String order_id; // 回调地址传参

    /**
     * Money part still due by Alipay or WeChat; static because the static urlAddParam sends it as
     * total_fee. Set from calcRmbRemaining, from the order info in showCoinPanel, and reset to 0
     * in onCreate.
     */
    private static float rmbAmount;

    private static String payType = "2"; // 支付类型 1.混合支付 2.单一方式全额支付

    private float consumeLianmbNum; // 联盟币兑换数量
    private float mallLianmbAmount; // 联盟币兑换金额

    private float consumeBenbiNum; // 本币兑换数量
    private float mallBenbiAmount; // 本币兑换金额

    public String type; // 调起支付的类型
    public static String source; // 调起支付的来源
    /**
     * Read from the intent only in mall mode and passed on in requestPayOrder.
     */
    private int cashDay;

    /**
     * Intent flag; when it is 1, single pay skips the pay-way status request, so that reply never
     * reveals a coin mode row.
     */
    private int coinPay;

    private float lianmbMax; // 商城联盟币最大支持额度
    private float benbiMax;
    private String coinName; // 币名(本币名)
    private float lianmbRatio; // 联盟币最大可抵扣比例
    private float benbiRatio; // 本币最大可抵扣比例
    private float lianmbRate; // 联盟币兑换比例
    private float benbiRate; // 本币兑换比例

    private float lianmbBalance; // 联盟币余额
    private float benbiBalance; // 本币余额
    private float lianmbDeduction;// 联盟币抵扣金额
    private float benbiDeduction;// 本币抵扣金额
    private float lianmbCoinAmount; // 联盟币抵用币数量
    private float benbiCoinAmount; // 本币抵用币数量
    private TextView orderPriceText; // 订单金额
    private TextView coinAmountText; // 实际使用币兑金额
    private LinearLayout rmbPayModule;
    private ImageView wxCheckImage;
    private ImageView alipayCheckImage;
    private RelativeLayout wxModeLayout;
    private RelativeLayout alipayModeLayout;
    private RelativeLayout lianmbModeLayout;
    private RelativeLayout benbiModeLayout;
    private ImageView benbiCheckImage;
    private ImageView lianmbCheckImage;
    private ImageView lianmbIcon;
    private ImageView benbiIcon;
    private TextView lianmbPayButton;
    private TextView benbiPayButton;
    private LinearLayout ecoEditView; // 编辑的币数据
    private TextView lianmbBalanceText; // 联盟币余额
    private TextView benbiBalanceText; // 本币余额
    private EditText lianmbInput; // 联盟币输入框
    private EditText benbiInput; // 本币输入框
    private TextView lianmbDeductionText; // 抵扣信息
    private TextView benbiDeductionText; // 抵扣信息
    private TextView lianmbCheckBox; // 联盟币已选标记
    private TextView benbiCheckBox; // 本币已选标记
    private RelativeLayout lianmbEditLayout;
    private RelativeLayout benbiEditLayout;
    private LinearLayout ecoView; // 未编辑的币数据
    private LinearLayout deductionList; // 抵扣清单
    private TextView actualCoinAmountText; // 实际抵用币数量
    private TextView lianmbAmountText; // 联盟币抵用金额
    private TextView benbiAmountText;
    private TextView benbiDeductionTipText;
    private LinearLayout lianmbListLayout; // 抵扣清单
    private LinearLayout benbiListLayout;
    private TextView paySubmitButton; // 支付按钮
    private boolean isRequestingOrder = false; // 正在请求生成订单

    public static boolean ifOrderFinish; // 支付完成

    private boolean orderCodeOk; // 支付信息预生成订单是否成功
    /**
     * Lets the settings and activity requests go out only on the first pre-generated order reply,
     * since requestOrderInfo is sent again after failed or unpaid payments.
     */
    private boolean settingsRequested;

    private PayReceiver payReceiver;

    /**
     * True while neither Alipay nor WeChat is available; starts true in onCreate and is updated in
     * setWeixinZhifubaoShow. While true, mixed pay computes no rmb remainder.
     */
    private boolean noPayChannel;

    private PayOrderInfo payOrderInfo;
    private boolean waitingH5Pay; // h5支付异步返回
    private boolean queryingOrder; // 正在查询订单
    private boolean payFinishedByH5; // 通过第三方H5完成支付

    private boolean receivedCoinNotice;

    private int payMethod = 0; // 支付方式 1为支付宝支付，2为微信支付，3为联盟币
                               // 4为本币支付

    private boolean wxStatus;
    private boolean aliStatus;
    /**
     * Order string for the Alipay SDK, taken from the raw create-order response; kept in a field
     * so the background payment thread can read it.
     */
    String alipayOrderInfo;
    /**
     * Created for each WeChat order with the app id from the create-order reply.
     */
    private IWXAPI wxApi;
    private ProgressDialog progressDialog;

    /**
     * Read by finish() to return RESULT_CODE_PAY with paySuccess set to true.
     */
    private boolean paySuccess;
    private PayResultDialog payResultDialog;
    /**
     * When set, a 250009 reply clears it and requests H5 pay info once more.
     */
    boolean pendingPayRetry = false;

    /**
     * 点击事件 payMethod: 1 支付宝 2 微信 3 联盟币 4 本币
     */
    @Override
    public void onClick(View v) {
        // Each of the four mode rows checks exactly one image and sets payMethod before
        // calcRmbRemaining; in single pay that call also rewrites the coin fields, so choosing the
        // lianmb row with a total of 100 sets lianmbDeduction to 100 and rmbAmount to 0.
        switch (v.getId()) {
        case R.id.rl_mode_zfb:
            hideKeyboard();
            alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            lianmbCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            benbiCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            payMethod = 1;
            calcRmbRemaining();
            break;
        case R.id.rl_mode_wx:
            hideKeyboard();
            alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            lianmbCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            benbiCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            payMethod = 2;
            calcRmbRemaining();
            break;
        case R.id.rl_mode_lianmengbi:
            hideKeyboard();
            alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            lianmbCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            benbiCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            payMethod = 3;
            calcRmbRemaining();
            break;
        case R.id.rl_mode_benbi:
            hideKeyboard();
            alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            lianmbCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            benbiCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            payMethod = 4;
            calcRmbRemaining();
            break;
        // Tapping either coin input opens CoinInputPanel prefilled with that coin's current count;
        // the chosen text comes back in the listener below.
        case R.id.et_input_benbi:
        case R.id.et_input_lianmengbi:
            String coinAmount = "";
            if (v.getId() == R.id.et_input_benbi) {
                coinAmount = "" + formatCoinValue(benbiCoinAmount);
            } else {
                coinAmount = "" + formatCoinValue(lianmbCoinAmount);
            }
            CoinInputPanel.getInstance().show(MixPayNewActivity.this, coinAmount,
                    new CoinInputPanel.OnInputListener() {
                        @Override
                        public void onClick(String inputText) {
                            // Both inputs share this listener, so v is checked again;
                            // validateCoinInput returns false both when it has already clamped the
                            // value and when the value is below the minimum, and returning here
                            // keeps those values.
                            if (v.getId() == R.id.et_input_benbi) {
                                if (validateCoinInput(inputText, 1)) {
                                    // For benbi the typed count times benbiRate gives the
                                    // deduction, and the count is rebuilt from that deduction at
                                    // three decimals; with rate 0.1 and input 30 the deduction is
                                    // 3.00 and the count stays 30.0.
                                    benbiDeduction = convertToCoin(1, inputText);
                                    benbiCoinAmount = multi("" + convertToRmb(1, benbiDeduction),
                                            "1", 3);
                                    benbiInput.setText("" + formatCoinValue(benbiCoinAmount));
                                } else {
                                    return;
                                }
                            } else if (v.getId() == R.id.et_input_lianmengbi) {
                                if (validateCoinInput(inputText, 2)) {
                                    // For lianmb the count is the input truncated to two decimals,
                                    // so 12.345 becomes 12.34, while the deduction is the input
                                    // times lianmbRate.
                                    lianmbDeduction = convertToCoin(2, inputText);
                                    lianmbCoinAmount = multi(inputText, "1");
                                    lianmbInput.setText("" + formatCoinValue(lianmbCoinAmount));
                                } else {
                                    return;
                                }
                            }

                            // The remainder is only recomputed while a money channel exists;
                            // calcRmbRemaining may also disable the money rows when the coins
                            // cover the total.
                            if (!noPayChannel) {
                                rmbAmount = calcRmbRemaining();
                            }

                            refreshCoinTexts();
                        }
                    });
            break;
        // Unchecking a coin clears its deduction and count, disables its input and hides its
        // deduction row; checking only enables the input, so the amount starts from whatever it
        // holds, 0 after an uncheck. The remainder and all coin texts are rebuilt either way.
        case R.id.tv_cbx_lianmb:
            if (lianmbCheckBox.isSelected()) {
                lianmbCheckBox.setSelected(false);
                lianmbInput.setEnabled(false);
                lianmbListLayout.setVisibility(View.GONE);
                lianmbDeduction = 0;
                lianmbCoinAmount = 0;
            } else {
                lianmbCheckBox.setSelected(true);
                lianmbInput.setEnabled(true);
                lianmbListLayout.setVisibility(View.VISIBLE);
            }
            rmbAmount = calcRmbRemaining();
            refreshCoinTexts();
            break;
        case R.id.tv_cbx_benbi:
            if (benbiCheckBox.isSelected()) {
                benbiCheckBox.setSelected(false);
                benbiInput.setEnabled(false);
                benbiListLayout.setVisibility(View.GONE);
                benbiDeduction = 0;
                benbiCoinAmount = 0;
            } else {
                benbiCheckBox.setSelected(true);
                benbiInput.setEnabled(true);
                benbiListLayout.setVisibility(View.VISIBLE);
            }
            rmbAmount = calcRmbRemaining();
            refreshCoinTexts();
            break;
        // ClickUtil.isFastClick drops repeated taps; waitingH5Pay is cleared so an earlier H5
        // attempt no longer starts an order query on resume.
        case R.id.tv_pay_submit:
            if (ClickUtil.isFastClick()) {
                break;
            }
            waitingH5Pay = false;
            boolean hasC = false;
            // Mixed pay must add up exactly: rmbAmount plus both deductions, summed with
            // two-decimal truncation, must equal total_fee; 50 + 30 + 20 against 100 passes, 50 +
            // 30 + 19.99 does not. The first branch catches a shortfall, the second any other
            // mismatch.
            if ("1".equals(payType)) { // 混合支付
                if (add(rmbAmount, add(benbiDeduction, lianmbDeduction)) < total_fee) {
                    ToastUtil.show(this, "");
                } else if (add(rmbAmount, add(benbiDeduction, lianmbDeduction)) != total_fee) {
                    ToastUtil.show(this, "");
                } else {
                    hasC = true;
                }
            } else {
                hasC = true;
            }
            // Recharge callbacks go straight to submitPayOrder; payType "1" and "2" first ask for
            // H5 pay info, whose reply decides whether submitPayOrder runs; any other payType
            // submits at once.
            if (hasC) {
                hideKeyboard();
                if (isRechargeCallback) {
                    submitPayOrder();
                } else if ("1".equals(payType)) {
                    if (benbiDeduction != 0 || lianmbDeduction != 0) {
                        requestPayOrder();
                    } else {
                        requestPayOrder();
                    }
                } else if ("2".equals(payType)) {
                    requestPayOrder();
                } else {
                    submitPayOrder();
                }

            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onHttpError(HttpResponse _request) {
        // Every failed request dismisses the loading dialog first; the branches then undo the
        // flags that would block a retry, and failures of the order query, order info and settings
        // requests close the screen.
        super.onHttpError(_request);
        progressDialog.dismiss();
        // Failed order creation and coin status requests clear isRequestingOrder so the next tap
        // can submit; the coin status failure also shows the server's msg when there is one.
        if (_request.getRequestId() == 250008) {
            isRequestingOrder = false;
        } else if (_request.getRequestId() == 250011) {
            isRequestingOrder = false;
            JsonResponse response = (JsonResponse) _request.getResult();
            if (response != null && response.json != null && response.json.has("msg")) {
                ToastUtil.show(this, response.json.get("msg").getAsString());
            }
        } else if (_request.getRequestId() == 250016) {
            queryingOrder = false;
            ToastUtil.show(this, "");
            finish();
        } else if (_request.getRequestId() == 250017) {
            ToastUtil.show(this, "");
            finish();
        } else if (_request.getRequestId() == 250017) {
            ToastUtil.show(this, "");
        } else if (_request.getRequestId() == 250015) {
            ToastUtil.show(this, "");
        } else if (_request.getRequestId() == 250013) {
            ToastUtil.show(this, "");
        } else if (_request.getRequestId() == 250012) {
            // A failed H5 pay info request reloads the pre-generated order.
            requestOrderInfo();
            ToastUtil.show(this, "");
        } else if (_request.getRequestId() == 250014) {
            ToastUtil.show(this, "");
            finish();
        } else if (_request.getRequestId() == 250006) {
            ToastUtil.show(this, "");
        }
    }

    /**
     * Runs on the main thread and receives the Alipay SDK result that the background payment
     * thread posts as what = 1.
     */
    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" leads to server-side verification (reply 250005, which closes
                // the screen); "8000" just shows a toast, and any other status in mixed pay
                // reloads the pre-generated order.
                if (TextUtils.equals(resultStatus, "9000")) {
                    AliPayVerifyRequest verifyPayReq = new AliPayVerifyRequest(250005,
                            MixPayNewActivity.this);
                    verifyPayReq.setResult(resultInfo);
                    NetworkUtils.getInstance().enqueue(verifyPayReq);
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(MixPayNewActivity.this, "");
                    } else {
                        if ("1".equals(payType)) {
                            requestOrderInfo();
                        }
                    }
                }
                break;
            }
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_mix_pay_new);
        // Reset because the flag is static and would otherwise carry over from an earlier
        // checkout.
        ifOrderFinish = false;

        // The receiver stays registered for the screen's whole life and is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WX_PAY_FAIL);
        payReceiver = new PayReceiver();
        registerReceiver(payReceiver, filter);

        titleBar = this.findViewById(R.id.checkpay_title);
        TextView view = (TextView) this.findViewById(R.id.activity_bar_title);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        view.setText("");

        TitleBarHelper.applyStyle(titleBar);
        TitleBarHelper.applyTitleStyle(view);

        orderPriceText = (TextView) findViewById(R.id.tv_order_price);

        rmbPayModule = (LinearLayout) findViewById(R.id.ll_rmb_pay_module);
        wxCheckImage = (ImageView) findViewById(R.id.checkpay_rb_wx);
        alipayCheckImage = (ImageView) findViewById(R.id.checkpay_rb_zfb);
        wxModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_wx);
        alipayModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_zfb);
        lianmbModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_lianmengbi);
        benbiModeLayout = (RelativeLayout) findViewById(R.id.rl_mode_benbi);
        benbiCheckImage = (ImageView) findViewById(R.id.checkpay_rb_benbi);
        lianmbCheckImage = (ImageView) findViewById(R.id.checkpay_rb_lianmengbi);
        lianmbIcon = (ImageView) findViewById(R.id.iv_lianmengbi);
        benbiIcon = (ImageView) findViewById(R.id.iv_benbi);
        lianmbPayButton = (TextView) findViewById(R.id.lianmengbi_pay_btn);
        benbiPayButton = (TextView) findViewById(R.id.benbi_pay_btn);

        wxModeLayout.setOnClickListener(this);
        alipayModeLayout.setOnClickListener(this);
        lianmbModeLayout.setOnClickListener(this);
        benbiModeLayout.setOnClickListener(this);
        ecoEditView = (LinearLayout) findViewById(R.id.ll_eco_edit_view);
        lianmbDeductionText = (TextView) ecoEditView.findViewById(R.id.tv_edit_lianmb_deduction_amount);
        lianmbBalanceText = (TextView) ecoEditView.findViewById(R.id.tv_edit_lianmb_balance);
        benbiBalanceText = (TextView) ecoEditView.findViewById(R.id.tv_edit_benbi_balance);
        lianmbInput = (EditText) ecoEditView.findViewById(R.id.et_input_lianmengbi);
        benbiInput = (EditText) ecoEditView.findViewById(R.id.et_input_benbi);
        benbiDeductionText = (TextView) ecoEditView.findViewById(R.id.tv_edit_benbi_deduction_amount);
        benbiCheckBox = (TextView) ecoEditView.findViewById(R.id.tv_cbx_benbi);
        lianmbCheckBox = (TextView) ecoEditView.findViewById(R.id.tv_cbx_lianmb);
        lianmbEditLayout = (RelativeLayout) ecoEditView.findViewById(R.id.rl_edit_lianmengbi);
        benbiEditLayout = (RelativeLayout) ecoEditView.findViewById(R.id.rl_edit_benbi);

        ecoView = (LinearLayout) findViewById(R.id.ll_eco_view);
        deductionList = (LinearLayout) findViewById(R.id.ll_deduction_list);
        actualCoinAmountText = (TextView) deductionList.findViewById(R.id.tv_actual_coin_amount);
        lianmbAmountText = (TextView) deductionList.findViewById(R.id.tv_lianmb_amount);
        benbiAmountText = (TextView) deductionList.findViewById(R.id.tv_benbi_amount);
        benbiDeductionTipText = (TextView) deductionList.findViewById(R.id.tv_tip_benbi_deducation);
        lianmbListLayout = (LinearLayout) deductionList.findViewById(R.id.ll_list_lianmb);
        benbiListLayout = (LinearLayout) deductionList.findViewById(R.id.ll_list_benbi);

        coinAmountText = (TextView) findViewById(R.id.tv_coin_amount);
        paySubmitButton = (TextView) findViewById(R.id.tv_pay_submit);
        paySubmitButton.setOnClickListener(this);
        benbiCheckBox.setOnClickListener(this);
        lianmbCheckBox.setOnClickListener(this);

        benbiInput.setOnClickListener(this);
        lianmbInput.setOnClickListener(this);

        // getFromIntent writes the total into orderPriceText, so it must run after the views are
        // bound.
        getFromIntent();

        // These statics and flags take their single-pay defaults before any server reply; the
        // settings reply later overwrites payType and makeChannelValue, and setWeixinZhifubaoShow
        // updates noPayChannel.
        payType = "2";
        makeChannelValue = "2";
        rmbAmount = 0;
        noPayChannel = true;
        coinName = "";
        lianmbInput.setText("0");
        benbiInput.setText("0");
        refreshCoinAmount();
        lianmbBalanceText.setText(getString(R.string.tip_lianmengbi_balance, "0"));
        benbiBalanceText.setText(getString(R.string.tip_benbi_balance, "0", ""));
        lianmbDeductionText.setText(getString(R.string.tip_deduction_lianmengbi, "0"));
        benbiDeductionText.setText(getString(R.string.tip_deduction_benbi, "", "0"));
        benbiCheckBox.setSelected(false);
        lianmbCheckBox.setSelected(false);
        benbiInput.setEnabled(false);
        lianmbInput.setEnabled(false);
        // Stored preference entries and CheckPayActivity.out_trade_no are cleared here; the
        // success and WeChat-missing paths clear them again.
        PreferenceUtils.clear();
        PreferenceUtils.put("PayMoney", "");
        MixPayNewActivity._instance = this;
        CheckPayActivity.out_trade_no = "";
        PreferenceUtils.clear();
        PreferenceUtils.put("YDYPT_MALL_ORDER", "");
        // An empty type extra forces coinPay to 1, which later skips the pay-way status request in
        // single pay; a missing, null extra does not.
        if ("".equals(type)) {
            coinPay = 1;
        }

        // A callback URL containing Wallet/rechargeCallback marks a recharge: submit goes straight
        // to submitPayOrder and the settings requests are not sent.
        if (callback_url != null && callback_url.contains("Wallet/rechargeCallback")) {
            isRechargeCallback = true;
        }

        // A nonzero PayMoney extra overrides the parsed total.
        if (payMoney != 0) {
            total_fee = payMoney;
        }

        String s1 = UserManager.getInstance().getUserName();
        float total_fee = MixPayNewActivity.total_fee;
        // First request of the startup chain; its reply shows the money channels and requests the
        // pre-generated order.
        PayChannelStatusRequest statusReq = new PayChannelStatusRequest(250006, this);
        statusReq.setParams(s1, String.valueOf(total_fee), "");
        NetworkUtils.getInstance().enqueue(statusReq);
    }

    public void getFromIntent() {
        Intent in = getIntent();
        subject = in.getStringExtra("subject");
        body = in.getStringExtra("body");
        imageUrl = in.getStringExtra("image");
        // Missing total_fee or PayMoney extras count as 0; a non-numeric value makes
        // Float.parseFloat throw NumberFormatException.
        MixPayNewActivity.total_fee = Float.parseFloat(in.getStringExtra("total_fee") == null ? "0" : in
                .getStringExtra("total_fee").trim());
        orderPriceText.setText(getTwoO(MixPayNewActivity.total_fee));
        payMoney = Float.parseFloat(in.getStringExtra("PayMoney") == null ? "0" : in.getStringExtra("PayMoney")
                .trim());
        outTradeNo = in.getStringExtra("out_trade_no");
        payGoodsType = in.getIntExtra("pay_goods_type", 0);
        memberType = in.getStringExtra("member_type");
        payGoodsId = in.getStringExtra("pay_goods_id");

        total = in.getStringExtra("total");
        uuid = in.getStringExtra("uuid");
        MixPayNewActivity.callback_url = in.getStringExtra("callback_url");
        MixPayNewActivity.mall_callbackurl = in.getStringExtra("mall_callbackurl");

        liveId = in.getStringExtra("liveId");
        fromAppId = in.getStringExtra("fromAppId");
        mallKey = in.getStringExtra("mall_key");
        mallType = in.getStringExtra("mall_type");
        behaviorType = in.getIntExtra("behaviorType", 0);
        coinPay = in.getIntExtra("coin_pay", 0);
        source = in.getStringExtra("source");
        order_buy_info = in.getStringExtra("order_buy_info");
        type = in.getStringExtra("type");
        return_url = in.getStringExtra("return_url");
        vipType = in.getIntExtra("viptype", 0);
        activityId = in.getStringExtra("activityId");
        activityName = in.getStringExtra("activityName");
        platformAppName = in.getStringExtra("pfAppName");
        // A non-empty fromAppId always replaces pfAppName as platformAppName.
        if (!TextUtils.isEmpty(fromAppId)) {
            platformAppName = fromAppId;
        }
        // Any nonzero mall mode reads the fixed or maximum coin figures; mode 1 is allowed only
        // when platformAppName equals AppUtils.getAppEnglishName(), otherwise the screen closes at
        // once.
        mallPayMode = in.getIntExtra("mall_pay_modle", 0); // 默认非商城入口
        if (mallPayMode != 0) {
            isMallPayMode = true;
            consumeLianmbNum = in.getFloatExtra("consume_lmb_num", 0);
            mallLianmbAmount = in.getFloatExtra("lmb_amount", 0);
            consumeBenbiNum = in.getFloatExtra("consume_benbi_num", 0);
            mallBenbiAmount = in.getFloatExtra("benbi_amount", 0);
            lianmbMax = in.getFloatExtra("", 0);
            benbiMax = in.getFloatExtra("benbi_max", 0);
            cashDay = in.getIntExtra("cash_day", 0);
            if (mallPayMode == 1 && !AppUtils.getAppEnglishName().equals(platformAppName)) {
                ToastUtil.show(this, "");
                finish();
            }
        }
    }

    /**
     * 预生成订单成功且为混合支付时展示抵扣清单
     */
    private boolean showCoinPanel() {
        // Returns false without touching the views unless the pre-generated order succeeded and
        // payType is "1"; the settings handler then prepares the editable inputs instead.
        boolean shown = true;
        if (orderCodeOk && "1".equals(payType)) {
            paySubmitButton.setText("");
            ecoEditView.setVisibility(View.GONE);
            ecoView.setVisibility(View.GONE);
            benbiDeductionTipText.setText(getString(R.string.tip_benbi_deduction, coinName));
            // In the fixed panel the amounts come from the order info rather than user input, and
            // both edit views are hidden.
            if (payOrderInfo != null) {
                benbiDeduction = payOrderInfo.getBenbi_amount();
                lianmbDeduction = payOrderInfo.getLmb_amount();
                rmbAmount = payOrderInfo.getRmb_amount();
            }

            // Each deduction row shows only for a nonzero amount and the list hides when both are
            // zero; benbi 5 with lianmb 0 shows just the benbi row.
            if (benbiDeduction != 0) {
                deductionList.setVisibility(View.VISIBLE);
                benbiListLayout.setVisibility(View.VISIBLE);
                actualCoinAmountText.setVisibility(View.VISIBLE);
            } else {
                benbiListLayout.setVisibility(View.GONE);
            }
            if (lianmbDeduction != 0) {
                deductionList.setVisibility(View.VISIBLE);
                lianmbListLayout.setVisibility(View.VISIBLE);
                actualCoinAmountText.setVisibility(View.VISIBLE);
            } else {
                lianmbListLayout.setVisibility(View.GONE);
            }
            if (lianmbDeduction == 0 && benbiDeduction == 0) {
                deductionList.setVisibility(View.GONE);
            }
            refreshCoinAmount();
            refreshCoinTexts();
        } else {
            shown = false;
        }
        return shown;
    }

    /**
     * 验证抵用币金额是否合理
     * 
     * @param inputValue
     *            输入的抵用币金额
     * @param type
     *            1 本币 2 联盟币
     */
    private boolean validateCoinInput(String inputValue, int type) {
        // The minimum is 0.01 turned into a coin count; with benbiRate 0.1 that is div(0.01, 0.1,
        // 3) = 0.1 coin.
        float mixRmb = convertToRmb(type, MIN_AMOUNT);
        float maxValue = 0;
        // inputValue must parse as a float, or NumberFormatException escapes.
        float inputValueLong = Float.parseFloat(inputValue);
        float mrch = 0;
        // In mall mode the ceiling is the smaller of the intent's maximum and the balance.
        if (isMallPayMode) {
            if (type == 1) {
                if (benbiMax < benbiBalance) {
                    maxValue = benbiMax;
                } else {
                    maxValue = benbiBalance;
                }
            } else {
                if (lianmbMax < lianmbBalance) {
                    maxValue = lianmbMax;
                } else {
                    maxValue = lianmbBalance;
                }
            }

        } else {
            // Outside mall mode the ceiling is total_fee times the coin's ratio percent, turned
            // into coins and capped by the balance; total 100, benbiRatio 50 and benbiRate 0.1
            // give 50.00, then 500 coins, and a balance of 300 lowers it to 300.
            mrch = multi("" + total_fee, div(type == 1 ? benbiRatio : lianmbRatio, 100) + "");
            maxValue = convertToRmb(type, mrch);
            if (type == 1) {
                if (maxValue < benbiBalance) {
                    maxValue = maxValue;
                } else {
                    maxValue = benbiBalance;
                }
            } else {
                if (maxValue < lianmbBalance) {
                    maxValue = maxValue;
                } else {
                    maxValue = lianmbBalance;
                }
            }
        }
        // If this coin plus the other coin's deduction would pass total_fee, the ceiling also
        // drops to the coins needed for what is left; total 100 with lianmb already deducting 80
        // leaves 20, which is 200 benbi at rate 0.1.
        if (type == 1) {
            float mrem = add(convertToCoin(type, inputValue), lianmbDeduction);
            if (mrem > total_fee) {
                float ffm = subtract(total_fee, lianmbDeduction);
                float te = convertToRmb(type, ffm);

                if (maxValue < te) {
                    maxValue = maxValue;
                } else {
                    maxValue = te;
                }
            }
        } else {
            float mrem = add(convertToCoin(type, inputValue), benbiDeduction);
            if (mrem > total_fee) {
                float ffm = subtract(total_fee, benbiDeduction);
                float te = convertToRmb(type, ffm);
                if (maxValue < te) {
                    maxValue = maxValue;
                } else {
                    maxValue = te;
                }
            }
        }

        // Over the ceiling, the coin's deduction, count and input are set to the ceiling, the user
        // is told the maximum and texts are refreshed; false tells the caller the value is already
        // applied.
        if (inputValueLong > maxValue) {
            if (type == 1) {
                benbiDeduction = convertToCoin(type, String.valueOf(maxValue));
                benbiCoinAmount = multi("" + convertToRmb(type, benbiDeduction), "1", 3);
                benbiInput.setText("" + formatCoinValue(benbiCoinAmount));
            } else {
                lianmbDeduction = convertToCoin(type, String.valueOf(maxValue));
                lianmbCoinAmount = multi(String.valueOf(maxValue), "1");
                lianmbInput.setText("" + formatCoinValue(lianmbCoinAmount));
            }
            ToastUtil.show(MixPayNewActivity.this, "您最大可以使用"
                    + (type == 1 ? benbiCoinAmount : lianmbCoinAmount) + "个币用来抵扣");
            rmbAmount = calcRmbRemaining();
            refreshCoinTexts();
            return false;
        } else if (inputValueLong < mixRmb) {
            ToastUtil.show(MixPayNewActivity.this, "" + mixRmb + "");
            return false;
        }
        return true;
    }

    /**
     * 刷新抵用金额和钱包余额信息
     */
    private void refreshCoinTexts() {
        // Redraws balances, deductions and both input texts from the fields, so whatever the
        // inputs showed is replaced; ends with refreshCoinAmount.
        lianmbBalanceText.setText(getString(R.string.tip_lianmengbi_balance, "" + lianmbBalance));
        benbiBalanceText.setText(getString(R.string.tip_benbi_balance, "" + benbiBalance, coinName));
        lianmbDeductionText
                .setText(getString(R.string.tip_deduction_lianmengbi, "" + formatCoinValue(lianmbDeduction)));
        benbiDeductionText.setText(getString(R.string.tip_deduction_benbi, coinName, "" + formatCoinValue(benbiDeduction)));
        benbiDeductionTipText.setText(getString(R.string.tip_benbi_deduction, coinName));
        benbiInput.setText("" + formatCoinValue(benbiCoinAmount));
        lianmbInput.setText("" + formatCoinValue(lianmbCoinAmount));
        refreshCoinAmount();
    }

    /**
     * In mixed pay the amount lines show the rmb remainder and each deduction; for any other
     * payType only total_fee is shown.
     */
    private void refreshCoinAmount() {
        if ("1".equals(payType)) {
            coinAmountText.setText("" + getTwoDotNum(rmbAmount));
            actualCoinAmountText.setText("" + getTwoDotNum(rmbAmount));
            lianmbAmountText.setText("" + getTwoDotNum(lianmbDeduction));
            benbiAmountText.setText("" + getTwoDotNum(benbiDeduction));
        } else {
            coinAmountText.setText("" + getTwoDotNum(total_fee));
        }
    }

    /**
     * 
     * @param type
     *            1 本币 2 联盟币
     */
    private float convertToCoin(int type, String inputValue) {
        // Multiplies a coin count by the coin's rate at two decimals, which callers use as the
        // money deduction; with benbiRate 0.1, "30" gives 3.00. A type other than 1 or 2 gives 0.
        return type == 1 ? multi(inputValue, "" + benbiRate)
                : (type == 2 ? multi(inputValue, "" + lianmbRate) : 0);
    }

    /**
     * @param type
     *            1 本币 2 联盟币
     */
    private float convertToRmb(int type, float rmbValue) {
        // Divides an amount by the coin's rate, truncating at three decimals for benbi and two for
        // lianmb, which callers use as a coin count; with lianmbRate 0.3, 1 gives 3.33. A zero
        // rate makes BigDecimal.divide throw ArithmeticException.
        return type == 1 ? div(rmbValue, benbiRate, 3) : (type == 2 ? div(
                rmbValue, lianmbRate) : 0);
    }

    /**
     * 计算剩余金额
     */
    private float calcRmbRemaining() {
        // Returns the rmb still due and may also change payMethod, the money rows and, in single
        // pay, the coin fields; callers store the result in rmbAmount.
        float remaining = 0;
        // Mixed pay with coins covering the whole total disables Alipay and WeChat and returns 0,
        // e.g. total 10 with deductions 6 and 4.
        if ("1".equals(payType) && add(benbiDeduction, lianmbDeduction) >= total_fee) {
            setCoinChannelEnabled(false);
        } else if ("2".equals(payType)) {
            if (payMethod == 3 || payMethod == 4) {
                rmbAmount = 0;
            } else {
                rmbAmount = total_fee;
            }
            if (payMethod == 1 || payMethod == 2) {
                rmbAmount = total_fee;
                lianmbCoinAmount = 0;
                benbiCoinAmount = 0;
                lianmbDeduction = 0;
                benbiDeduction = 0;
            } else {
                rmbAmount = 0;
                if (payMethod == 3) {
                    lianmbCoinAmount = convertToRmb(2, total_fee);
                    lianmbDeduction = total_fee;

                } else {
                    benbiCoinAmount = convertToRmb(1, total_fee);
                    benbiDeduction = total_fee;
                }
            }
            remaining = rmbAmount;
        } else if (!noPayChannel) {
            setCoinChannelEnabled(true);
            remaining = subtract(total_fee, add(benbiDeduction, lianmbDeduction));
        }
        return remaining;
    }

    /**
     * 获取支付信息
     */
    private void requestOrderInfo() {
        // The reply stores the order info and, the first time, requests settings; it is sent again
        // after WeChat or Alipay failures in mixed pay, failed H5 info requests and unpaid order
        // queries.
        showLoading();
        PayOrderInfoRequest req = new PayOrderInfoRequest(250017, this);
        req.setOutTradeNo(outTradeNo);
        NetworkUtils.getInstance().enqueue(req);
    }

    /**
     * 查询订单状态
     */
    private void queryOrderLater() {
        // Waits 500 ms on a new Handler before sending the order query (reply 250016), with the
        // loading dialog up during the wait.
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QueryOrderRequest req = new QueryOrderRequest(250016, MixPayNewActivity.this);
                req.setOutTradeNo(outTradeNo);
                NetworkUtils.getInstance().enqueue(req);
            }
        }, 500);
    }

    public static String getPayCallBackUrl(String recharge_type) {
        // Picks the return page in order: two app-specific builders, return_url for mall mode with
        // mixed pay and a mall callback, the callback URL with result parameters, or the order
        // detail page for CheckPayActivity.out_trade_no.
        String url = "";
        if (AppUtils.isChaojihonglian()) {
            url = SuperChainCheckPayActivity.getPayCallBackUrl(recharge_type);
        } else if (AppUtils.isMayigongxiangshangcheng()) {
            url = AntShareOfflinePayActivity.getPayCallBackUrl(recharge_type);
        } else if (!ObjectUtils.isEmpty(mall_callbackurl) && mallPayMode != 0 && "1".equals(payType)) {
            url = return_url;
            // Overwriting callback_url means later calls also see it equal to return_url.
            callback_url = return_url; // 把callback设为return返回
        } else if (!ObjectUtils.isEmpty(callback_url)) {
            // urlAddParam clears callback_url, so a second call outside mall mode falls through to
            // the order detail page.
            url = MixPayNewActivity.urlAddParam(callback_url, recharge_type);
        } else {
            url = UrlConfig.orderDetail + "?flag=1&out_trade_no=" + CheckPayActivity.out_trade_no;
        }
        return url;
    }

    /**
     * 在回调地址后追加支付结果参数，recharge_type 为充值途径
     */
    public static String urlAddParam(String url, String recharge_type) {
        // Appends payment parameters after ? or &: "p?a=1" becomes "p?a=1&userphone=&total=…" and
        // "p" becomes "p?userphone=&total=…"; the total_fee parameter carries the rmb amount.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("userphone=");
        // order_id carries CheckPayActivity.out_trade_no and out_trade_no carries the static
        // order_id; the create-order reply sets both to the same order number. recharge_flower_id
        // holds the WeChat prepay id once one is issued.
        sBuilder.append("&total=").append(MixPayNewActivity.total).append("&total_fee=")
                .append(MixPayNewActivity.formatAmount(rmbAmount))
                .append("&recharge_type=").append(recharge_type).append("&recharge_os=1").append("&recharge_flower_id=")
                .append(MixPayNewActivity.recharge_flower_id).append("&order_id=").append(CheckPayActivity.out_trade_no)
                .append("&app_jfb_uuid=").append(MixPayNewActivity.uuid).append("&out_trade_no=")
                .append(MixPayNewActivity.order_id);
        // Clearing the static callback URL is a side effect of every call.
        MixPayNewActivity.callback_url = null;
        if (url.contains("?")) {
            url = url + "&" + sBuilder.toString();
        } else {
            url = url + "?" + sBuilder.toString();
        }
        return url;
    }

    /**
     * 提交支付订单
     */
    private void submitPayOrder() {
        // isRequestingOrder blocks a second submission while one is pending; the replies and
        // failures of both requests clear it.
        if (!isRequestingOrder) {
            showLoading();
            // Coin methods post the coin pay status (reply 250011), sending "2" for lianmb and "1"
            // for benbi; the reply opens a confirmation page.
            if (payMethod == 3 || payMethod == 4) {
                isRequestingOrder = true;
                PostPayStatusRequest postStatusReq = new PostPayStatusRequest(250011, this);
                postStatusReq.setParams(outTradeNo, AppUtils.getAppId(), subject, total_fee + "",
                        payMethod == 3 ? "2" : "1", mall_callbackurl, return_url, behaviorType + "",
                        UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(), mallKey,
                        mallType, liveId, memberType, outTradeNo, payGoodsId, source, order_buy_info, activityId,
                        activityName);
                NetworkUtils.getInstance().enqueue(postStatusReq);
            } else if (payMethod != 0 && !"1".equals(makeChannelValue) && rmbAmount != 0) {
                isRequestingOrder = true;
                // 生成订单
                CreateOrderRequest req = new CreateOrderRequest(250008, this);
                req.setParams(formatAmount(rmbAmount), payMethod + "", ObjectUtils.isEmpty(body) ? "" : body, "0", "0",
                        "0", outTradeNo, payMethod == 1 ? formatAmount(rmbAmount) : formatAmount(multi(
                                rmbAmount + "", "100")), subject, "", "123456", imageUrl,
                        payGoodsType, payGoodsId, memberType, liveId, order_buy_info);
                NetworkUtils.getInstance().enqueue(req);
            }
        }
    }

    /**
     * 格式化数字
     * 
     * @param amount
     *            要格式化的数字
     */
    private static String formatAmount(float amount) {
        // String.valueOf keeps the float's short form, so 0.1f gives "0.1" rather than its long
        // binary expansion, and toPlainString drops exponents: 1.0E7f gives "10000000".
        return new BigDecimal(String.valueOf(amount)).toPlainString();
    }

    /**
     * Shows the shared dialog only when it is not already showing.
     */
    private void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With makeChannelValue "1", returning while waitingH5Pay is set starts one delayed order
        // query; queryingOrder stops onActivityResult from starting a second.
        if ("1".equals(makeChannelValue)) {
            if (waitingH5Pay && !queryingOrder) {
                queryingOrder = true;
                queryOrderLater();
            }
        }
    }

    public float div(float v1, float v2) {
        // Two-decimal form used for ratios and lianmb conversions.
        return div(v1, v2, 2);
    }

    /**
     * Converts through String.valueOf and truncates toward zero at the given scale, e.g. div(10,
     * 3, 2) = 3.33; a zero divisor makes BigDecimal.divide throw ArithmeticException.
     */
    public float div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    public static float multi(String value1, String value2) {
        return multi(value1, value2, 2);
    }

    /**
     * Both values must be decimal text, since BigDecimal(String) throws on anything else; the
     * product is truncated, so multi("1.239", "1") is 1.23 and multi("1.239", "1", 3) is 1.239.
     */
    public static float multi(String value1, String value2, int scale) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(value2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * Exact decimal sum truncated to two decimals, so add(0.1f, 0.2f) is 0.3 and add(0.015f, 0) is
     * 0.01.
     */
    public float add(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.add(b2).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
    }

    /**
     * Exact difference truncated to two decimals, e.g. subtract(100, 33.333f) is 66.66; used for
     * the rmb remainder and coin ceilings.
     */
    public float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the loading dialog shows, so the screen cannot be left
        // mid-request by that key.
        if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 保留两个小数点
     */
    public float getTwoPoint(float f) {
        // Drops digits past two decimals with an int cast, e.g. 1.239 gives 1.23; negative values
        // truncate toward zero.
        return ((int) (f * 100)) / 100.0f;
    }

    public String getTwoO(float fla) {
        // Pads a whole number to two decimals, 5.0 giving "5.00", and leaves others as
        // String.valueOf gives them, 5.5 giving "5.5".
        if (String.valueOf(fla).endsWith(".0")) {
            return fla + "0";
        } else {
            return String.valueOf(fla);
        }

    }

    /**
     * 币数为零时显示为 "0"
     */
    private static String formatCoinValue(float num) {
        // Shows a zero count as "0" and any other as String.valueOf gives it, e.g. 30.0 as "30.0".
        String numStr = String.valueOf(num);
        if (numStr.equals("0.0") || numStr.equals("0.00")) {
            return "0";
        } else {
            return String.valueOf(num);
        }
    }

    public String getTwoDotNum(float fla) {
        // Adds a zero only when exactly one digit follows the point: 12.5 gives "12.50", 12.0
        // gives "12.00", 12.345 stays as is.
        String str = formatAmount(fla);
        if (str.contains(".") && str.indexOf(".") == str.length() - 2) {
            str = str + "0";
        }
        return str;
    }

    private void hideKeyboard() {
        // Uses the decor view's window token so the keyboard hides whichever view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onHttpResponse(HttpResponse _request) {
        // Every successful reply dismisses the dialog; a reply without a JsonResponse result is
        // ignored, and each case acts on the request id its request was built with.
        super.onHttpResponse(_request);
        progressDialog.dismiss();
        JsonResponse response = (JsonResponse) _request.getResult();
        if (response != null) {
            JsonObject jsonObject = response.json;
            switch (_request.getRequestId()) {
            case 250005: { // 支付宝支付验证成功
                // After Alipay verification, goods type 0 opens the callback page built with
                // recharge type "2" and types 1 to 4 broadcast success; the URL is built before
                // CheckPayActivity.out_trade_no is cleared below, since the fallback URL reads it.
                switch (payGoodsType) {
                case 0: {
                    Intent appIntent = new Intent(this, WebSrcViewActivity.class);
                    appIntent.putExtra("source_url", getPayCallBackUrl("2"));
                    appIntent.putExtra("page_type", "interactWeb");
                    startActivity(appIntent);
                    overridePendingTransition(R.anim.left_in,
                            R.anim.left_out);
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4:
                    setPaySuccess();
                    break;
                default:
                    break;
                }
                ifOrderFinish = true;
                finish();
                PreferenceUtils.clear();
                PreferenceUtils.put("YDYPT_MALL_ORDER", "");
                CheckPayActivity.out_trade_no = "";
                break;
            }

            case 250006:
                // On code "1" the Alipay and WeChat flags are read from data, the channels are
                // shown and the pre-generated order is requested; a missing field throws inside
                // the try, is only logged, and the startup chain stops there.
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();
                    if ("1".equals(code)) {
                        try {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            aliStatus = data.get("ali_status").getAsBoolean();
                            wxStatus = data.get("wx_status").getAsBoolean();
                            setWeixinZhifubaoShow(wxStatus, aliStatus);
                            findViewById(R.id.ydy_scroll).setVisibility(View.VISIBLE);
                            requestOrderInfo(); // 获取预生成订单结果信息
                        } catch (Exception e) {
                            Log.e("PAY_GET", "" + e.getMessage());
                        }
                    }
                }
                break;

            // isRequestingOrder and the dialog are cleared before the code is read, so a retry is
            // possible whatever the reply says.
            case 250008:
                // 点击支付后请求服务器生成内部订单
                isRequestingOrder = false;
                progressDialog.dismiss();
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();
                    if ("1".equals(code)) {
                        // The created order number goes into both statics that urlAddParam and the
                        // order detail URL read.
                        String out_trade_no = jsonObject.get("out_trade_no").getAsString();
                        CheckPayActivity.out_trade_no = out_trade_no;
                        order_id = out_trade_no;
                        // With payMethod 0 the order is treated as finished without a third-party
                        // payment: goods type 0 opens the order detail page and any other type
                        // broadcasts success.
                        if (payMethod == 0) {
                            if (payGoodsType == 0) {
                                Intent appIntent = new Intent(this, WebSrcViewActivity.class);
                                appIntent.putExtra("source_url", UrlConfig.orderDetail + "?flag=1&out_trade_no="
                                        + CheckPayActivity.out_trade_no);
                                appIntent.putExtra("page_type", "interactWeb");
                                startActivity(appIntent);
                                PreferenceUtils.clear();
                                PreferenceUtils.put("YDYPT_MALL_ORDER", "");
                                overridePendingTransition(R.anim.left_in,
                                        R.anim.left_out);
                            } else {
                                setPaySuccess();
                            }

                            ifOrderFinish = true;
                            finish();
                        } else {
                            // 生成订单成功之后，更新支付金额
                            payMoney = total_fee;
                            // For WeChat the PayReq is filled from the reply's body object, and
                            // the prepay id is also kept in recharge_flower_id for the callback
                            // URL; a missing key throws inside the try and is shown as a toast.
                            if (payMethod == 2) {
                                if (response.json.get("out_trade_no") == null) {
                                    ToastUtil.show(this, response.json.get("msg").getAsString());
                                    return;
                                }
                                CheckPayActivity.out_trade_no = response.json.get("out_trade_no").getAsString();
                                JsonObject orderJson = response.json;
                                try {
                                    PayReq req = new PayReq();
                                    orderJson = orderJson.getAsJsonObject("body");
                                    req.appId = orderJson.get("appid").getAsString();
                                    req.nonceStr = orderJson.get("noncestr").getAsString();
                                    req.packageValue = "Sign=WXPay";
                                    req.partnerId = orderJson.get("partnerid").getAsString();
                                    MixPayNewActivity.recharge_flower_id = orderJson.get("prepayid").getAsString();
                                    req.prepayId = MixPayNewActivity.recharge_flower_id;
                                    req.timeStamp = orderJson.get("timestamp").getAsString();
                                    req.sign = orderJson.get("sign").getAsString();
                                    wxApi = WXAPIFactory.createWXAPI(MixPayNewActivity.this, req.appId);
                                    wxApi.registerApp(req.appId);
                                    // Without WeChat installed, the order number and stored
                                    // entries are cleared and no payment request is sent.
                                    if (!wxApi.isWXAppInstalled()) {
                                        CheckPayActivity.out_trade_no = "";
                                        PreferenceUtils.clear();
                                        PreferenceUtils.put("YDYPT_MALL_ORDER", "");
                                        ToastUtil.show(this, "");
                                        return;
                                    }
                                    wxApi.sendReq(req);
                                } catch (Exception e) {
                                    Log.e("PAY_GET", "" + e.getMessage());
                                    ToastUtil.show(this, "" + e.getMessage());
                                }
                            } else if (payMethod == 1) {
                                CheckPayActivity.out_trade_no = response.json.get("out_trade_no").getAsString();
                                alipayOrderInfo = response.getRawText();
                                alipayOrderInfo = alipayOrderInfo.replace("\u00acify_url", "&notify_url");
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread and hands its result string to payHandler as what =
                                // 1.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MixPayNewActivity.this);
                                        String result = alipay.pay(alipayOrderInfo, true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);
                                    }
                                }).start();
                            }
                        }
                    } else {
                        // Any code other than "1" shows the server's msg.
                        ToastUtil.show(this, jsonObject.get("msg").getAsString());
                    }
                }
                break;

            case 250009:
                // Clears the stored order state; only when pendingPayRetry is set is H5 pay info
                // requested again, once.
                PreferenceUtils.clear();
                PreferenceUtils.put("YDYPT_MALL_ORDER", "");
                CheckPayActivity.out_trade_no = "";
                if (pendingPayRetry) {
                    pendingPayRetry = false;
                    requestPayOrder();
                }
                break;

            case 250010:
                if (response.json != null) {
                    // Reveals the coin mode rows for single pay: ratestatus "1" shows benbi with
                    // the server's logo and name, stbstatus "1" shows lianmb; a code other than
                    // 200 changes nothing.
                    GetPayWayStatus payWayStatus = new Gson().fromJson(response.json, new TypeToken<GetPayWayStatus>() {
                    }.getType());
                    if (payWayStatus != null && payWayStatus.getCode() == 200) {
                        if ("1".equals(payWayStatus.getRatestatus())) {
                            ImageLoader.getInstance().displayImage(payWayStatus.getCoinlogo(), benbiIcon,
                                    com.veldania.priritor.utils.ImageLoadHelper.placeholderOptions(R.drawable.icon_benbi_default));
                            if (!TextUtils.isEmpty(payWayStatus.getCoinname())) {
                                benbiPayButton.setText(payWayStatus.getCoinname());
                            }
                            benbiModeLayout.setVisibility(View.VISIBLE);
                        }
                        if ("1".equals(payWayStatus.getStbstatus())) {
                            lianmbModeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;

            case 250011: // 更新第三方支付状态
                // On code 200 the confirmation page for the returned stream id opens for result
                // 200, which onActivityResult turns into success or a plain close; other codes
                // show msg.
                isRequestingOrder = false;
                progressDialog.dismiss();
                if (response.json != null) {
                    PostPayStatusInfo postPayStatusInfo = new Gson().fromJson(response.json,
                            new TypeToken<PostPayStatusInfo>() {
                            }.getType());
                    if (postPayStatusInfo != null) {
                        if (postPayStatusInfo.getCode() == 200) {
                            String url = BaseRequest.getSecureYdyUrl() + "StbApi/payconf?stream_id="
                                    + postPayStatusInfo.getStream_id();
                            Intent appIntent = new Intent(this, WebSrcViewActivity.class);
                            appIntent.putExtra("source_url", url);
                            appIntent.putExtra("page_type", "interactWeb");
                            appIntent.putExtra("no_share", "1");
                            startActivityForResult(appIntent, 200);
                            overridePendingTransition(R.anim.left_in,
                                    R.anim.left_out);
                        } else {
                            ToastUtil.show(MixPayNewActivity.this, postPayStatusInfo.getMsg());
                        }
                    }
                }
                break;

            case 250012: // h5支付信息
                if (response.json != null) {
                    H5PayInfo payInfo = new Gson().fromJson(response.json, new TypeToken<H5PayInfo>() {
                    }.getType());
                    // The first matching branch wins: single pay with a coin method, then make
                    // channel "2" with rmb due, both go to submitPayOrder; only otherwise is the
                    // H5 reply itself used, and then only when its code is not 600.
                    if ("2".equals(payType)
                            && (payMethod == 3 || payMethod == 4)) {
                        submitPayOrder();
                    } else if ("2".equals(makeChannelValue) && (rmbAmount > 0)) {
                        submitPayOrder();
                    } else if (payInfo != null && payInfo.getCode() != 600) {
                        // With Alipay type 1 and a URL: if no rmb is due the page opens,
                        // payFinishedByH5 is set and the screen closes at once; with make channel
                        // "1" the page opens for result 201 and waitingH5Pay makes the return
                        // start an order query.
                        if (payInfo.getAlipay_type() == 1 && !TextUtils.isEmpty(payInfo.getUrl())) {
                            if (Float.parseFloat(rmbAmount + "") == 0) {
                                Intent slideIntent = new Intent(this, WebSrcViewActivity.class);
                                slideIntent.putExtra("source_url", payInfo.getUrl());
                                slideIntent.putExtra("no_share", "1");
                                startActivity(slideIntent);
                                payFinishedByH5 = true;
                                finish();
                            } else if ("1".equals(makeChannelValue)) {
                                waitingH5Pay = true;
                                Intent slideIntent = new Intent(this, WebSrcViewActivity.class);
                                slideIntent.putExtra("source_url", payInfo.getUrl());
                                slideIntent.putExtra("no_share", "1");
                                slideIntent.putExtra("h5pay_source", behaviorType != 0);
                                slideIntent.putExtra("pay_way", payMethod);
                                startActivityForResult(slideIntent, 201);
                                overridePendingTransition(R.anim.left_in,
                                        R.anim.left_out);
                            }
                        } else if ("1".equals(payType) && rmbAmount == 0 && payInfo.getPlat_pay_status() == 1) {
                            // Mixed pay fully covered by coins with plat_pay_status 1 closes the
                            // screen, broadcasting success only for behaviorType 2 with vipType 1.
                            if (behaviorType == 2 && vipType == 1) {
                                setPaySuccess();
                            }
                            finish();
                        }
                    }
                }
                break;

            case 250013:
                if (response.json != null && response.json.has("code")) {
                    // Code 200 sends the H5 pay info request; otherwise msg is shown when present.
                    if (response.json.get("code").getAsInt() == 200) {
                        requestPayOrder();
                    } else {
                        ToastUtil.show(MixPayNewActivity.this, response.json.get("msg") == null ? "" : response.json
                                .get("msg").getAsString());
                    }
                }
                break;

            case 250014: // 支付-平台币-币字典
                if (response.json != null) {
                    PaySettingInfo paySettingInfo = new Gson().fromJson(response.json, new TypeToken<PaySettingInfo>() {
                    }.getType());
                    if (paySettingInfo != null) {
                        // Negative balances are clamped to 0 below, and a zero balance disables
                        // that coin's check box when the editable inputs are prepared.
                        coinName = paySettingInfo.getCoin_name();
                        benbiBalance = paySettingInfo.getBen_balance();
                        lianmbBalance = paySettingInfo.getLmb_balance();
                        // 余额不能为负
                        if (benbiBalance < 0) {
                            benbiBalance = 0;
                        }
                        if (lianmbBalance < 0) {
                            lianmbBalance = 0;
                        }

                        // Ratios, rates, make channel and payType all come from the server here
                        // and replace the onCreate defaults; the later coin conversions need these
                        // rates to be nonzero.
                        lianmbRatio = paySettingInfo.getLmb();
                        benbiRatio = paySettingInfo.getBen_b();
                        lianmbRate = paySettingInfo.getLmb_ex();
                        benbiRate = paySettingInfo.getBen_b_ex();
                        makeChannelValue = paySettingInfo.getMake_channel();

                        payType = paySettingInfo.getPaytype();

                        // In mall mode from another platform app, modes 2 and 3 switch to make
                        // channel "1", or close when no platform name is known; mall mode 1 from
                        // this app closes when the server asks for make channel "1".
                        if (isMallPayMode) {
                            if (!AppUtils.getAppEnglishName().equals(platformAppName)) {
                                if (mallPayMode == 2 || mallPayMode == 3) {
                                    if (TextUtils.isEmpty(platformAppName)) {
                                        finish();
                                    } else {
                                        makeChannelValue = "1";
                                    }

                                }
                            } else {
                                if (mallPayMode == 1 && "1".equals(makeChannelValue)) {
                                    finish();
                                }
                            }
                        } else {
                            // Outside mall mode a missing app name is taken from the settings
                            // reply, and any name other than this app's forces make channel "1".
                            if (TextUtils.isEmpty(fromAppId) && TextUtils.isEmpty(platformAppName)) {
                                platformAppName = paySettingInfo.getPfappname();
                            }
                            if (!AppUtils.getAppEnglishName().equals(platformAppName)) {
                                makeChannelValue = "1";
                            }
                        }

                        // When the fixed panel is not shown, the editable inputs are prepared
                        // instead.
                        if (!showCoinPanel()) {
                            if (benbiBalance == 0) {
                                benbiCheckBox.setEnabled(false);
                            }
                            if (lianmbBalance == 0) {
                                lianmbCheckBox.setEnabled(false);
                            }
                            if ("1".equals(payType)) {
                                if (isMallPayMode) {
                                    if (mallPayMode == 1) {
                                        // Mall modes 1 and 3 turn each nonzero coin maximum into a
                                        // ratio of the total, e.g. lianmbMax 200 at rate 0.1 over
                                        // a total of 100 gives 20 / 100 = 0.2, and show that
                                        // coin's editor.
                                        if (lianmbMax != 0) { // 最大联盟币抵扣金额
                                            lianmbRatio = div(convertToCoin(2, "" + lianmbMax),
                                                    total_fee);
                                            lianmbEditLayout.setVisibility(View.VISIBLE);
                                            ecoEditView.setVisibility(View.VISIBLE);
                                            deductionList.setVisibility(View.VISIBLE);
                                        }
                                        if (benbiMax != 0) { // 最大本币抵扣金额
                                            benbiRatio = div(convertToCoin(1, "" + benbiMax), total_fee);
                                            benbiEditLayout.setVisibility(View.VISIBLE);
                                            ecoEditView.setVisibility(View.VISIBLE);
                                            deductionList.setVisibility(View.VISIBLE);
                                        }
                                    } else if (mallPayMode == 2) { // 传入固定的本币联盟币
                                        // Mall mode 2 applies the intent's fixed counts and
                                        // amounts directly and shows only the deduction rows,
                                        // without editors.
                                        if (consumeLianmbNum != 0) {
                                            lianmbDeduction = mallLianmbAmount;
                                            lianmbCoinAmount = consumeLianmbNum;
                                            lianmbRatio = div(lianmbDeduction, total_fee);
                                            deductionList.setVisibility(View.VISIBLE);
                                            lianmbListLayout.setVisibility(View.VISIBLE);
                                        }
                                        if (consumeBenbiNum != 0) {
                                            benbiDeduction = mallBenbiAmount;
                                            benbiCoinAmount = consumeBenbiNum;
                                            benbiRatio = div(benbiDeduction, total_fee);
                                            deductionList.setVisibility(View.VISIBLE);
                                            benbiListLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (lianmbMax != 0) { // 最大联盟币抵扣金额
                                            lianmbRatio = div(convertToCoin(2, "" + lianmbMax),
                                                    total_fee);
                                            lianmbEditLayout.setVisibility(View.VISIBLE);
                                            ecoEditView.setVisibility(View.VISIBLE);
                                            deductionList.setVisibility(View.VISIBLE);
                                        }
                                        if (benbiMax != 0) { // 最大本币抵扣金额
                                            benbiRatio = div(convertToCoin(1, "" + benbiMax), total_fee);
                                            benbiEditLayout.setVisibility(View.VISIBLE);
                                            ecoEditView.setVisibility(View.VISIBLE);
                                            deductionList.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // Outside mall mode each coin with a nonzero server ratio gets
                                    // an editor.
                                    if (lianmbRatio != 0) {
                                        lianmbEditLayout.setVisibility(View.VISIBLE);
                                        ecoEditView.setVisibility(View.VISIBLE);
                                        deductionList.setVisibility(View.VISIBLE);
                                    }
                                    if (benbiRatio != 0) {
                                        benbiEditLayout.setVisibility(View.VISIBLE);
                                        ecoEditView.setVisibility(View.VISIBLE);
                                        deductionList.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if ("2".equals(payType)) {
                                // Single pay asks for the pay-way status (reply 250010) unless
                                // coinPay is 1.
                                if (coinPay != 1) {
                                    PayWayStatusRequest payWayReq = new PayWayStatusRequest(250010, this);
                                    payWayReq.request();
                                    NetworkUtils.getInstance().enqueue(payWayReq);

                                }
                            }
                            // The remainder and texts are rebuilt last, after payType and the coin
                            // values are settled.
                            rmbAmount = calcRmbRemaining();
                            refreshCoinTexts();
                        }
                    }
                }
                break;

            case 250015:
                if (response.json != null && response.json.has("code")) {
                    // Only a true code sets receivedCoinNotice.
                    if (response.json.get("code").getAsBoolean()) {
                        receivedCoinNotice = true;
                    }
                }
                break;

            case 250016: // 查询订单状态
                // queryingOrder is cleared first so a later resume or page result can query again.
                queryingOrder = false;
                if (response.json != null && response.json.has("code")) {
                    // A paid order clears waitingH5Pay and leaves by behaviorType: 3 to 5 close
                    // through super.finish, skipping the overridden finish and its result; 2 sets
                    // success, broadcasting it when vipType is 1; 6 opens the callback page;
                    // others open return_url and set payFinishedByH5.
                    if (response.json.get("code").getAsBoolean()) {
                        waitingH5Pay = false;
                        if (behaviorType == 3 || behaviorType == 4 || behaviorType == 5) {
                            super.finish();
                        } else if (behaviorType == 2 && vipType == 1) {
                            setPaySuccess();
                            finish();
                        } else if (behaviorType == 2) {
                            paySuccess = true;
                            finish();
                        } else if (behaviorType == 6) {
                            Intent slideIntent = new Intent(this, WebSrcViewActivity.class);
                            slideIntent.putExtra("source_url", getPayCallBackUrl(payMethod == 1 ? "2" : "1"));
                            slideIntent.putExtra("no_share", "1");
                            startActivity(slideIntent);
                            super.finish();
                        } else {
                            Intent slideIntent = new Intent(this, WebSrcViewActivity.class);
                            slideIntent.putExtra("source_url", return_url);
                            slideIntent.putExtra("no_share", "1");
                            startActivity(slideIntent);
                            payFinishedByH5 = true;
                            finish();
                        }
                    } else {
                        // An unpaid order keeps waitingH5Pay set and reloads the pre-generated
                        // order.
                        waitingH5Pay = true;
                        requestOrderInfo();
                    }
                }
                break;

            case 250017: { // 支付信息预生成订单
                if (response.json != null) {
                    PayOrderInfo orderInfo = new Gson().fromJson(response.json, new TypeToken<PayOrderInfo>() {
                    }.getType());
                    if (orderInfo != null) {
                        // The latest order info replaces the old one, and orderCodeOk decides in
                        // showCoinPanel whether the fixed panel is used.
                        payOrderInfo = orderInfo;
                        orderCodeOk = orderInfo.isCode();
                        // Settings and activity status are requested once per screen and not for
                        // recharge callbacks; the settings request passes the resolved app id only
                        // for vipType 1.
                        if (!isRechargeCallback && !settingsRequested) {
                            PaySettingRequest settingReq = new PaySettingRequest(250014,
                                    this);
                            settingReq
                                    .setParams(platformAppName, vipType == 1
                                            ? AppIdResolver.resolve(this) : "");
                            NetworkUtils.getInstance().enqueue(settingReq);
                            ActivityStatusRequest activityReq = new ActivityStatusRequest(
                                    250015, this);
                            activityReq.request();
                            NetworkUtils.getInstance().enqueue(activityReq);
                            settingsRequested = true;
                        }
                        // On the first reply payType still holds its "2" default, so this does
                        // nothing; on later reloads, after settings have set payType, it
                        // re-applies the fixed panel.
                        if (showCoinPanel()) {
                        }
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver from onCreate.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        super.onDestroy();
    }

    /**
     * 设置微信支付可见显示
     * 
     * @param isWeixin
     * @param isAli
     */
    public void setWeixinZhifubaoShow(boolean isWeixin, boolean isAli) {
        // With both channels on, Alipay is checked first and takes payMethod 1, so the WeChat
        // branch keeps it; WeChat is the default only when Alipay is off, and an existing choice
        // is kept.
        rmbPayModule.setVisibility(View.VISIBLE);
        if (isAli) {
            alipayModeLayout.setVisibility(View.VISIBLE);
            if (payMethod == 0) {
                alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                payMethod = 1;
            }
        } else {
            alipayModeLayout.setVisibility(View.GONE);
        }
        if (isWeixin) {
            wxModeLayout.setVisibility(View.VISIBLE);
            if (payMethod == 0) {
                alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
                wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
                payMethod = 2;
            }
        } else {
            wxModeLayout.setVisibility(View.GONE);
        }
        // With neither channel, payMethod returns to 0 and the money module hides only in mixed
        // pay.
        if (!isAli && !isWeixin) { // 都没有
            if ("1".equals(payType)) {
                rmbPayModule.setVisibility(View.GONE);
            }
            noPayChannel = true;
            payMethod = 0;
        } else {
            noPayChannel = false;
        }
        // Recomputes the remainder now that noPayChannel and payMethod are known.
        rmbAmount = calcRmbRemaining();
    }

    private void setCoinChannelEnabled(boolean isEnable) {
        // Disabling unchecks both money rows and sets payMethod 0; enabling acts only when nothing
        // is chosen, re-enabling both rows and checking Alipay as payMethod 1.
        if (!isEnable) {
            wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            wxModeLayout.setEnabled(false);
            alipayModeLayout.setEnabled(false);
            payMethod = 0;
        } else if (payMethod == 0) {
            alipayCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_selected_icon);
            wxCheckImage.setBackgroundResource(R.drawable.ydypt_checkpay_normal_icon);
            wxModeLayout.setEnabled(true);
            alipayModeLayout.setEnabled(true);
            payMethod = 1;
        }
    }

    public int getPayGoodsType() {
        return payGoodsType;
    }

    public boolean isPlatePay() {
        // True for any makeChannelValue other than "2", including "1".
        return !"2".equals(makeChannelValue);
    }

    public void setPaySuccess() {
        // Sets paySuccess for finish and broadcasts "com.paysuccess" carrying this screen's
        // out_trade_no extra.
        ToastUtil.show(MixPayNewActivity.this, "");
        paySuccess = true;
        Intent intent = new Intent("com.paysuccess");
        intent.putExtra("out_trade_no", outTradeNo);
        sendBroadcast(intent);
    }

    /**
     * Every close through this override either tells the previous page to close too or, after a
     * success, returns RESULT_CODE_PAY; the calls to super.finish elsewhere skip both.
     */
    @Override
    public void finish() {
        // 混合支付且通过H5完成支付时，连同上一页一起关闭
        if (((behaviorType == 1) || (behaviorType == 63) || (behaviorType == 64))
                && "1".equals(payType) && payFinishedByH5) {
            finishPreMallPage();
        } else {
            // Without paySuccess no result is set here, so the caller gets the default result.
            if (paySuccess) {
                Intent intent = new Intent();
                intent.putExtra("paySuccess", true);
                setResult(RESULT_CODE_PAY, intent);
            }
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 200 is the coin confirmation page: a returned Intent counts as paid, closing
        // directly for behaviorType 3 to 5 and otherwise through finish with paySuccess set; a
        // null Intent leaves the screen open.
        if (requestCode == 200) {
            if (data != null) {
                if (behaviorType == 3 || behaviorType == 4
                        || behaviorType == 5) {
                    super.finish();
                } else {
                    paySuccess = true;
                    if (vipType == 1) {
                        setPaySuccess();
                    }
                    finish();
                }
            }
        } else if (requestCode == 201) {
            // Result 201 is the H5 payment page: unless a query is already running, the order is
            // queried.
            if (waitingH5Pay && !queryingOrder) {
                showLoading();
                queryingOrder = true;
                queryOrderLater();
            }
        }
    }

    /**
     * 关闭当前页并通知上一页一同关闭
     */
    public void finishPreMallPage() {

        // Calls super.finish because the overridden finish would call this method again.
        Intent payIntent = new Intent();
        payIntent.putExtra("pay_finish_code", 1); // 结束标记
        setResult(RESULT_OK, payIntent);
        super.finish();
    }

    /**
     * 生成订单号
     */
    public static String createOrderNum() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("");
        return "" + sdf.format(date);
    }

    public void showLockedDialog() {
        // Builds the dialog on first use and reuses it afterwards.
        if (payResultDialog == null) {
            payResultDialog = new PayResultDialog(this, R.layout.pay_result_dialog);
        }
        payResultDialog.show();
    }

    /**
     * Inner class so it can read payType and call requestOrderInfo; a WeChat failure broadcast
     * reloads the pre-generated order only in mixed pay.
     */
    public class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_WX_PAY_FAIL.equals(action)) {
                if ("1".equals(payType)) {
                    requestOrderInfo();
                }
            }
        }
    }

    /**
     * Non-static inner dialog, so its finish and requestPayOrder calls reach the enclosing
     * activity: close dismisses the dialog, confirm closes the screen and cancel requests H5 pay
     * info again.
     */
    public final class PayResultDialog extends Dialog implements android.view.View.OnClickListener {
        private int layoutId;
        private View cancelButton;
        private View confirmButton;
        private View closeButton;
        private Context context;

        public PayResultDialog(Context context, int layout) {
            super(context, R.style.common_dialog_style);
            this.context = context;
            // The layout used is always R.layout.pay_result_dialog.
            this.layoutId = R.layout.pay_result_dialog;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The buttons exist only after setContentView, so their listeners are wired here
            // rather than in the constructor.
            setContentView(layoutId);
            cancelButton = findViewById(R.id.dialog_cancel);
            confirmButton = findViewById(R.id.dialog_confirm);
            closeButton = findViewById(R.id.btn_close);
            confirmButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_close:
                this.dismiss();
                break;
            case R.id.dialog_confirm:
                finish();
                break;
            case R.id.dialog_cancel:
                requestPayOrder();
                break;
            default:
                break;
            }
        }
    }

    /**
     * 请求H5支付信息
     */
    private void requestPayOrder() {
        // Sends the whole checkout state, amounts and coin figures included, as H5 pay info (reply
        // 250012); a null platformAppName falls back to AppUtils.getAppId(). Values are read at
        // call time, so rmbAmount and the deductions must already be current.
        H5PayRequest h5PayReq = new H5PayRequest(250012, this);
        h5PayReq.setParams(outTradeNo, subject, UserManager.getInstance().getUserId(), UserManager.getInstance().getToken(),
                behaviorType + "", platformAppName == null ? AppUtils.getAppId() : platformAppName, total_fee
                        + "", makeChannelValue + "", lianmbRatio + "", benbiRatio
                        + "", lianmbCoinAmount + "", benbiCoinAmount + "", formatAmount(rmbAmount),
                lianmbDeduction + "", benbiDeduction + "", coinName, payMethod + "",
                payType, source, mall_callbackurl, mallType, liveId, memberType,
                payGoodsId, payGoodsType, return_url, cashDay, activityId, activityName);
        NetworkUtils.getInstance().enqueue(h5PayReq);
    }
}
