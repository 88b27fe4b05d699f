/*
 * Tests the community photo album against a stub backend. answerPage builds a reply of days, each
 * a title followed by its photos, which the screen flattens into one list. The tests check the
 * flattened count, the big-image viewer and saving to the camera folder, and paging by the reply's
 * lasttime cursor. They also check that an empty refresh stops the spinner, and the upload flow
 * from the picker's result to the album's send request. open starts the screen through invoke from
 * a base activity, so the intent carries the group alias as production builds it.
 */
package com.veldania.priritor.i1898;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.i1898.activity.CommunityGalleryActivity;
import com.veldania.priritor.i1898.activity.CommunityGalleryBigImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** The group photo album: pages of days of photos, refresh, opening and saving a photo, uploading. */
@RunWith(RobolectricTestRunner.class)
public class CommunityGalleryActivityTest {

    private static final String HOST = "cloud-test.corp.example";
    private static final String LIST = "/PhotoAlbum/picList";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static String photo(int i) {
        // Image, nickname and time all end in i, so a position can be checked by name: photo(1)
        // has nickname n1.
        return "{\"img_url\":\"http://img.example/" + i + ".jpg\",\"nick_name\":\"n" + i + "\",\"create_time\":\"t" + i + "\"}";
    }

    /**
     * Photo numbers run on across days. For counts 40, 2, photos 0 to 39 go under day0 and 40 to
     * 41 under day1. With no counts the list is empty. lasttime becomes the cursor the next page
     * request must send. Each call sets the reply for LIST anew.
     */
    private void answerPage(String lasttime, int... picsPerDay) {
        StringBuilder days = new StringBuilder();
        int n = 0;
        for (int d = 0; d < picsPerDay.length; d++) {
            days.append(d > 0 ? "," : "").append("{\"title\":\"day").append(d).append("\",\"piclist\":[");
            for (int p = 0; p < picsPerDay[d]; p++) {
                days.append(p > 0 ? "," : "").append(photo(n++));
            }
            days.append("]}");
        }
        backend.answer(HOST, LIST, "{\"head\":{\"status\":200},\"body\":{\"lasttime\":\"" + lasttime
                + "\",\"list\":[" + days + "]}}");
    }

