/*
 * Checks the subscriptions tab on a user's home page, with a saved user of id 1 and the profile
 * path answered in setup so that the pager gets built. openSubscriptions opens the page for viewer
 * uid 1, waits for the tab adapter, checks the title of tab 2, selects that tab and waits for its
 * view. The first test checks the two keywords and the hint text, and that hasMore true leads to
 * at least a second request, checking the user_id and is_friend of the first. The second test
 * checks an error reply and a retry.
 */
package com.priritor.platform.activity;

import static com.veldania.priritor.Waits.find;
import static com.veldania.priritor.Waits.texts;
import static com.veldania.priritor.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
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

import java.io.File;
import java.util.concurrent.Callable;

import adapter.FragmentTabAdapter;
import stubs.backend.Backend;

/** The subscriptions tab of a user's home page (InterestFragment, 2020 / 2021). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterSubscriptionsTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String PATH = "/d3api2/user/userHome.subscribe.groovy";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1,\"userType\":\"1\",\"token\":\"t1\"}", User.class));
        // The profile reply is primed for every test because openSubscriptions waits for the pager
        // adapter before it can reach the tab.
        backend.answer(HOST, "/d3api2/user/userHome.info.groovy", "{\"head\":{\"status\":200},\"body\":{\"nickname\":\"小李\"}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void ownPageShowsTheGridWithTheHintAndLoadsMore() throws Exception {
        // hasMore is true in the head, and the two-request wait below relies on the tab asking
        // again.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200,\"hasMore\":true},\"body\":{\"subscribeList\":"
                + "[{\"keyword\":\"摄影\"},{\"keyword\":\"旅行\"}]}}");
        final Fragment tab = openSubscriptions();
        final String hint = RuntimeEnvironment.getApplication().getString(R.string.other_subscribe);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String shown = texts(tab.getView());
                return shown.contains("摄影") && shown.contains("旅行") && shown.contains(hint);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // split drops the trailing empty piece, so "a|b|" gives 2 pieces and "a|" gives 1.
                // The wait therefore ends once two subscription requests have been recorded.
                return subscribeRequests().split("\\|").length >= 2;
            }
        });
        // The first request must carry user_id=1 and is_friend=3, and the whole collected string
        // serves as the failure message.
        assertTrue(subscribeRequests(), subscribeRequests().startsWith("user_id=1&is_friend=3|"));
    }

    @Test
    public void anErrorShowsTheNetErrorAndATapLoadsAgain() throws Exception {
        backend.answer(HOST, PATH, "{\"head\":{\"status\":500},\"body\":{}}");
        final Fragment tab = openSubscriptions();
        final String error = RuntimeEnvironment.getApplication().getString(R.string.network_error);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(tab.getView()).contains(error);
            }
        });
        // A good page is primed before the tap, so the retry shows the keyword.
        backend.answer(HOST, PATH, "{\"head\":{\"status\":200,\"hasMore\":false},\"body\":{\"subscribeList\":"
                + "[{\"keyword\":\"摄影\"}]}}");
        find(tab.getView(), error).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(tab.getView()).contains("摄影") && !texts(tab.getView()).contains(error);
            }
        });
    }

    /** The user_id and is_friend of each subscription request, one "|"-ended entry each. */
    private String subscribeRequests() {
        StringBuilder sb = new StringBuilder();
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals(PATH)) {
                String q = request.query;
                // Each replaceAll keeps only the matching parameter. For example,
                // page=1&user_id=1&is_friend=3 yields user_id=1 and is_friend=3. A query lacking
                // the parameter has no match and is appended whole.
                sb.append(q.replaceAll(".*(user_id=[^&]*).*", "$1")).append('&')
                        .append(q.replaceAll(".*(is_friend=[^&]*).*", "$1")).append('|');
            }
        }
        return sb.toString();
    }

    private Fragment openSubscriptions() throws Exception {
        PersonPageParam param = new PersonPageParam();
        // Viewer uid 1 is the same as the saved user's id.
        param.setViewerUid(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity_priritor.class);
        intent.putExtra(PersonalCenterActivity_priritor.PARAM, param);
        PersonalCenterActivity_priritor activity = Robolectric.buildActivity(PersonalCenterActivity_priritor.class,
                intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // The subscriptions tab is expected at index 2.
        assertEquals(activity.getString(R.string.subscribe_tab), pager.getAdapter().getPageTitle(2).toString());
        // Selecting index 2 has the pager attach that fragment, whose view is then waited for.
        pager.setCurrentItem(2);
        final Fragment tab = ((FragmentTabAdapter) pager.getAdapter()).getItem(2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.getView() != null;
            }
        });
        return tab;
    }
}
