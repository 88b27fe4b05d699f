/*
 * Checks a user's home page, which open starts with a PersonPageParam whose viewer uid is 7, after
 * setup saves a user with id 1 and a token. The first test primes the profile, post list and
 * follow paths, then waits until the pager has its tab adapter. It then checks the header name,
 * the three tabs, the posts in tabs 1 and 0, the follow button text, and a pull that fetches the
 * profile again. The second test primes nothing for the profile path and expects the network error
 * text with no pager adapter.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.platform.fragment.ContentFragment;
import com.veldania.priritor.Waits;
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
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import android.content.Intent;

import adapter.FragmentTabAdapter;
import stubs.backend.Backend;

/** A user's home page: the header and tabs, follow, a pull that reloads; a failed profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private static final String HOST = "api2-test.mobile.example";
    private static final String HOME = "/d3api2/user/userHome.info.groovy";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // Saves a user with id 1, type 1 and token t1 through UserManager before each test, so the
        // page opens with a stored login.
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":1,\"userType\":\"1\",\"token\":\"t1\"}", User.class));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheProfileFollowsAndReloadsOnPull() throws Exception {
        backend.answer(HOST, HOME, "{\"head\":{\"status\":200},\"body\":{\"nickname\":\"小李\",\"sex\":1,"
                + "\"signature\":\"你好\",\"focusCount\":3,\"followCount\":5,\"focusState\":0}}");
        backend.answer(HOST, "/d3api2/user/userHome.blog.list.groovy", "{\"head\":{\"status\":200},\"body\":["
                + "{\"id\":1,\"title\":\"第一帖\"},{\"id\":2,\"title\":\"第二帖\"}]}");
        backend.answer(HOST, "/d3api2/user/follow.groovy", "{\"head\":{\"status\":200},\"body\":{}}");
        final PersonalCenterActivity_priritor activity = open();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The second test shows the adapter stays null when the profile fails, so a
                // non-null adapter here marks the profile as loaded.
                return pager.getAdapter() != null;
            }
        });
        assertEquals("小李", text(activity, R.id.percenter_nickname));
        assertEquals("她的帖子", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(3, pager.getAdapter().getCount());
        // Tab 1 holds a ContentFragment. Its adapter appears only after its own reply, so the null
        // check must come before the count.
        final ContentFragment posts = (ContentFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(1);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return posts.getAdapter() != null && posts.getAdapter().getCount() == 2;
            }
        });
        assertEquals("第二帖", posts.getAdapter().getItem(1).getTitle());
        // the first tab (her posts) shows this user's posts too
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(((FragmentTabAdapter) pager.getAdapter()).getItem(0).getView()).contains("第二帖");
            }
        });

        // The follow path is primed with an empty success body; the only sign checked is the
        // button text changing.
        activity.findViewById(R.id.percenter_attention).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(text(activity, R.id.percenter_attention));
            }
        });

        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.percenter_srl);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection and its onRefresh is called as a pull would. setRefreshing(true)
        // alone does not call the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the page clears the refreshing state after the reload.
                return !refresh.isRefreshing();
            }
        });
        // Counts profile requests, one on open and one from the pull, for a total of 2. Each must
        // carry viewerUid=7 from the param.
        int homeRequests = 0;
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals(HOME)) {
                homeRequests++;
                assertTrue(request.query.contains("viewerUid=7"));
            }
        }
        assertEquals(2, homeRequests);
        // The reload must not add tabs, so the count stays three.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void aFailedProfileShowsTheNetError() throws Exception {
        // Unlike the first test, no reply is primed for the profile path.
        final PersonalCenterActivity_priritor activity = open();
        final String error = activity.getString(R.string.network_error);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(activity.findViewById(R.id.ll_data_loading)).contains(error);
            }
        });
        // Without a profile the pager never gets its tabs.
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter());
    }

    /**
     * Opens the page for viewer uid 7 by putting the param into the intent under the PARAM key.
     */
    private static PersonalCenterActivity_priritor open() {
        PersonPageParam param = new PersonPageParam();
        param.setViewerUid(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity_priritor.class);
        intent.putExtra(PersonalCenterActivity_priritor.PARAM, param);
        return Robolectric.buildActivity(PersonalCenterActivity_priritor.class, intent).setup().get();
    }

    private static String text(PersonalCenterActivity_priritor activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
