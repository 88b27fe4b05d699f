/*
 * Checks the circle tab of the main screen against two replies primed in setup before the activity
 * is built: the circle settings and the circle post list. openMain builds MainActivity, then
 * advances the main looper and sleeps in small steps so both replies reach the views. The tests
 * check the tab titles and join button that follow the settings, the dynamic page's rows and the
 * tab click. They also check where the join button leads with and without a saved user.
 */
package com.priritor.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.veldania.priritor.activity.MainActivity;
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

import java.io.File;
import java.time.Duration;

import stubs.backend.Backend;

/**
 * The interaction circle, MainActivity's first tab: the focus and dynamic pages, the titles and the
 * join button from the circle settings (40001), and the join button's way to login or the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class QCMainFragmentTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // The settings carry both circle names and a userinfo block. The names become the two tab
        // titles, and the join button is shown.
        backend.answer("cloud-test.corp.example", "/ZsorgCli/getappsetinfo", "{\"head\":{\"status\":200},"
                + "\"appsetinfo\":{\"zsorg_name\":\"圈子广场\",\"myzsorg_name\":\"我的圈子\",\"is_create\":2},"
                + "\"userinfo\":{\"role\":3}}");
        // One focus entry and two news entries. The dynamic page's list is expected to hold two,
        // the news entries.
        backend.answer("api2-test.mobile.example", "/d3api2/interest/prime5.3.mblog.list.groovy",
                "{\"head\":{\"status\":200},\"hasMore\":false,\"body\":{\"focusList\":[{\"title\":\"置顶活动\"}],"
                        + "\"newsList\":[{\"title\":\"周末爬山\"},{\"title\":\"读书会\"}]}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // 80 steps, each with 10 ms of looper time and 10 ms of real sleep, give about 800 ms of
        // each. This lets work posted back from the stub replies run before the checks.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return main;
    }

    @Test
    public void showsTheDynamicPageAndTheCircleSettings() throws Exception {
        MainActivity main = openMain();

        assertEquals(View.GONE, main.findViewById(R.id.button_back).getVisibility());
        ViewPager pager = (ViewPager) main.findViewById(R.id.qcviewpager);
        // The pager opens on page 1, the dynamic page. Page 0 is the focus page that the first tab
        // selects.
        assertEquals(1, pager.getCurrentItem());
        RadioButton focusTab = (RadioButton) main.findViewById(R.id.tab1);
        assertEquals("圈子广场", focusTab.getText().toString());
        assertEquals("我的圈子", ((RadioButton) main.findViewById(R.id.tab2)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.joinsns).getVisibility());
        ListView dynamic = null;
        // Looks through MainActivity's fragments for the QCMainFragment, then through its child
        // fragments for the QCDynamicFragment. If none is found, dynamic stays null and the count
        // check throws.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof QCMainFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof QCDynamicFragment) {
                        dynamic = (ListView) page.getView().findViewById(R.id.content_list);
                    }
                }
            }
        }
        assertEquals(2, dynamic.getAdapter().getCount());
        // The adapter items are the news titles as plain strings.
        assertEquals("周末爬山", dynamic.getAdapter().getItem(0));

        focusTab.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void settingsWithoutUserInfoKeepTheJoinButtonHidden() throws Exception {
        // Replaces the setup's settings reply before openMain, so the activity sees the version
        // without userinfo.
        backend.answer("cloud-test.corp.example", "/ZsorgCli/getappsetinfo", "{\"head\":{\"status\":200},"
                + "\"appsetinfo\":{\"zsorg_name\":\"圈子广场\",\"myzsorg_name\":\"我的圈子\",\"is_create\":1}}");
        MainActivity main = openMain();

        assertEquals("我的圈子", ((RadioButton) main.findViewById(R.id.tab2)).getText().toString());
        // Without userinfo the join button stays hidden, while the titles still come from the
        // settings.
        assertEquals(View.GONE, main.findViewById(R.id.joinsns).getVisibility());
    }

    @Test
    public void joinAsksAGuestToLogInAndOpensTheEditorForAUser() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.joinsns).performClick();
        // No user is saved yet, so the join tap must start a login screen.
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        User user = new User();
        // Saving a user of type 1 through UserManager turns the next join tap into the editor.
        user.userType_$eq("1");
        UserManager.getInstance().saveUser(user);
        main.findViewById(R.id.joinsns).performClick();
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals("com.priritor.platform.activity.BusinessTopicSendActivity", editor.getComponent().getClassName());
        // The editor must get interest_id 20305; the 0 is only the default returned when the extra
        // is absent.
        assertEquals(20305L, editor.getLongExtra("interest_id", 0));
    }
}
