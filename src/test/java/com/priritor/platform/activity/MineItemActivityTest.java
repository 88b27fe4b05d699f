/*
 * Robolectric tests of Mine_ItemActivity_priritor against a stub backend loaded from
 * stubs/backend/data. Before each activity is built, setup starts the backend, answers the user
 * info call, and saves a signed-in user, so the screen reads that user and gets the canned level.
 * After each test the backend is stopped. Checks that depend on network replies poll with
 * Waits.waitFor instead of asserting at once, because the replies arrive asynchronously.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tuita.sdk.PushService;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.EditNickNameActivity;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.UserManager;
import com.zaipingshan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** My info: the fields and level, a row opens its editor, the QR card shows the user's id, a new avatar is saved; a refused save. */
@RunWith(RobolectricTestRunner.class)
public class MineItemActivityTest {

    /**
     * Host the stub backend answers for the app's API calls.
     */
    private static final String HOST = "api2-test.mobile.example";
    /**
     * Path of the profile update call; each test sets its own answer for it.
     */
    private static final String UPDATE = "/d3api2/webdata/user.profile.update.groovy";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        // The level and its title that the first test expects joined by one space in the level
        // tip.
        backend.answer(HOST, "/d3api2/user/userInfo.groovy",
                "{\"head\":{\"status\":200},\"body\":{\"userInfo\":{\"level\":\"3\",\"level_title\":\"高手\"}}}");
        // Saved before any activity is built, so the screen's fields come from this user. The
        // first test expects sex 1 to be shown as "女".
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":9,\"userType\":\"1\",\"token\":\"t9\","
                + "\"name\":\"老王\",\"userName\":\"wang\",\"signature\":\"早\",\"sex\":1}", User.class));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheUserOpensTheEditorAndSavesANewAvatar() throws Exception {
        // A status 200 answer lets the avatar save succeed.
        backend.answer(HOST, UPDATE, "{\"head\":{\"status\":200},\"body\":{}}");
        final Mine_ItemActivity_priritor activity = Robolectric.buildActivity(Mine_ItemActivity_priritor.class).setup().get();
        // Polls until the level reply has been applied, since it arrives asynchronously after
        // setup.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "3 高手".equals(text(activity, R.id.my_info_levelTip));
            }
        });
        assertEquals("老王", text(activity, R.id.tv_my_info_username));
        assertEquals("女", text(activity, R.id.tv_my_info_sex));

        activity.findViewById(R.id.rv_my_info_update_username).performClick();
        // getNextStartedActivity consumes the intent it returns, so the next call returns the
        // intent started by the QR row.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNickNameActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the whole User as a serializable extra under this key.
        assertEquals("老王", ((User) editor.getSerializableExtra("EditNickNameActivity.USER")).name());
        activity.findViewById(R.id.rv_my_info_two_dimen_code).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        // The QR activity is built from the captured intent, and its window texts must include the
        // name and then user id 9, each followed by a newline.
        assertTrue(Waits.texts(Robolectric.buildActivity(QRCodeActivity.class, card).setup().get().getWindow()
                .getDecorView()).contains("老王\n9\n"));

        // Calls the upload-done handler directly, skipping the picker and the image upload.
        activity.uploadSuccess("http://img.example/a.jpg");
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Success needs both the success toast and a push-service update string ending
                // with the new url.
                return activity.getString(R.string.upload_photo_success).equals(ShadowToast.getTextOfLatestToast())
                        && PushService.sentUpdates.contains("4 0 http://img.example/a.jpg");
            }
        });
        // The saved user now carries the new image url.
        assertEquals("http://img.example/a.jpg", UserManager.getInstance().getUser().image());
        String sent = "";
        // Joins the bodies of every update request, so a match in any one of them is enough.
        for (Backend.Request request : backend.requests()) {
            sent += request.path.equals(UPDATE) ? request.body : "";
        }
        // The url is sent form-encoded, with ':' as %3A and '/' as %2F.
        assertTrue(sent, sent.contains("image=http%3A%2F%2Fimg.example%2Fa.jpg"));
    }

    @Test
    public void aRefusedSaveIsToldAndTheSpinnerGoes() throws Exception {
        // Status 403 with a message, which the screen is expected to show as a toast.
        backend.answer(HOST, UPDATE, "{\"head\":{\"status\":403,\"message\":\"头像不合规\"},\"body\":{}}");
        final Mine_ItemActivity_priritor activity = Robolectric.buildActivity(Mine_ItemActivity_priritor.class).setup().get();
        activity.uploadSuccess("http://img.example/b.jpg");
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "头像不合规".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refused image is not stored: the user's image stays null, as it was saved in setup.
        assertEquals(null, UserManager.getInstance().getUser().image());
        // The progress dialog shown during the save must be dismissed once the refusal arrives.
        assertTrue(!org.robolectric.shadows.ShadowProgressDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCameraPhotoIsCroppedIntoTheImageFolder() throws Exception {
        Mine_ItemActivity_priritor activity = Robolectric.buildActivity(Mine_ItemActivity_priritor.class).setup().get();
        activity.findViewById(R.id.rv_my_info_update_photo).performClick();
        // Picks the first item of the photo-source dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Delivers an OK result for request code 2 with no data intent; the activity must answer
        // by starting a crop.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes to the file named by EXTRA_OUTPUT, and that file's folder must already
        // exist.
        File output = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(output.getParentFile().isDirectory());
    }

    /**
     * Text of the TextView with this id; throws ClassCastException if the view is not a TextView.
     */
    private static String text(Mine_ItemActivity_priritor activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
