/*
 * Exercises the logistics tab and both certification screens against the local backend. The tab's
 * home load decides which child fragment the tab shows. An uncertified user gets the identity
 * list, a reply with is_auth 1 gets the value list, and a failed load gets the network error text.
 * child() finds those fragments among the tab's children. The certification tests build
 * LogisticsAuthActivity or LogisticsAuthNextActivity directly with a UserTypeBean extra, then
 * supply uploads and field input. posted() reads back the form sent to /logistics/auth from the
 * recorded requests.
 */
package com.priritor.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.priritor.special.activity.LogisticsAuthActivity;
import com.priritor.special.activity.LogisticsAuthNextActivity;
import com.priritor.special.fragment.LogisticsHomePageFragment;
import com.priritor.special.fragment.LogisticsHomeValueListFragment;
import com.priritor.special.fragment.LogisticsSelectIdentityFragment;
import com.priritor.special.models.LogisticsHomeInfo;
import com.google.gson.Gson;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The logistics tab: identity choice, the list after certification, the error view; certification step 2. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    /**
     * Every logistics reply is registered under this host.
     */
    private static final String HOST = "sync-test.corp.example";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Same route into MainActivity as the other tab tests, but it returns the fragment itself so
     * its child fragment manager can be searched.
     */
    private static LogisticsHomePageFragment openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyFragmentTabHost tabHost = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(main.getString(R.string.tab_logistics));
        main.getSupportFragmentManager().executePendingTransactions();
        return (LogisticsHomePageFragment) main.getSupportFragmentManager()
                .findFragmentByTag(main.getString(R.string.tab_logistics));
    }

    /**
     * Returns the first attached child of the given type, or null when none is attached yet. The
     * wait conditions rely on that null while the home data is still loading.
     */
    private static Fragment child(LogisticsHomePageFragment tab, Class<?> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void identitiesThenTheListOnceCertified() throws Exception {
        // Uncertified user (is_auth 0) with two identity types, so the identity list should show
        // two rows.
        backend.answer(HOST, "/logistics/home", "{\"head\":{\"status\":200},\"body\":{\"user_info\":{\"user_role\":\"0\","
                + "\"is_auth\":\"0\"},\"user_type\":[{\"id\":1,\"name\":\"个人车主\"},{\"id\":2,\"name\":\"物流公司\"}]}}");
        final LogisticsHomePageFragment tab = openTab();
        // Polls until the identity fragment is attached, its view exists and the list has drawn
        // both rows.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = child(tab, LogisticsSelectIdentityFragment.class);
                return f != null && f.getView() != null && ((ListView) f.getView()).getChildCount() == 2;
            }
        });
        ListView identities = (ListView) child(tab, LogisticsSelectIdentityFragment.class).getView();
        assertTrue(Waits.texts(identities).contains("物流公司"));
        // Taps the second row at position 1. The type with id 2 must reach LogisticsAuthActivity
        // as the USERTYPEBEAN extra.
        identities.performItemClick(identities.getChildAt(1), 1, 1);
        Intent started = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(LogisticsAuthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, ((LogisticsHomeInfo.UserTypeBean) started.getSerializableExtra("USERTYPEBEAN")).getId());

        // The new reply marks the user certified with two list entries. It is registered before
        // the broadcast so that the reload the broadcast causes receives it.
        backend.answer(HOST, "/logistics/home", "{\"head\":{\"status\":200},\"body\":{\"user_info\":{\"user_role\":\"0\","
                + "\"is_auth\":\"1\"},\"wl_list\":[{\"name\":\"找货源\",\"url\":\"http://a\"},{\"name\":\"找车源\",\"url\":\"http://b\"}]}}");
        // This action makes the tab load its home data again.
        tab.getActivity().sendBroadcast(new Intent("action_flush_yuntong_home_data"));
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = child(tab, LogisticsHomeValueListFragment.class);
                return f != null && f.getView() != null && ((ListView) f.getView()).getChildCount() == 2;
            }
        });
        // The identity fragment stays attached but hidden, which is why child() still finds it
        // here.
        assertTrue(child(tab, LogisticsSelectIdentityFragment.class).isHidden());
        assertFalse(child(tab, LogisticsHomeValueListFragment.class).isHidden());
    }

    @Test
    public void aFailedLoadShowsTheErrorView() throws Exception {
        // No home reply is registered, so the load fails and the tab is expected to show the
        // network error string.
        final LogisticsHomePageFragment tab = openTab();
        final String error = tab.getString(R.string.network_error);
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(tab.getView()).contains(error);
            }
        });
    }

    @Test
    public void theCroppedPhotoIsUploadedAndStepOneRefusesTheIdCard() throws Exception {
        // Upload reply, so the photo upload started after the crop result succeeds and the image
        // view becomes visible.
        backend.answer("v0.api.upyun.com", "/image-bucket", "{\"url\":\"http://img/a.jpg\"}");
        LogisticsHomeInfo.UserTypeBean type = new Gson().fromJson("{\"id\":1}", LogisticsHomeInfo.UserTypeBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsAuthActivity.class);
        intent.putExtra("USERTYPEBEAN", type);
        // Step one receives a type bean that has only id 1 set.
        final LogisticsAuthActivity activity = Robolectric.buildActivity(LogisticsAuthActivity.class, intent).setup().get();
        activity.findViewById(R.id.logistics_add_pic).performClick();
        // The crop result is read from cropImage.jpeg in external storage, so a 120 by 120 JPEG is
        // written there before the result is delivered.
        File crop = new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg");
        crop.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(crop);
        Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        // Request code 3 with RESULT_OK delivers the crop result by hand and starts the upload;
        // the data extra is a plain string.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", "cropped"));
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.iv_image).getVisibility() == View.VISIBLE;
            }
        });
        // The upload is the first request the backend records.
        assertEquals("/image-bucket", backend.requests().get(0).path);

        ((EditText) activity.findViewById(R.id.et_name1)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_name2)).setText("110101199001011234");
        activity.findViewById(R.id.btn_login_register).performClick();
        // With this name and ID number filled in, the tap keeps the screen open and sends no
        // certification request.
        assertFalse(activity.isFinishing());
        assertFalse(backend.requests().toString().contains("/logistics/auth"));
    }

    @Test
    public void aDriverPicksTheVehicleTypeAndLength() throws Exception {
        // Car info reply: lengths L1 and L2, types T1 and T2, which fill the two pickers.
        backend.answer(HOST, "/logistics/carInfo", "{\"head\":{\"status\":200},\"body\":{\"car_long\":[{\"id\":\"L1\","
                + "\"name\":\"4.2米\"},{\"id\":\"L2\",\"name\":\"6.8米\"}],\"car_type\":[{\"id\":\"T1\",\"name\":\"厢式\"},"
                + "{\"id\":\"T2\",\"name\":\"平板\"}]}}");
        backend.answer(HOST, "/logistics/auth", "{\"head\":{\"status\":200},\"body\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsAuthNextActivity.class);
        // With type id 5, the form posted below carries driver and vehicle fields.
        intent.putExtra("USERTYPEBEAN", new Gson().fromJson("{\"id\":5}", LogisticsHomeInfo.UserTypeBean.class));
        final LogisticsAuthNextActivity activity = Robolectric.buildActivity(LogisticsAuthNextActivity.class, intent).setup().get();
        // et_name2 is the type picker and et_name3 the length picker. Index 1 picks T2 (平板) and
        // index 0 picks L1, as the posted ids confirm.
        pick(activity, R.id.et_name2, 1);
        pick(activity, R.id.et_name3, 0);
        assertEquals("平板", ((EditText) activity.findViewById(R.id.et_name2)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_name1)).setText("李四");
        ((EditText) activity.findViewById(R.id.et_name4)).setText("10");
        ((EditText) activity.findViewById(R.id.et_name5)).setText("解放");
        // Calls the upload callback directly, so the licence url is set without any upload
        // request.
        activity.uploadSuccess("http://img/licence.jpg");
        activity.findViewById(R.id.btn_login_register).performClick();
        // Finishing marks the end of a successful certification post.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // Each posted field must match a picked id or a typed text.
        assertEquals("http://img/licence.jpg", posted("license_photo"));
        assertEquals("李四", posted("driver_name"));
        assertEquals("T2", posted("car_type"));
        assertEquals("L1", posted("car_length"));
        assertEquals("10", posted("car_load"));
        assertEquals("解放", posted("car_brand"));
    }

    /** Taps the field until its picker opens (the lists load first), picks the entry at index. */
    private static void pick(final Activity activity, final int field, int index) throws Exception {
        // The click is repeated inside the poll because the picker opens only after the car lists
        // have loaded. In the popup, child 0 is the confirm control and child 1 the NumberPicker.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                activity.findViewById(field).performClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) root.getChildAt(1)).setValue(index);
        root.getChildAt(0).performClick();
    }

    /** The value the last certification posted under name. */
    private String posted(String name) throws Exception {
        // Stays empty when no certification was posted. split then yields one empty pair, and the
        // method returns null.
        String body = "";
        // Keeps the last matching request, so a later submission overrides an earlier one.
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals("/logistics/auth")) {
                body = request.body;
            }
        }
        // Splits the form body into name=value pairs; for car_type and the pair car_type=T2 it
        // returns T2. The prefix includes "=" so a name cannot match a longer name that starts
        // with it.
        for (String pair : body.split("&")) {
            if (pair.startsWith(name + "=")) {
                // Decodes as UTF-8 so values such as 李四 compare equal to the typed text.
                return java.net.URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void aCompanyIsCertifiedInStepTwo() throws Exception {
        // Company type id 2. The name and head photo come from step one and are set on the bean.
        backend.answer(HOST, "/logistics/auth", "{\"head\":{\"status\":200},\"body\":{}}");
        LogisticsHomeInfo.UserTypeBean type = new Gson().fromJson("{\"id\":2,\"name\":\"物流公司\"}", LogisticsHomeInfo.UserTypeBean.class);
        type.setInputName("张三");
        type.setInputPhoto("http://img/head.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsAuthNextActivity.class);
        intent.putExtra("USERTYPEBEAN", type);
        final LogisticsAuthNextActivity activity = Robolectric.buildActivity(LogisticsAuthNextActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_name1)).setText("顺达物流");
        ((EditText) activity.findViewById(R.id.et_name2)).setText("北京");
        activity.findViewById(R.id.btn_login_register).performClick();
        // Without a licence photo the tap only shows this toast, and nothing reaches the backend.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());

        // Once a photo url is supplied, the same tap posts the form and finishes.
        activity.uploadSuccess("http://img/licence.jpg");
        activity.findViewById(R.id.btn_login_register).performClick();
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // cert_type is the type id as text, and real_name comes from the bean, not from this
        // screen's fields.
        assertEquals("2", posted("cert_type"));
        assertEquals("张三", posted("real_name"));
        assertEquals("http://img/licence.jpg", posted("license_photo"));
        assertEquals("顺达物流", posted("company_name"));
        assertEquals("北京", posted("company_address"));
        // The last broadcast must be the action that makes the tab reload, and MainActivity is the
        // next screen started.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("action_flush_yuntong_home_data", sent.get(sent.size() - 1).getAction());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
