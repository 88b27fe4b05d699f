/*
 * Shows a person's profile card page, either the signed-in user's own profile or another member's.
 * onCreate reads the target person and community context from the launch Intent. It decides
 * between own-profile and other-person mode and sets the labels and visible sections for that
 * mode. Each onResume enqueues request 50001, and onHttpResponse binds the parsed result to the
 * personal card, membership section, company card and community list. Membership actions go
 * through MemberPayPresenter, and a receiver registered in onCreate and unregistered in onDestroy
 * forwards pay-success order ids to it. The fields isSelf, tag, imStatus and userState are set
 * early and read later by response binding, privacy formatting and click handling.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.BusinessMineInfoBean;
import com.zaipingshan.R;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.view.MenuPopup;
import com.veldania.priritor.im.util.ImChatUtil;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.ClickUtil;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;

import app.callback.PayDataCallback;
import app.dialog.FeatureSwitch;
import app.list.OrgListAdapter;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.request.UserInfoRequest;

import pay.MemberPayPresenter;

import java.util.ArrayList;

/**
 * Handles every click on its own views through onClick, and implements PayDataCallback so the
 * payment presenter can call back into refreshData.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener, PayDataCallback {
    
    /**
     * 当前用户信息
     */
    private User currentUser;
    
    /**
     * 社群标识
     */
    private String orgAlias;
    
    /**
     * 个人名片
     */
    private ImageView headImage, headIcon;
   
    /**
     * 我的名片(和我加入的社群名片)
     */
    private static final String MINE = "MINE";
    /**
     * Personal-card text views, filled in onHttpResponse; some of them also get mode-specific
     * labels in onCreate.
     */
    private TextView usernameText,communityCardText,myCardText,dutyText,userCardText,userCompanyText,
                                  departmentText,phoneText,emailText,weixinText;
    /**
     * 用户IM聊天
     */
    private TextView chatButton;
    
    /**
     * 设置
     */
    private LinearLayout setLayout;
    /**
     * 二维码
     */
    private LinearLayout qrCodeLayout;

    /**
     * 用户状态及描述
     */
    private String userState;
    /**
     * Launch extras that only matter for a normal member viewing their own profile: accessAuth "1"
     * or "2" together with isBuyVip "0" hides the pay button.
     */
    private String accessAuth;
    private String isBuyVip;
    /**
     * memberStateText is hidden in own-profile mode in onCreate and shown again by the response
     * when the person's paid state is not "0" and a community alias is present.
     */
    private TextView memberStateText, memberJoinText;
    
    /**
     * 接口返回字段
     */
    BusinessMineInfoBean businessInfo;
    
    /**
     * 企业名片
     */
    private ImageView companyIcon;
    private TextView companyCardText,companyNameText,companySloganText,companyDescText;
    /**
     * 和我加入的社群
     */
    private ListView orgListView;
    /**
     * Created at field initialisation with this activity as context, but attached to the list view
     * only when the response contains at least one community.
     */
    private OrgListAdapter orgAdapter = new OrgListAdapter(this);
    /**
     * Computed from the viewed person's uid in onCreate. The value 2 turns the chat button into
     * the message button with a menu, and lets formatByPrivacy reveal fields marked status "2".
     */
    public int imStatus;
    
    /**
     * Created only for another person whose imStatus is 2; it stays null otherwise.
     */
    MenuPopup personMenu;
    private ImageButton menuButton;
    /**
     * Copied from the "TAG" extra; when it equals MINE, the page uses own-profile labels whatever
     * isSelf is.
     */
    private String tag = "";
    /**
     * True when the viewed uid equals the current user's id. onCreate also forces it true when
     * there is neither a MINE tag nor a viewed uid.
     */
    boolean isSelf = false;
    /**
     * Null when launched through startMineInfoActivity; getMineInfo then requests the current
     * user's own id instead.
     */
    PersonPageParam personParam;
    /**
     * 是否过期 / 管理员身份
     */
    private int isExpired, isAdmin;
    
    /**
     * 支付
     */
    private String communityName;
    /**
     * Built in onCreate so the join button works before any response arrives. The response
     * replaces it with a refreshed instance on own paid profiles.
     */
    private MemberPayPresenter memberPayPresenter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so one instance lives for the whole
     * activity.
     */
    PayResultReceiver payResultReceiver;
    /**
     * memberLayout is hidden for the MINE tag and whenever a member stub is inflated;
     * memberRootLayout is hidden when no community alias was passed.
     */
    View memberLayout, memberRootLayout;
    /**
     * Shows the loading view from onCreate until request 50001 succeeds or fails.
     */
    private LoadingHelper loadingView;

    /**
     * Opens the page with only the TAG extra, so personParam stays null and the current user's
     * data is requested.
     */
    public static void startMineInfoActivity(Activity context, String tag) {
        context.startActivity(new Intent(context, MineInfoActivity.class).putExtra("TAG", tag));
    }

    /**
     * This overload forwards access_auth and is_buy_vip. When param is null, it builds one whose
     * viewer uid is the current user, so onCreate will treat the page as the user's own.
     */
    public static void startMineInfoActivityForResult(Activity context,
                                                      String mOrg_alias, String community_name,
                                                      String userState, int requestCode,
                                                      int is_expired, String access_auth, String is_buy_vip, PersonPageParam param) {
        Intent intent = new Intent(context, MineInfoActivity.class);
        intent.putExtra("org_alias", mOrg_alias);
        intent.putExtra("community_name", community_name);
        intent.putExtra("userState", userState);
        intent.putExtra("is_expired", is_expired);
        intent.putExtra("access_auth", access_auth);
        intent.putExtra("is_buy_vip", is_buy_vip);
        if (param == null) {
            param = new PersonPageParam();
            param.setViewerUid(Long.valueOf(UserManager.getInstance().getUserId()));
        }
        intent.putExtra("param", param);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload forwards is_admin instead and passes param through as given, which may be
     * null.
     */
    public static void startMineInfoActivityForResult(Activity context,
                                                      String mOrg_alias, String community_name,
                                                      String userState, int requestCode,
                                                      int is_expired, int is_admin, PersonPageParam param) {
        Intent intent = new Intent(context, MineInfoActivity.class);
        intent.putExtra("org_alias", mOrg_alias);
        intent.putExtra("community_name", community_name);
        intent.putExtra("userState", userState);
        intent.putExtra("is_expired", is_expired);
        intent.putExtra("is_admin", is_admin);
        intent.putExtra("param", param);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any of the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info_item_layout);
        currentUser = UserManager.getInstance().getUser();
        orgAlias = getIntent().getStringExtra("org_alias");
        userState = getIntent().getStringExtra("userState");
        isExpired = getIntent().getIntExtra("is_expired", 0);
        isAdmin = getIntent().getIntExtra("is_admin", 0);
        accessAuth = getIntent().getStringExtra("access_auth");
        isBuyVip = getIntent().getStringExtra("is_buy_vip");
        communityName = getIntent().getStringExtra("community_name");
        // Defaulting to "0" keeps the comparisons with "1" and "2" in onClick false until the
        // response supplies the real state.
        if (TextUtils.isEmpty(userState))
            userState = "0";
        findViewById(R.id.goBack).setOnClickListener(this);
        chatButton = (TextView) findViewById(R.id.chart_img);
        chatButton.setOnClickListener(this);
        
        memberLayout = findViewById(R.id.member_layout);
        memberRootLayout = findViewById(R.id.ll_member_root_layout);
        memberStateText = (TextView) findViewById(R.id.my_member_state);
        memberJoinText = (TextView) findViewById(R.id.member_join);
        memberPayPresenter = new MemberPayPresenter(this, this, communityName, orgAlias);
        
        memberJoinText.setOnClickListener(this);
        myCardText = (TextView) findViewById(R.id.my_card);
        
        loadingView = new LoadingHelper(this,findViewById(R.id.ll_data_loading));
        // Hidden again only in the 50001 branches of onHttpResponse and onHttpError.
        loadingView.showLoading();
        usernameText = (TextView) findViewById(R.id.business_username);
        dutyText = (TextView) findViewById(R.id.business_usercompany);
        userCardText = (TextView) findViewById(R.id.business_user_card_text);
        userCompanyText = (TextView) findViewById(R.id.business_user_company_text);
        departmentText = (TextView) findViewById(R.id.business_user_department_text);
        companyDescText = (TextView) findViewById(R.id.business_company_desc_text);
        phoneText = (TextView) findViewById(R.id.business_user_phone_text);
        emailText = (TextView) findViewById(R.id.business_user_email_text);
        weixinText = (TextView) findViewById(R.id.business_user_weixin_text);
        companyCardText = (TextView) findViewById(R.id.company_card);
        companyNameText = (TextView) findViewById(R.id.business_company_text);
        companySloganText = (TextView) findViewById(R.id.business_company_key_text);
        communityCardText = (TextView) findViewById(R.id.commmunity_card);
        headImage = (ImageView) findViewById(R.id.mine_head_img);
        headIcon = (ImageView) findViewById(R.id.mine_head_icon);
        companyIcon = (ImageView) findViewById(R.id.company_icon);
        orgListView = (ListView) findViewById(R.id.mine_listview);
        setLayout = (LinearLayout) findViewById(R.id.business_set);
        setLayout.setOnClickListener(this);
        qrCodeLayout = (LinearLayout) findViewById(R.id.business_mine_qr_code);
        qrCodeLayout.setOnClickListener(this);
        
        // Without a community alias there is no membership to show.
        if(TextUtils.isEmpty(orgAlias)) {
            memberRootLayout.setVisibility(View.GONE);
        }
        
        // Any exception here skips the rest of the chat-button setup. The mode selection below
        // still runs.
        try {
            personParam = (PersonPageParam) getIntent().getSerializableExtra("param");
            if (personParam != null) {
                // Equality with the current user's id decides own-profile mode before the tag is
                // considered.
                isSelf = (personParam.getViewerUid() == currentUser.userId());
                imStatus = ImChatUtil.getImStatus(personParam.getViewerUid());
                
                if (isSelf) {
                    chatButton.setVisibility(View.GONE);
                } else if (imStatus == 2) {
                    chatButton.setText("发消息");
                    
                    menuButton = (ImageButton)findViewById(R.id.percenter_menuBtn);
                    menuButton.setVisibility(View.VISIBLE);
                    personMenu = new MenuPopup(this);
                    personMenu.setOnMenuClickListener(new MenuPopup.PersonMenuListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // Drops rapid repeated taps so one menu action is not fired twice.
                            if (ClickUtil.isFastClick())
                                return;
                            
                            switch (v.getId()) {
                                case R.id.percenter_im_menu_del: // 删除好友
                                    ImChatUtil.deleteFriend(MineInfoActivity.this, personParam.getViewerUid(), personParam.getFrom());
                                    personMenu.dismiss();
                                    break;
                                case R.id.percenter_im_menu_send: // 发消息
                                    ImChatUtil.sendMessage(MineInfoActivity.this, personParam.getViewerUid());
                                    personMenu.dismiss();
                                    break;
                                case R.id.percenter_im_menu_rename: // 好友改名
                                    ImChatUtil.renameFriend(MineInfoActivity.this, personParam.getViewerUid());
                                    personMenu.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            personMenu.showMenu(view);
                        }
                    });
                } else {
                    // onClick compares the button text with this exact string to choose
                    // add-friend, so the label and that check must stay identical.
                    chatButton.setText("加为好友");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Read after isSelf is known, because the mode chosen below depends on both values.
        tag = getIntent().getStringExtra("TAG");
        // The settings and QR entries start hidden and are shown again only in the own-profile
        // branches.
        setLayout.setVisibility(View.GONE);
        qrCodeLayout.setVisibility(View.GONE);
        // There are three cases. If another person is named by uid, other-person labels are used.
        // If there is no param or uid, a member title is shown and the page is treated as self.
        // Otherwise (MINE tag or isSelf) own-profile labels are used.
        if (!MINE.equals(tag) && !isSelf) {
            if (personParam == null || ObjectUtils.isEmpty(personParam.getViewerUid())) {
                ((TextView) findViewById(R.id.activity_bar_title)).setText("会员");
                chatButton.setVisibility(View.GONE);
                
                companyCardText.setText("企业名片");
                myCardText.setText("个人名片");
                communityCardText.setText("我加入的社群");
                communityCardText.setVisibility(View.GONE);
                orgListView.setVisibility(View.GONE);
                
                setLayout.setVisibility(View.VISIBLE);
                qrCodeLayout.setVisibility(View.VISIBLE);
                // Forcing isSelf here makes formatByPrivacy show every field, and makes the
                // response show the member pay controls.
                isSelf = true;
            } else {
                // This title is temporary; the response replaces it with the person's name.
                if (! ObjectUtils.isEmpty(personParam.getShowName())) {
                    ((TextView) findViewById(R.id.activity_bar_title)).setText(personParam.getShowName() + "的资料/名片");
                } else {
                    ((TextView) findViewById(R.id.activity_bar_title)).setText("");
                }
                companyCardText.setText("他的企业名片");
                myCardText.setText("他的个人名片");
                communityCardText.setText("他加入的社群");
                communityCardText.setVisibility(View.GONE);
                orgListView.setVisibility(View.GONE);
            }
        } else {
            ((TextView) findViewById(R.id.activity_bar_title)).setText("我的资料/名片");
            companyCardText.setText("我的企业名片");
            myCardText.setText("我的个人名片");
            communityCardText.setText("我加入的社群");
            memberStateText.setVisibility(View.GONE); 
            chatButton.setVisibility(View.GONE);
            
            setLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.VISIBLE);
            // Only the explicit MINE tag hides the generic member layout; a self profile reached
            // by uid keeps it.
            if (MINE.equals(tag)) {
                memberLayout.setVisibility(View.GONE);
            }
        }
        
        findViewById(R.id.org_layout).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
            }
        });
        
        // The receiver listens only for the "com.paysuccess" action and forwards its order id.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.paysuccess");
        payResultReceiver = new PayResultReceiver();
        registerReceiver(payResultReceiver, filter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the card after returning from the edit page or a
        // payment screen.
        getMineInfo();
    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
        // 50001 is the id given to the request in getMineInfo.
        case 50001: {
            loadingView.hideLoading();
            JsonObject jsonObject = ((JsonResponse) request.getResult()).getJson();
            Gson gson = new Gson();
            // Parsed with Gson. The person object is then read without a null check, so the
            // response is expected to include it.
            businessInfo = gson.fromJson(jsonObject, new TypeToken<BusinessMineInfoBean>() {
            }.getType());
            BusinessMineInfoBean.Person person = businessInfo.getPerson();
            
            ImageLoadHelper.imageLoader.displayImage(person.getHead_url(),headImage,ImageLoadHelper.headOptions);
            ImageLoadHelper.imageLoader.displayImage(person.getHead_url(),headIcon,ImageLoadHelper.headCircleOptions);
            usernameText.setText(person.getName());
            
            // 设置title
            if (personParam != null && !ObjectUtils.isEmpty(personParam.getViewerUid()) && !isSelf) {
                ((TextView)findViewById(R.id.activity_bar_title)).setText(person.getName() + "的信息");
            }
            
            // 设置职务
            if (TextUtils.isEmpty(person.getDuty())) {
                // An empty duty hides the line even though the text below would fall back to a
                // placeholder.
                dutyText.setVisibility(View.GONE);
            } else {
                dutyText.setVisibility(View.VISIBLE);
            }
            // joinNonEmpty with an empty second part returns the duty itself, or the placeholder
            // when the duty is empty.
            String company = person.getDuty();
            dutyText.setText(joinNonEmpty(company, "", "未设置企业信息"));
            userCardText.setText(person.getName());
            userCompanyText.setText(joinNonEmpty(person.getCompanyName(), "", "未设置企业信息"));
            // The department line reuses the duty and shows an empty string when none is set.
            departmentText.setText(joinNonEmpty(person.getDuty(), "",""));
            // Each contact line goes through the privacy rules. For example, a phone with status
            // "1" viewed by someone else shows "电话：私密".
            phoneText.setText("电话："+ formatByPrivacy(person.getPhoneStatus(), person.getPhone(), "", "无"));
            emailText.setText("邮箱："+ formatByPrivacy(person.getEmailStatus(), person.getEmail(), "", "无"));
            weixinText.setText("微信："+ formatByPrivacy(person.getWechartStatus(), person.getWechart(), "", "无"));
            
            // The server's paid state replaces the launch value; the pay button handler in onClick
            // reads this new value.
            userState = person.getIsPay();
            
            // The presenter refreshes only for a non-"0" state with a known community, and only on
            // the user's own profile.
            if (!"0".equals(userState) && 
                    !TextUtils.isEmpty(orgAlias)) {
                
                if (MINE.equals(tag) || isSelf) {
                    memberStateText.setVisibility(View.VISIBLE);

                    // Replaces the presenter built in onCreate, so the later click handlers use
                    // this instance.
                    memberPayPresenter = new MemberPayPresenter(MineInfoActivity.this, MineInfoActivity.this, communityName, orgAlias);
                    memberPayPresenter.refresh();
                }
            }
            
            // 设置会员类型
            if ("1".equals(userState)) {
                // After a ViewStub inflates, it is removed from the view tree, so a later onResume
                // finds null here and does not inflate twice.
                if (findViewById(R.id.vs_member_normal_layout) != null)
                    ((ViewStub) (findViewById(R.id.vs_member_normal_layout))).inflate();
                // The generic member layout is hidden because the inflated stub takes its place.
                memberLayout.setVisibility(View.GONE);

                TextView name = (TextView) findViewById(R.id.tv_member_state_name);
                TextView pay = (TextView) findViewById(R.id.btn_member_pay);

                TextView exitVip = (TextView) findViewById(R.id.exit_vip);
                exitVip.setOnClickListener(MineInfoActivity.this);
                name.setText("普通会员");
                pay.setOnClickListener(MineInfoActivity.this);
                if (isSelf) {
                    // Example: own profile, accessAuth "2", isBuyVip "0" hides both the pay button
                    // and its divider.
                    if (("1".equals(accessAuth) || "2".equals(accessAuth)) && "0".equals(isBuyVip)) {
                        findViewById(R.id.btn_member_pay).setVisibility(View.GONE);
                        findViewById(R.id.btn_member_pay_line).setVisibility(View.GONE);
                    }
                }
            } else if ("2".equals(userState)
                    || "5".equals(userState)) {
                // States "2" and "5" share the VIP stub. Only "2" gets a renewal payment in
                // onClick, and "5" never shows the change-period link.
                if (findViewById(R.id.vs_member_vip_layout) != null)
                    ((ViewStub) (findViewById(R.id.vs_member_vip_layout))).inflate();
                memberLayout.setVisibility(View.GONE);

                TextView validTime = (TextView) findViewById(R.id.tv_business_user_time);
                TextView pay = (TextView) findViewById(R.id.btn_member_pay);
                TextView exitVip = (TextView) findViewById(R.id.exit_vip);
                TextView changeValidPeriod = (TextView) findViewById(R.id.change_valid_period);
                changeValidPeriod.setOnClickListener(MineInfoActivity.this);
                exitVip.setOnClickListener(MineInfoActivity.this);

                pay.setText("会员续费");
                pay.setOnClickListener(MineInfoActivity.this);

                // Shown as start~end, using the two server strings unchanged.
                validTime.setText(person.getMemberStartTime() + "~" + person.getMemberEndTime());

                if (! isSelf) {
                    pay.setVisibility(View.GONE);
                    exitVip.setVisibility(View.GONE);
                }
                // An end time containing 永久 ("permanent") hides the renewal button.
                if (person.getMemberEndTime().contains("永久"))
                    pay.setVisibility(View.GONE);

                // 修改会员有效期功能
                if (!isSelf && (isAdmin == 1 || isAdmin == 2 || isAdmin == 3) && !"5".equals(userState)) {
                    // Only admin values 1 to 3, viewing someone else, on a state "2" card, reach
                    // this link.
                    changeValidPeriod.setVisibility(View.VISIBLE);
                } else {
                    changeValidPeriod.setVisibility(View.GONE);
                }
            }
            
            // Runs after both member branches, so a disabled VIP feature hides the pay controls
            // whichever stub was inflated.
            if (!FeatureSwitch.isVipOpen()) {
                findViewById(R.id.btn_member_pay).setVisibility(View.GONE);
                findViewById(R.id.btn_member_pay_line).setVisibility(View.GONE);
            }
            
            if ((MINE.equals(tag) || isSelf) && businessInfo != null && businessInfo.getPerson() != null) {
                // The cached duty is later read by the QR-code click as the signature, so it
                // reflects the user's own profile only.
                PreferenceUtils.putString("xingming_name", businessInfo.getPerson().getName());
                PreferenceUtils.putString("user_duty", businessInfo.getPerson().getDuty());
            }
            
            // 企业信息
            BusinessMineInfoBean.Company company2 = businessInfo.getCompany();
            // An empty company title hides both the heading and the company block.
            if (company2 == null || ObjectUtils.isEmpty(company2.getTitle()) ) {
                companyCardText.setVisibility(View.GONE);
                findViewById(R.id.org_layout).setVisibility(View.GONE);
            } else {
                companyCardText.setVisibility(View.VISIBLE);
                findViewById(R.id.org_layout).setVisibility(View.VISIBLE);
                
                ImageLoadHelper.imageLoader.displayImage(company2.getLogo(),companyIcon,ImageLoadHelper.logoOptions);
                companyNameText.setText(joinNonEmpty(company2.getTitle(), "", "暂无信息"));
                companySloganText.setText(joinNonEmpty(company2.getSlogan(), "", "暂无信息"));
                // The introduction is rendered as HTML markup rather than plain text.
                companyDescText.setText(Html.fromHtml(joinNonEmpty(company2.getIntroduce(), "", "暂无信息")));
            }
            
            // 所在社群
            ArrayList<BusinessMineInfoBean.Org> mlist = businessInfo.getOrg();
            if (mlist == null || mlist.size() == 0) {
                communityCardText.setVisibility(View.GONE);
                orgListView.setVisibility(View.GONE);
            } else {
                communityCardText.setVisibility(View.VISIBLE);
                orgListView.setVisibility(View.VISIBLE);
                orgListView.setAdapter(orgAdapter);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orgListView.getLayoutParams();
                // Sizes the list to 78dip per row so every row fits inside the enclosing
                // ScrollView. For example, 3 communities give 234dip, converted to pixels for this
                // screen.
                params.height = DensityUtils.dip2px(this, 78 * mlist.size());
                orgListView.setLayoutParams(params);
                orgAdapter.setOrgs(mlist);
                orgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Uses the list captured when this response was bound.
                        BusinessMineInfoBean.Org org = mlist.get(position);
                        // Community types 1 and 2 open the authentication page, with "1" or "0"
                        // passed for own profile. Any other type opens the community page.
                        if (org.type == 2 || org.type == 1) {
                            SNSPersonAuthActivity.startSNSPersonAuthActivity(MineInfoActivity.this, RequestCode.SNSPERSON_CODE, ConstantDefine.ORGIN_MINE, org.orgAlias, org.cname, isSelf ? "1" : "0");
                        } else
                            openExchangeData(MineInfoActivity.this, IntentType.OPEN_KEYWORDS_MINEORGS, null, org.orgAlias);
                    }
                });
            }

            ((ScrollView) findViewById(com.kevin.crop.R.id.scroll)).smoothScrollTo(0, 0);
           
            break;
        }
        default:
            break;
        }
    }
    
    /** A community of the user's list that has no certification: its page. */
    private void openExchangeData(Activity activity, int type, String keyword, String orgAlias) {
        // Only orgAlias is forwarded, with empty strings for the first three page arguments.
        BusinessCommunityActivity.invoke(activity, "", "", "", orgAlias);
    }

    /**
     * Rules are checked in order. A null status, own profile, MINE tag, status "0", "3" or any
     * unknown value shows the text. Status "1" shows "私密". Status "2" shows the text only when
     * imStatus is 2. Example: status "2" with imStatus 1 gives "仅好友可见".
     */
    private String formatByPrivacy(String status, String text1, String text2, String defaultText) {
        if (status == null)
            return joinNonEmpty(text1, text2, defaultText);
        if (isSelf || "MINE".equals(tag))
            return joinNonEmpty(text1, text2, defaultText);
        if (status.equals("0")) {                       // 公开
            return joinNonEmpty(text1, text2, defaultText);
        }else if(status.equals("1")){                   // 私密
            return "私密";
        }else if(status.equals("2") ){                  // 仅好友可见
            if (imStatus == 2) {
                return joinNonEmpty(text1, text2, defaultText);
            }
            return "仅好友可见";
        }else if(status.equals("3")){
            return joinNonEmpty(text1, text2, defaultText);
        }
        return joinNonEmpty(text1, text2, defaultText);
    }

    /**
     * Returns defaultText when text1 is empty, text1 alone when text2 is empty, and otherwise both
     * parts joined by four spaces. Example: ("Sales", "Team", "无") gives "Sales    Team", and ("",
     * "Team", "无") gives "无".
     */
    private static String joinNonEmpty(String text1, String text2, String defaultText) {
        String text = defaultText;
        
        if (! ObjectUtils.isEmpty(text1)) {
            if (ObjectUtils.isEmpty(text2)) {
                text = text1;
            } else {
                text = text1 + "    " + text2;
            }
        }
        return text;
    }

    @Override
    public void onHttpError(HttpResponse request) {
        switch (request.getRequestId()) {
        case 50001:
            loadingView.hideLoading();
            break;
        default:
            break;
        }
    }

    /**
     * Requests the viewed person's uid, or the current user's id when no param was passed,
     * together with the community alias, which may be null.
     */
    public void getMineInfo(){
        UserInfoRequest request = new UserInfoRequest(50001, this);
        request.fillViewUserInfo(personParam == null ? "" + currentUser.userId() : "" + personParam.getViewerUid(), orgAlias);
        NetworkUtils.getInstance().enqueue(request);
    }

    @Override
    public void getPayDataSuccess(int request_id, HttpResponse response) {
    }

    @Override
    public void getPayDataFail(int request_id) {
    }

    /**
     * The presenter's refresh callback closes this page instead of reloading it.
     */
    @Override
    public void refreshData() {
        finish();
    }
 
    @Override
    public void onClick(View v) {
        // Ignores taps that follow the previous one too quickly.
        if (ClickUtil.isFastClick())
            return;
        
        switch (v.getId()) {
        case R.id.chart_img:
            try {
                // The add-friend path returns early. The other paths fall through to the
                // onBackPressed below, so the page closes after the chat is started.
                if ("加为好友".equals(chatButton.getText().toString())) {
                    ImChatUtil.addFriend(this, personParam.getViewerUid());
                    return;
                }
                // A param whose from value is 3 just finishes instead of opening a chat.
                if (personParam.getFrom() == 3) {
                    finish();
                } else {
                    ImChatUtil.startChat(this, personParam.getViewerUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
            break;
        case R.id.business_set:
            // Passes the most recently parsed response to the edit page.
            ChangeMineInfoActivity.startChangeMineInfoActivity(this, businessInfo);
            break;
        case R.id.business_mine_qr_code:
            // The QR card always describes the signed-in user, not the person being viewed, and
            // takes its signature from the cached duty.
            Intent intent = new Intent();
            intent.putExtra("name", currentUser.name());
            intent.putExtra("image", currentUser.image());
            PreferenceUtils.getInstance();
            intent.putExtra("signature", PreferenceUtils.getString("user_duty", ""));
            intent.putExtra("userid", currentUser.userId());
            intent.setClass(this, QRCodeActivity.class);
            startActivity(intent);
            overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
            break;
        case R.id.member_join:
            memberPayPresenter.joinMember("1", "0");
            break;
        // State "1" calls pay(false) and state "2" calls pay(true); any other state, including
        // "5", does nothing.
        case R.id.btn_member_pay:
            // 升级为VIP
            if ("1".equals(userState)) {
                memberPayPresenter.pay(false);
            } else if ("2".equals(userState)) {
                memberPayPresenter.pay(true);
            }
            break;
        case R.id.exit_vip:
            memberPayPresenter.exitVip(this);
            break;
        case R.id.change_valid_period: {
            // The edit page URL carries the community alias, the viewed person's uid as
            // edit_userid, and the current user as admin_userid.
            String url = UrlConfig.getCloudingHost() + "SocialManage/editvipmemberinfo?org_alias=";
            StringBuilder sb = new StringBuilder();
            sb.append(url).append(orgAlias).append("&edit_userid=").append(personParam.getViewerUid())
                    .append("&admin_userid=").append(UserManager.getInstance().getUserId());
            ActivityNavigator.startWebPage(this, "修改有效期", sb.toString(),
                    "interactWeb", 1);
            break;
        }
        case R.id.goBack:
            super.onBackPressed();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Releases the receiver registered in onCreate before the activity is torn down.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * Forwards the out_trade_no extra of a "com.paysuccess" broadcast to the current presenter, so
     * it can handle the payment result.
     */
    private final class PayResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent data) {
            if (data != null && data.getAction().equals("com.paysuccess")) {
                String orderId = data.getStringExtra("out_trade_no");
                memberPayPresenter.onPayResult(orderId);
            }
        }
    }
}
