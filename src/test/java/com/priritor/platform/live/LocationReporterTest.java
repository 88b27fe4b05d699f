/*
 * Checks the location reports started by the live service: the location client returns a set
 * position, the test backend answers the traffic query, and PushService.sentLocations collects the
 * IM messages as JSON. After the first report the test advances the looper past a minute twice,
 * once without a move and once after one, and checks what was asked for, stored and sent.
 */
package com.priritor.platform.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.tuita.sdk.PushService;
import com.tuita.sdk.im.db.module.AnXunIMLocationBean;
import com.veldania.priritor.Waits;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/**
 * Binding the live service starts the location reports: each move is stored, the traffic near it
 * asked for, and the position with the traffic of the user's street sent over IM.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationReporterTest {

    private static final String PATH = "/d3api2/anxun/traffic.query.groovy";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":5,\"userType\":\"1\"}", User.class));
        // sentLocations is static, so messages from earlier tests are cleared.
        PushService.sentLocations.clear();
        // The description names one street in its own segment; the evaluation holds the overall
        // text.
        backend.answer("api2-test.mobile.example", PATH, "{\"head\":{\"status\":200},\"body\":{\"trafficinfo\":"
                + "{\"description\":\"天目山路畅通；文三路拥堵\",\"evaluation\":{\"description\":\"整体畅通\"}}}}");
    }

    @After
    public void tearDown() {
        // Clears the device location so it does not reach later tests.
        AMapLocationClient.setDeviceLocation(null);
        backend.stop();
    }

    @Test
    public void eachMoveIsStoredAndSentWithTheTrafficOfItsStreet() throws Exception {
        AMapLocationClient.setDeviceLocation(fix(30.25, 120.1, "莫干山路"));
        Robolectric.buildService(AnXunLiveService.class).create().get().onBind(new Intent());
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PushService.sentLocations.size() == 1;
            }
        });
        // a street that no part names gets the overall evaluation
        AnXunIMLocationBean sent = new Gson().fromJson(PushService.sentLocations.get(0), AnXunIMLocationBean.class);
        // x holds the latitude and y the longitude; the uid is the signed-in user's id.
        assertEquals(5, sent.getUid());
        assertEquals(30.25, sent.getX(), 1e-9);
        assertEquals(120.1, sent.getY(), 1e-9);
        assertEquals("整体畅通", sent.getCondition());
        // The latitude is stored as text, and the address under its own key.
        assertEquals("30.25", PreferenceUtils.getString("KEY_LAT", null));
        assertEquals("杭州", PreferenceUtils.getString("KEY_ADDRESS_SIGNIN", null));
        assertTrue(backend.requests().get(0).query.contains("lat=30.25"));

        // the same place again sends nothing; a move on 文三路 sends that street's part
        LiveRoomTest.idle(61000);
        // Still one request: an unchanged position asks for no traffic.
        assertEquals(1, backend.requests().size());
        AMapLocationClient.setDeviceLocation(fix(30.26, 120.1, "文三路"));
        LiveRoomTest.idle(61000);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PushService.sentLocations.size() == 2;
            }
        });
        assertEquals("文三路拥堵", new Gson().fromJson(PushService.sentLocations.get(1), AnXunIMLocationBean.class).getCondition());
        assertEquals("30.26", PreferenceUtils.getString("KEY_LAT", null));
    }

    /**
     * A GPS fix at the given point and street; every fix gets the same address.
     */
    private static AMapLocation fix(double lat, double lng, String street) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setStreet(street);
        location.setAddress("杭州");
        return location;
    }
}