    private List<Backend.Request> requests(String path) {
        // Keeps recorded requests whose path matches exactly, in the order the backend returns
        // them.
        List<Backend.Request> list = new ArrayList<>();
        for (Backend.Request request : backend.requests()) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    private void waitFor(String path, int count) throws InterruptedException {
        // Waits up to 1000 idle rounds for at least count requests of path, then idles once more
        // so the reply is drawn.
        for (int i = 0; i < 1000 && requests(path).size() < count; i++) {
            idle();
        }
        idle();
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of a 10 ms sleep and 10 ms of looper time, about 200 ms of each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static CommunityGalleryActivity open() {
        // The caller exists only to run invoke and capture the intent it starts.
        com.veldania.priritor.bases.BaseActivity caller = Robolectric.buildActivity(com.veldania.priritor.bases.BaseActivity.class).setup().get();
        CommunityGalleryActivity.invoke(caller, "g1");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CommunityGalleryActivity.class, intent).setup().get();
    }

    @Test
    public void daysOfPhotosPageOnAndAPhotoOpensBig() throws Exception {
        answerPage("c1", 40, 2);
        CommunityGalleryActivity gallery = open();
        waitFor(LIST, 1);
        // The query is URL-encoded, so it is decoded before the alias g1 passed to invoke is
        // looked for.
        assertTrue(URLDecoder.decode(requests(LIST).get(0).query, "UTF-8").contains("org_alias=g1"));
        RecyclerView list = gallery.findViewById(R.id.rc_live);
        // day title + 40 photos, day title + 2 photos
        assertEquals(44, list.getAdapter().getItemCount());

        // Exact specs of a phone-sized area make the first rows get view holders, which position 2
        // needs below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // the 2nd photo of the first day opens the viewer at that photo
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview).performClick();
        Intent big = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CommunityGalleryBigImageActivity.class.getName(), big.getComponent().getClassName());
        // Adapter position 0 is day0's title and 1 is photo 0, so position 2 is photo 1. The
        // viewer receives index 1 among the photos and shows nickname n1.
        assertEquals(1, big.getIntExtra("position", -1));
        CommunityGalleryBigImageActivity viewer = Robolectric.buildActivity(CommunityGalleryBigImageActivity.class, big).setup().get();
        assertEquals("n1", ((TextView) viewer.findViewById(R.id.tv_name)).getText().toString());
        // eleven saves keep eleven files; a failed write is not told as saved
        backend.answer("img.example", "/1.jpg", "jpeg");
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        for (int i = 0; i < 11; i++) {
            viewer.findViewById(R.id.tv_save_image).performClick();
        }
        // The wait ends at 22 toasts, two for each of the 11 saves, or after 100 idles.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 22; i++) {
            idle();
        }
        // Eleven files for eleven saves means each save picked a name no earlier save had used.
        assertEquals(11, camera.list().length);
        for (File saved : camera.listFiles()) {
            saved.delete();
        }
        // Deleting the folder and putting a plain file of the same name in its place makes the
        // next write fail. The latest toast must then be the in-progress text, not a saved
        // message.
        assertTrue(camera.delete() && camera.createNewFile());
        viewer.findViewById(R.id.tv_save_image).performClick();
        idle();
        assertEquals(viewer.getString(R.string.down_image_ing), ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.iv_close).performClick();
        assertTrue(viewer.isFinishing());

        // the end of the list asks for the next page from the cursor, which is appended
        answerPage("c2", 1);
        // Scrolling far past the end makes the screen ask for the next page, and the second
        // request must carry c1, the first reply's cursor.
        list.scrollBy(0, 10000);
        waitFor(LIST, 2);
        assertTrue(URLDecoder.decode(requests(LIST).get(1).query, "UTF-8").contains("lasttime=c1"));
        // The second page adds one day title and one photo, so the count rises from 44 to 46.
        assertEquals(44 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyRefreshStopsTheSpinnerAndShowsNoData() throws Exception {
        answerPage("", 2);
        CommunityGalleryActivity gallery = open();
        waitFor(LIST, 1);
        // No counts give an empty day list, which is the refresh's reply.
        answerPage("");
        SwipeRefreshLayout refresh = gallery.findViewById(R.id.swiperefreshlayout);
        // The spinner is turned on here so the assert can see the empty reply turn it off.
        refresh.setRefreshing(true);
        gallery.clickRefresh();
        waitFor(LIST, 2);
        assertFalse(refresh.isRefreshing());
        // The loading area becomes visible again when the refresh brings no data.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_data_loading).getVisibility());
    }

    @Test
    public void pickedPicturesAreUploadedAndSentToTheAlbum() throws Exception {
        answerPage("", 1);
        // The upload reply gives the stored path that the album's send request must carry.
        backend.answer("v0.api.upyun.com", "/image-bucket", "{\"url\":\"/user/0000/0005a.jpg\"}");
        backend.answer(HOST, "/PhotoAlbum/sendPic", "{\"head\":{\"status\":200},\"body\":{}}");
        CommunityGalleryActivity gallery = open();
        waitFor(LIST, 1);
        // A small temp file serves as the picked picture; its bytes are not checked.
        File picture = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        gallery.findViewById(R.id.tv_upload_img).performClick();
        // The upload button opens a choice dialog, and item 1 starts the image picker for a
        // result.
        android.app.AlertDialog pick = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pick.getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // The picked paths come back under imgseldata with result code 512.
        shadowOf(gallery).receiveResult(picker, 512, new Intent().putStringArrayListExtra("imgseldata", picked));

        // A second list request is awaited because the album reloads after a send, so by then the
        // send request is recorded.
        waitFor(LIST, 2);
        List<Backend.Request> sent = requests("/PhotoAlbum/sendPic");
        assertEquals(1, sent.size());
        assertTrue(URLDecoder.decode(sent.get(0).query, "UTF-8").contains("photos=/user/0000/0005a.jpg"));
        assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
    }
}
