/*
 * Tests of the circle home activity against a local Backend. Before each test a member user is
 * saved, and replies are registered for the circle menu and for the role (role 1, public circle).
 * Tests register a role reply again where they need a different answer, and add navigation, list,
 * join or quit replies, then open the activity for srp id s1. Each navigation entry becomes a
 * pager tab with its own list. Requests are checked for srpId=s1 or interest_id=20. Membership is
 * read from the activity's role field and, by reflection, its private isSubscribed field.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The circle home: its tabs and their lists, the essence tab, joining and quitting through the member menu, sharing into a circle, a failed load. */
@RunWith(RobolectricTestRunner.class)
public class CircleIndexActivity_priritorTest {

    /**
     * Sharing the host with Toc_PostActivityTest keeps both test classes on the same Backend host.
     */
    static final String HOST = Toc_PostActivityTest.HOST;
    /**
     * OK ends just after "body": and each use appends a body object plus one closing brace. For
     * example, OK + ROWS yields a complete reply, because ROWS ends with the body's brace and the
     * outer brace.
     */
    static final String OK = "{\"head\":{\"status\":200,\"hasMore\":false},\"body\":";
    /**
     * Two news rows. Tests rename 第一条 in copies of this string to tell one tab's list from
     * another.
     */
    static final String ROWS = "{\"topList\":[],\"focusList\":[],\"newsList\":[{\"id\":1,\"title\":\"第一条\"},{\"id\":2,\"title\":\"第二条\"}]}}";

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":5,\"userType\":\"1\",\"token\":\"t\"}", User.class));
        // The menu reply gives interestId 20, the circle id the later assertions look for.
        backend.answer(HOST, "/d3api2/interest/interest.menu.groovy", OK + "{\"role\":1,\"nickname\":\"圈友\",\"interestId\":20}}");
        backend.answer(HOST, "/d3api2/interest/interest.member.role.groovy", OK + "{\"role\":1,\"is_private\":false}}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void eachNavigationEntryBecomesATabThatShowsItsList() throws Exception {
        // Three entries give three pager pages. The protistNews entry has no URL, and its list
        // comes from the search.content reply, which is checked for srpId=s1.
        nav("{\"category\":\"protistNews\",\"title\":\"动态\",\"md5\":\"a\"},"
                + "{\"category\":\"其他\",\"title\":\"更多\",\"md5\":\"b\",\"url\":\"http://" + HOST + "/d3api2/more.list.groovy\"},"
                + "{\"category\":\"信息发布\",\"title\":\"发布\",\"md5\":\"c\",\"url\":\"http://" + HOST + "/d3api2/info.list.groovy\"}");
        backend.answer(HOST, "/d3api2/info.list.groovy", OK + ROWS.replace("第一条", "第四条"));
        backend.answer(HOST, "/d3api2/search/search.content.groovy", OK + ROWS);
        backend.answer(HOST, "/d3api2/more.list.groovy", OK + ROWS.replace("第一条", "第三条"));
        final CircleIndexActivity_priritor activity = open();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.circle_index_viewpager);
        waitForText(activity, "第二条");
        assertEquals(3, pager.getAdapter().getCount());
        String tabs = Waits.texts(activity.findViewById(R.id.circle_index_indicator));
        assertTrue(tabs, tabs.contains("动态") && tabs.contains("更多"));
        assertEquals("摄影圈", ((TextView) activity.findViewById(R.id.circle_index_circlename_tv)).getText().toString());
        // request(path) returns a recorded request for that path. Other tests rely on it returning
        // null until the request is made.
        assertTrue(backend.request("/d3api2/search/search.content.groovy").query.contains("srpId=s1"));
        assertTrue(backend.request("/d3api2/interest/interest.member.role.groovy").query.contains("interest_id=20"));
        // Selecting the last page brings up the lists of the 更多 and 发布 entries, each told apart by
        // its renamed first row.
        pager.setCurrentItem(2);
        waitForText(activity, "第三条");
        waitForText(activity, "第四条");
    }

    @Test
    public void theEssenceTabListsTheCirclesPosts() throws Exception {
        // the essence tab is off-screen, with no view, when the role reply comes
        String more = "{\"category\":\"其他\",\"title\":\"更多\",\"md5\":\"b\",\"url\":\"http://" + HOST + "/d3api2/more.list.groovy\"},";
        // Two identical 更多 entries put the essence entry third, so it is page index 2.
        nav(more + more + "{\"category\":\"兴趣圈精华区\",\"title\":\"精华\",\"md5\":\"a\",\"tag_id\":\"3\"}");
        // Only the second row gets an invoke URL. Tapping that row later must open this URL.
        backend.answer(HOST, "/d3api2/interest/prime5.3.mblog.list.groovy", OK + ROWS.replace("\"id\":2,",
                "\"id\":2,\"invoke\":{\"url\":\"http://post.example/2\"},"));
        // group_count 3 is expected on screen through the prime_group_count string formatted with
        // 3.
        backend.answer(HOST, "/d3api2/interest/prime.header.groovy", "{\"head\":{\"status\":200},\"group_count\":3,\"liveCount\":0}");
        final CircleIndexActivity_priritor activity = open();
        // Waiting for membership before switching pages means the role reply has already been
        // handled when the essence page gets its view.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return subscribed(activity);
            }
        });
        ((ViewPager) activity.findViewById(R.id.circle_index_viewpager)).setCurrentItem(2);
        waitForText(activity, "第二条");
        waitForText(activity, activity.getString(R.string.prime_group_count, 3));
        assertTrue(backend.request("/d3api2/interest/prime5.3.mblog.list.groovy").query.contains("srpId=s1"));

        View second = Waits.find(activity.getWindow().getDecorView(), "第二条");
        // Assumes the view showing 第二条 is a direct row of the list, so its position can be looked
        // up for the item click.
        ListView posts = (ListView) second.getParent();
        posts.performItemClick(second, posts.getPositionForView(second), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://post.example/2", opened.getStringExtra(WebSrcViewActivity.SOURCE_URL));
    }

    @Test
    public void quittingThroughTheMemberMenuTellsTheCallerAndTheApp() throws Exception {
        nav("{\"category\":\"其他\",\"title\":\"更多\",\"md5\":\"b\",\"url\":\"http://" + HOST + "/d3api2/more.list.groovy\"}");
        backend.answer(HOST, "/d3api2/interest/interest.quit.groovy", OK + "{\"result\":200}}");
        final List<Intent> heard = new ArrayList<Intent>();
        // Broadcasts on the subscription status action are collected so the test can wait for the
        // first one.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("com.veldania.priritor.sub.status"));
        final CircleIndexActivity_priritor activity = open();
        // The member menu is opened only after role 1 and isSubscribed are both set, so its
        // subscribe button acts as quit.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.request("/d3api2/interest/interest.member.role.groovy") != null && activity.role == 1
                        && subscribed(activity);
            }
        });
        activity.findViewById(R.id.circle_index_menu_imgBtn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_detail_subscribe).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        // Quitting is expected to broadcast result 0 with srp_id s1, and to set result code 901
        // with result 2 and interest_id "20" as a String.
        assertEquals(0, heard.get(0).getIntExtra("result", -1));
        assertEquals("s1", heard.get(0).getStringExtra("srp_id"));
        assertEquals(901, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
        assertEquals("20", shadowOf(activity).getResultIntent().getStringExtra("interest_id"));
        // The interest id is expected in the quit request's body rather than its query.
        assertTrue(backend.request("/d3api2/interest/interest.quit.groovy").body.contains("interest_id=20"));
    }

    @Test
    public void joiningThroughTheMemberMenuIsStoredAndTold() throws Exception {
        // Role 0 replaces the member reply from setup, so the same menu button now joins the
        // circle.
        backend.answer(HOST, "/d3api2/interest/interest.member.role.groovy", OK + "{\"role\":0,\"is_private\":false}}");
        backend.answer(HOST, "/d3api2/interest/interest.subscribe.groovy", OK + "{\"state\":1}}");
        nav("{\"category\":\"其他\",\"title\":\"更多\",\"md5\":\"b\",\"url\":\"http://" + HOST + "/d3api2/more.list.groovy\"}");
        final CircleIndexActivity_priritor activity = open();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.request("/d3api2/interest/interest.member.role.groovy") != null && activity.role == 0;
            }
        });
        activity.findViewById(R.id.circle_index_menu_imgBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_detail_subscribe).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-null result intent shows the join reply has been handled.
                return shadowOf(activity).getResultIntent() != null;
            }
        });
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("result", 0));
        assertTrue(backend.request("/d3api2/interest/interest.subscribe.groovy").body.contains("interest_id=20"));
        // A successful join is expected to store the circle under subscribed_items with srpId s1.
        assertTrue(PreferenceUtils.getString("subscribed_items", "").contains("\"srpId\":\"s1\""));
    }

    @Test
    public void aPrivateCircleShowsANonMemberItsPage() throws Exception {
        // A private circle and role 0 are expected to finish the activity and open the circle's
        // info page for interest_id 20.
        backend.answer(HOST, "/d3api2/interest/interest.member.role.groovy", OK + "{\"role\":0,\"is_private\":true}}");
        nav("{\"category\":\"其他\",\"title\":\"更多\",\"md5\":\"b\",\"url\":\"http://" + HOST + "/d3api2/more.list.groovy\"}");
        final CircleIndexActivity_priritor activity = open();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(WebSrcViewActivity.SOURCE_URL).endsWith("interest/circleInfo?interest_id=20"));
    }

    @Test
    public void sharingIntoACircleOpensThePostEditor() throws Exception {
        nav("{\"category\":\"其他\",\"title\":\"更多\",\"md5\":\"b\",\"url\":\"http://" + HOST + "/d3api2/more.list.groovy\"}");
        final CircleIndexActivity_priritor activity = open();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.request("/d3api2/interest/interest.member.role.groovy") != null && activity.role == 1;
            }
        });
        // External storage is set to mounted before the share tap opens its dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.circle_index_share_imgBtn).performClick();
        // The grid of share targets is taken as the first child of the latest dialog's content
        // view.
        GridView targets = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            // Every position whose adapter item equals 10 is clicked. The next started activity
            // must be the post editor with interest_id 20 as a long.
            if (Integer.valueOf(10).equals(targets.getAdapter().getItem(i))) {
                targets.performItemClick(null, i, i);
            }
        }
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Toc_PostActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(20L, editor.getLongExtra("interest_id", 0));
    }

    @Test
    public void aFailedLoadShowsTheNetError() throws Exception {
        // No navigation reply is registered in this test, and it expects the network error text on
        // screen.
        CircleIndexActivity_priritor activity = open();
        waitForText(activity, activity.getString(R.string.network_error));
    }

    /** Whether the role reply has marked the user a member. */
    private static boolean subscribed(CircleIndexActivity_priritor activity) {
        try {
            // isSubscribed is private, so it is read by reflection. Any reflective failure is
            // rethrown as AssertionError, which fails the test.
            java.lang.reflect.Field field = CircleIndexActivity_priritor.class.getDeclaredField("isSubscribed");
            field.setAccessible(true);
            return field.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void nav(String entries) {
        // Wraps the given entries in the nav array of a reply that also carries interestId 20.
        backend.answer(HOST, "/d3api2/search/search.nav.groovy", OK + "{\"interestId\":20,\"nav\":[" + entries + "]}}");
    }

    private static CircleIndexActivity_priritor open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleIndexActivity_priritor.class);
        intent.putExtra("srp_id", "s1");
        intent.putExtra("keyword", "摄影");
        intent.putExtra("interest_name", "摄影圈");
        return Robolectric.buildActivity(CircleIndexActivity_priritor.class, intent).setup().get();
    }

    private static void waitForText(final CircleIndexActivity_priritor activity, final String text) throws Exception {
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Searches the text of the whole window, so a match can come from any tab page
                // that currently has a view.
                return Waits.texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }
}
