/*
 * Opens each of six fragment-hosting screens, re-creates it once, and checks that its fragment
 * manager then holds just the fragments a fresh screen adds, not restored ones stacked with new
 * ones. A local backend runs for any requests the screens send.
 */
package com.veldania.priritor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.priritor.business.activity.BusinessMainTabActivity;
import com.priritor.business.activity.BusinessOrgGuideActivity;
import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.ralvito.activity.RalviToSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.backend.Backend;

/** A screen that hosts fragments, re-created (a rotation), shows its fragments once, not the restored ones as well. */
@RunWith(RobolectricTestRunner.class)
public class RecreatedScreensTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aRecreatedScreenHostsItsFragmentsOnce() throws Exception {
        Class<?>[] hosts = {BusinessOrgGuideActivity.class, BusinessMainTabActivity.class, InCommunityActivity.class,
                SearchAllActivity.class, PlatformSearchAllActivity.class, RalviToSearchActivity.class};
        // Expected counts, matched to hosts by index: the two search screens host two fragments,
        // the rest one.
        int[] fragments = {1, 1, 1, 1, 2, 2};
        for (int i = 0; i < hosts.length; i++) {
            // setup runs the screen to resumed before recreate, so state is saved and restored as
            // on a rotation.
            FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(hosts[i].asSubclass(Activity.class))
                    .setup().recreate().get();
            assertEquals(hosts[i].getSimpleName(), fragments[i], activity.getSupportFragmentManager().getFragments().size());
        }
    }
}
