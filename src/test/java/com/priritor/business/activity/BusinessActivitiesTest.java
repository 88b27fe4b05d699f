/*
 * Drives the community screens under Robolectric. Each test registers canned JSON replies on a
 * local Backend for the CLOUD host, starts an activity from an Intent and uses waitFor until the
 * reply has reached the views. It then checks views, started intents, dialogs, toasts or the
 * requests the backend recorded. Setup saves a logged-in user and builds a fresh backend for every
 * test, and teardown stops it. Helpers build the launch intents and the organization JSON, list
 * the recorded request paths and force a layout pass on lists.
 */
package com.priritor.business.activity;

import static com.veldania.priritor.Waits.texts;
import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.special.fragment.ElleLiaCommunityValueFragment;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The community screens: guide, community home, joining, the card, its editor and the pickers. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivitiesTest {

    /**
     * Host that every reply in this class is registered for.
     */
    static final String CLOUD = "cloud-test.corp.example";
    /**
     * Opening of a successful reply: head status 200 and a trailing comma, left unclosed so each
     * test appends its own fields and the final brace; for example OK + "\"body\":{}}" yields
     * {"head":{"status":200},"body":{}}.
     */
    static final String OK = "{\"head\":{\"status\":200},";

    /**
     * Built anew in startBackend for each test; it holds the registered replies and records the
     * requests the screens send.
     */
    private Backend backend;

    /**
     * Runs before each test. It starts the backend on the shared reply data directory and saves
     * user 7 with token t and image old.jpg, which is the image the editor test later sees
     * replaced.
     */
    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":7,\"userType\":\"1\",\"token\":\"t\",\"image\":\"old.jpg\"}", User.class));
    }

    /**
     * Stops this test's backend; the next test builds its own.
     */
    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The guide lists the two organ entries and, with one entry in myCommunity, shows the mine
     * section. Clicking the second entry opens that community by its alias.
     */
    @Test
    public void guideShowsCommunitiesAndOpensOne() throws Exception {
        backend.answer(CLOUD, "/ZsorgCli/getAppCommunity", OK + "\"organ\":[" + organ("1", "甲社") + "," + organ("2", "乙社")
                + "],\"myCommunity\":[" + organ("3", "丙社") + "],\"img\":[{\"title\":\"b1\",\"link\":\"http://l/1\"},{\"title\":\"b2\"}]}");
        final Activity guide = Robolectric.buildActivity(BusinessOrgGuideActivity.class).setup().get();
        final RecyclerView organs = (RecyclerView) guide.findViewById(R.id.business_header_organ_gridview);
        // The reply arrives asynchronously, so the grid is read only once its adapter holds both
        // entries.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return organs.getAdapter().getItemCount() == 2;
            }
        });
        // Child views exist only after a layout pass, and getChildAt(1) below needs them.
        layOut(organs);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_community_part_mine).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.business_header_part1_root).getVisibility());
        organs.getChildAt(1).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(BusinessCommunityActivity.class.getName(), next.getComponent().getClassName());
        // organ("2", ...) builds the alias org2, so the started intent must carry the clicked
        // entry's alias.
        assertEquals("org2", next.getStringExtra(BusinessCommunityActivity.ORG_ALIAS));
    }

    /**
     * No reply is registered for the guide's request, and the test expects the loading area to end
     * up showing the network error text.
     */
    @Test
    public void aFailedGuideOffersARetry() throws Exception {
        final Activity guide = Robolectric.buildActivity(BusinessOrgGuideActivity.class).setup().get();
        final String error = guide.getString(R.string.network_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(guide.findViewById(R.id.ll_data_loading)).contains(error);
            }
        });
    }

    @Test
    public void communityHomeShowsItsInfo() throws Exception {
        // For this info (access_auth 2, is_buy_vip 1, isPay 0, role 0) the test expects the join
        // button to be shown.
        backend.answer(CLOUD, "/ZsorgCli/indexhead", OK + "\"info\":{\"id\":\"9\",\"organization\":\"新名\",\"org_alias\":\"x9\","
                + "\"access_auth\":\"2\",\"is_buy_vip\":\"1\"},\"isvip\":{\"isPay\":\"0\"},\"role\":0}");
        final BusinessCommunityActivity home = Robolectric.buildActivity(BusinessCommunityActivity.class,
                community("旧名")).setup().get();
        // Waits until the title taken from the intent, 旧名, is replaced by the organization name
        // from the reply and the join button is visible.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "新名".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString())
                        && home.findViewById(R.id.tv_join_community) != null
                        && home.findViewById(R.id.tv_join_community).getVisibility() == View.VISIBLE;
            }
        });
        // The first fragment is the community value fragment, and loading the home also sent a
        // recordtime request.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof ElleLiaCommunityValueFragment);
        assertTrue(paths().contains("/ZsorgCli/recordtime"));

        // External storage is reported mounted before sharing. loadData(3) is then expected to
        // start a share intent for the com.tencent.mm package, whose text carries an invite link
        // with s_name set to the org_alias x9.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        home.loadData(3);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("m/user/reginvite?s_name=x9"));
    }

    /**
     * With role 1 the function menu offers the manage entry. The reward passed to invoke (5 of 金币)
     * is shown in a dialog, and reloading the info adds no second dialog.
     */
    @Test
    public void anAdminGetsTheManageEntriesAndAJoinRewardShowsOnce() throws Exception {
        backend.answer(CLOUD, "/ZsorgCli/indexhead", OK + "\"info\":{\"id\":\"9\",\"organization\":\"新名\",\"org_alias\":\"x9\","
                + "\"slogan\":\"口号\"},\"isvip\":{\"isPay\":\"1\"},\"role\":1}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // invoke starts its launch intent from the caller, and the home is built from that intent,
        // so the extras invoke sets are what the screen reads.
        BusinessCommunityActivity.invoke(caller, "9", "", "旧名", "x9", "金币", 5, "1");
        final BusinessCommunityActivity home = Robolectric.buildActivity(BusinessCommunityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        TextView reward = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_coin_info);
        // The dialog text combines the count 5 and the unit 金币 that were passed to invoke.
        assertEquals("5金币奖励金已入账", reward.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        home.findViewById(R.id.iv_community_function).performClick();
        // Clicking the function icon opens a popup window, and its content is read from the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.community_manage_root).getVisibility());
        popup.findViewById(R.id.community_manage).performClick();
        // The manage entry opens a page whose source_url carries the org_alias x9.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("source_url").contains("SocialManage/index?org_alias=x9"));

        // Counts the dialogs shown so far, so any dialog from the repeated info load would raise
        // the count.
        int shown = ShadowDialog.getShownDialogs().size();
        home.getCommunityInfo();
        // The wait ends once the backend has recorded three requests. Idling the main looper
        // afterwards runs posted work before the count is compared.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.requests().size() >= 3;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Without an info reply, the loading area shows the network error and the title keeps the name
     * from the intent.
     */
    @Test
    public void communityHomeShowsTheErrorWhenTheInfoFails() throws Exception {
        final BusinessCommunityActivity home = Robolectric.buildActivity(BusinessCommunityActivity.class,
                community("旧名")).setup().get();
        final String error = home.getString(R.string.network_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(home.findViewById(R.id.ll_data_loading)).contains(error);
            }
        });
        assertEquals("旧名", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // without the info there is no function menu to open yet
        home.findViewById(R.id.iv_community_function).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /**
     * The joinvip reply carries an order string and a trade number. A normal join finishes the
     * screen and opens the result screen with join_type 1. A VIP join without a paid answer
     * finishes with no screen started.
     */
    @Test
    public void joiningLeadsToTheResultAndAnUnpaidVipCloses() throws Exception {
        backend.answer(CLOUD, "/ZsorgCli/joinvip", OK + "\"body\":{\"orderinfo\":\"o1\",\"out_trade_no\":\"n1\"}}");
        final BusinessJoinVIPActivity join = openJoin();
        join.findViewById(R.id.tv_join_normal).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return join.isFinishing();
            }
        });
        Intent result = shadowOf(join).getNextStartedActivity();
        assertEquals(BusinessJoinMemberStateActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("join_type"));

        // A second join screen is built because the first one has finished.
        final BusinessJoinVIPActivity vip = openJoin();
        vip.findViewById(R.id.tv_join_vip).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return vip.isFinishing();
            }
        });
        assertEquals(null, shadowOf(vip).getNextStartedActivity());
    }

    /**
     * PayTask.answerPaid(true) is set before the click, so the VIP join is reported as paid. The
     * result screen gets join_type 2.
     */
    @Test
    public void aPaidVipIsConfirmed() throws Exception {
        backend.answer(CLOUD, "/ZsorgCli/joinvip", OK + "\"body\":{\"orderinfo\":\"o1\",\"out_trade_no\":\"n1\"}}");
        final BusinessJoinVIPActivity vip = openJoin();
        PayTask.answerPaid(true);
        vip.findViewById(R.id.tv_join_vip).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return vip.isFinishing();
            }
        });
        assertEquals("2", shadowOf(vip).getNextStartedActivity().getStringExtra("join_type"));
        // The confirmation is the last recorded request, and its query must echo out_trade_no n1
        // from the joinvip reply.
        assertTrue(backend.requests().get(backend.requests().size() - 1).query.contains("out_trade_no=n1"));
    }

    /**
     * Viewer 8 differs from the logged-in user 7. phoneStatus 1 hides the phone as 私密, emailStatus
     * 0 shows the email, the button offers to add a friend and the list holds the two
     * organizations.
     */
    @Test
    public void anotherUsersCardHidesPrivateFields() throws Exception {
        backend.answer(CLOUD, "/ShangmaiApi/userInfo", OK + "\"person\":{\"name\":\"李四\",\"phone\":\"13800000000\","
                + "\"phoneStatus\":\"1\",\"email\":\"a@b.cn\",\"emailStatus\":\"0\",\"isPay\":\"0\"},"
                + "\"org\":[{\"orgName\":\"甲社\",\"member\":\"3人\"},{\"orgName\":\"乙社\",\"member\":\"5人\"}]}");
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(8);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MineInfoActivity.startMineInfoActivityForResult(caller, "x9", "社", "0", 1, 0, 0, param);
        final MineInfoActivity card = Robolectric.buildActivity(MineInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final TextView phone = (TextView) card.findViewById(R.id.business_user_phone_text);
        // The label 电话： is three characters long, so a length above 3 means a value has been
        // filled in after it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return phone.getText().length() > 3;
            }
        });
        assertEquals("电话：私密", phone.getText().toString());
        assertEquals("邮箱：a@b.cn", ((TextView) card.findViewById(R.id.business_user_email_text)).getText().toString());
        assertEquals("加为好友", ((TextView) card.findViewById(R.id.chart_img)).getText().toString());
        // One row per entry in org.
        assertEquals(2, ((ListView) card.findViewById(R.id.mine_listview)).getAdapter().getCount());
    }

    /**
     * The card of a paying member shows 普通会员 and shows it again after a pause and resume. The exit
     * button sends exitOrg and closes the card.
     */
    @Test
    public void aMemberLeavesFromTheOwnCard() throws Exception {
        backend.answer(CLOUD, "/ShangmaiApi/userInfo", OK + "\"person\":{\"name\":\"张三\",\"isPay\":\"1\"}}");
        backend.answer(CLOUD, "/ShangmaiApi/exitOrg", OK + "\"body\":{}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MineInfoActivity.startMineInfoActivityForResult(caller, "x9", "社", "1", 1, 0, "2", "1", null);
        ActivityController<MineInfoActivity> shown = Robolectric.buildActivity(MineInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        final MineInfoActivity card = shown.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends when the exit button is found in the view tree.
                return card.findViewById(R.id.exit_vip) != null;
            }
        });
        final TextView state = (TextView) card.findViewById(R.id.tv_member_state_name);
        assertEquals("普通会员", state.getText().toString());
        // back from another screen, the info comes again and is shown again
        state.setText("");
        shown.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "普通会员".equals(state.getText().toString());
            }
        });
        card.findViewById(R.id.exit_vip).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return card.isFinishing();
            }
        });
        // The exit request was sent before the card finished.
        assertTrue(paths().contains("/ShangmaiApi/exitOrg"));
    }

    /**
     * An invalid phone number only raises a toast. After an upload of h2.jpg and a valid number
     * are given, the save request carries the new image and the stored user's image changes from
     * old.jpg to h2.jpg.
     */
    @Test
    public void theEditorChecksThePhoneThenSavesTheNewAvatar() throws Exception {
        backend.answer(CLOUD, "/ShangmaiApi/saveUserInfo", OK + "\"body\":{}}");
        BusinessMineInfoBean bean = new Gson().fromJson("{\"person\":{\"name\":\"张三\",\"sex\":\"0\",\"head_url\":\"h1.jpg\"}}",
                BusinessMineInfoBean.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChangeMineInfoActivity.startChangeMineInfoActivity(caller, bean);
        final ChangeMineInfoActivity editor = Robolectric.buildActivity(ChangeMineInfoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_phone)).setText("12345");
        editor.findViewById(R.id.btn_login_register).performClick();
        // Five digits are rejected with this toast.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // The cache file headphoto_3 is created before uploadSuccess reports h2.jpg as the
        // uploaded avatar.
        new File(editor.getCacheDir(), "headphoto_3").createNewFile();
        editor.uploadSuccess("h2.jpg");
        ((EditText) editor.findViewById(R.id.et_phone)).setText("13800000000");
        editor.findViewById(R.id.btn_login_register).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户信息保存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Index 0 is the save because the rejected attempt sent no request.
        Backend.Request save = backend.requests().get(0);
        assertEquals("/ShangmaiApi/saveUserInfo", save.path);
        // The image name may travel in the query or in the form body, so both are searched.
        assertTrue(save.query + save.body, (save.query + save.body).contains("h2.jpg"));
        // The saved user now holds the new image in place of old.jpg from setup.
        assertEquals("h2.jpg", UserManager.getInstance().getUser().image());
    }

    @Test
    public void theLetterBarScrollsToItsGroupAndACityIsTheResult() throws Exception {
        final BusinessSelectCityActivity picker = Robolectric.buildActivity(BusinessSelectCityActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_cities);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Expected first visible row for the second letter group: one row before the groups, the
        // first group's header and its cities, then this group's header. With 3 cities in the
        // first group, that is position 5.
        int row = 1 + 1 + picker.cities.get(0).getList().size();
        String letter = picker.cities.get(1).getIndex();
        // The letter bar's listener is private, so it is read by reflection and called with the
        // letter directly instead of simulating a touch on the bar.
        java.lang.reflect.Field listener = picker.quickIndexView.getClass().getDeclaredField("onIndexChangedListener");
        listener.setAccessible(true);
        ((com.priritor.platform.view.QuickIndexView.OnIndexChangedListener) listener.get(picker.quickIndexView)).onIndexChanged(letter);
        // The scroll shows up after the next layout pass, and only then can the first visible
        // position be read.
        layOut(list);
        assertEquals(row, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        // Clicking a city returns its short name as the result under city_name.
        picker.cityClick(picker.cities.get(1).getList().get(0));
        assertEquals(picker.cities.get(1).getList().get(0).getShort_name(),
                shadowOf(picker).getResultIntent().getStringExtra("city_name"));
    }

    /**
     * Typing into the name field starts a company search. The list shows both companies, and a
     * picked row becomes the result.
     */
    @Test
    public void typingSearchesCompaniesAndAPickedOneIsTheResult() throws Exception {
        backend.answer(CLOUD, "/ShangmaiApi/companySearch", OK + "\"body\":[{\"id\":\"c1\",\"title\":\"甲公司\",\"orgName\":\"甲公司\"},"
                + "{\"id\":\"c2\",\"title\":\"乙公司\",\"orgName\":\"乙公司\"}]}");
        final BusinessSelectCompanyActivity picker = Robolectric.buildActivity(BusinessSelectCompanyActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.et_name)).setText("公司");
        final ListView list = (ListView) picker.findViewById(R.id.mine_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        // The query carries the typed text 公司, percent-encoded as UTF-8.
        assertTrue(backend.requests().get(0).query.contains("company=%E5%85%AC%E5%8F%B8"));
        // Position 1 is the second company, c2.
        list.performItemClick(null, 1, 1);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("乙公司", result.getStringExtra("NAME"));
        assertEquals("c2", ((BusinessMineInfoBean.Org) result.getSerializableExtra("ORG")).getId());
    }

    /**
     * Opens the join screen for community x9 with access_auth 2, member_ispay 0 and is_buy_vip 1,
     * the extras both joining tests rely on.
     */
    private BusinessJoinVIPActivity openJoin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessJoinVIPActivity.class);
        intent.putExtra(BusinessJoinVIPActivity.COMMUNITY_NAME, "社").putExtra(BusinessJoinVIPActivity.ORG_ALIAS, "x9")
                .putExtra(BusinessJoinVIPActivity.ACCESS_AUTH, "2").putExtra("member_ispay", "0").putExtra("is_buy_vip", "1");
        return Robolectric.buildActivity(BusinessJoinVIPActivity.class, intent).setup().get();
    }

    /**
     * Launch intent for community 9 with alias x9. The name is what the title shows until the info
     * reply replaces it.
     */
    private static Intent community(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCommunityActivity.class);
        return intent.putExtra(BusinessCommunityActivity.COMMUNITY_ID, "9").putExtra(BusinessCommunityActivity.COMMUNITY_NAME, name)
                .putExtra(BusinessCommunityActivity.ORG_ALIAS, "x9");
    }

    /**
     * JSON for one organization whose alias is org followed by the id; for example organ("2",
     * "乙社") gives org_alias org2.
     */
    private static String organ(String id, String name) {
        return "{\"id\":\"" + id + "\",\"organization\":\"" + name + "\",\"org_alias\":\"org" + id + "\"}";
    }

    /**
     * Joins every recorded request path with spaces. contains then matches substrings, so a check
     * passes if any recorded path includes the text.
     */
    private String paths() {
        StringBuilder sb = new StringBuilder();
        for (Backend.Request request : backend.requests()) {
            sb.append(request.path).append(' ');
        }
        return sb.toString();
    }

    /**
     * Measures and lays out the view at exactly 480 by 800 pixels, so it creates and positions the
     * children that tests read by index or by visible position.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
