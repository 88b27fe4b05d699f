/*
 * Robolectric tests of Toc_PostActivity, driven through its views and a stub backend. Each test
 * opens the editor through open with interest id 20 and a publish type, optionally with a Posts
 * extra. Setup answers the tag list; the save call, the picture upload and the member list are
 * answered per test. Asynchronous work is awaited by polling: waitForRequest waits until the
 * backend records a path, and waitForFiles waits for the activity's imagesUploaded flag. jpeg
 * writes plain test pictures of a given size into the app's cache folder.
 */
package com.priritor.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldania.priritor.Waits;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.circle.activity.SelectMemberActivity;
import com.veldania.priritor.circle.model.Posts;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.backend.Backend;

/** The circle post editor: a new post with a picture and a picked tag, a turned camera photo, a deleted picture, mentioned members, an edited comment, an empty post, a refused post. */
@RunWith(RobolectricTestRunner.class)
public class Toc_PostActivityTest {

    static final String HOST = "api2-test.mobile.example";
    /**
     * Publish type 1 requests this path when the editor opens. The empty-post test counts it as
     * the only request.
     */
    static final String TAGS = "/d3api2/interest/tag.list.groovy";
    /**
     * Save path used both for new posts and for the edited comment.
     */
    static final String SAVE = "/d3api2/interest/blog.save.groovy";

    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend(new File("stubs/backend/data")).start();
        UserManager.getInstance().saveUser(new Gson().fromJson("{\"userId\":5,\"userType\":\"1\",\"token\":\"t\"}", User.class));
        // Two tags: grid position 0 is tag id 7 and position 1 is tag id 8.
        backend.answer(HOST, TAGS, "{\"head\":{\"status\":200},\"body\":[{\"id\":\"7\",\"tag_name\":\"闲聊\"},{\"id\":\"8\",\"tag_name\":\"求助\"}]}");
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void aNewPostUploadsItsPictureAndIsSavedUnderThePickedTag() throws Exception {
        // Answer to the picture upload. Its relative url must come back in the save as a full
        // image url.
        backend.answer("v0.api.upyun.com", "/YOUR_BUCKET", "{\"url\":\"/user/0000/0005/1.jpg\"}");
        // state 1 with blog_id 99: the editor must open that post's detail page and finish.
        backend.answer(HOST, SAVE, "{\"head\":{\"status\":200},\"body\":{\"state\":1,\"blog_id\":99,\"point\":5}}");
        final Toc_PostActivity activity = open(1, null);
        // Waits for the tag list so the tag dialog has items later on.
        waitForRequest(TAGS);

        // the album's picture (the pick that came back under request 1)
        activity.findViewById(R.id.iv_add_pic).performClick();
        // Chooses the album entry of the picture-source dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_xiangce).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File(jpeg("album.jpg", 40, 30));
        // Replies to the captured pick intent, so the result arrives under the request code that
        // intent was started with.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The counter shows one picture as soon as the result is handled.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_img_count)).getText().toString());
        // Waits for the upload to finish before the text is filled in and the post is sent.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.imagesUploaded;
            }
        });

        ((EditText) activity.findViewById(R.id.post_title)).setText("标题");
        ((EditText) activity.findViewById(R.id.post_content)).setText("内容");
        // Send is clicked on every poll until the latest dialog is the tag dialog, so the test
        // does not depend on how many clicks that takes.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                activity.findViewById(R.id.post_send).performClick();
                return ShadowDialog.getLatestDialog() instanceof Toc_PostActivity.TagDialog;
            }
        });
        Dialog tags = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) tags.findViewById(R.id.gridView);
        // Picks grid position 1, which is tag id 8 in the setup answer.
        grid.performItemClick(null, 1, 1);
        tags.findViewById(R.id.ent_confirm_dialog_ok).performClick();

        // The saved form must carry the picked tag, the interest id from open, and a URL-encoded
        // JSON array of image urls.
        Backend.Request save = waitForRequest(SAVE);
        assertTrue(save.body, save.body.contains("tag_id=8"));
        assertTrue(save.body, save.body.contains("interest_id=20"));
        // Decoded, this is a JSON array holding one url: the image host, the path the upload
        // returned, and a "!android" suffix.
        assertTrue(save.body, save.body.contains("images=%5B%22http%3A%2F%2Fimage.b0.platform.example%2Fuser%2F0000%2F0005%2F1.jpg%21android%22%5D"));
        // The picture upload must have gone out as a POST.
        assertEquals("POST", backend.request("/YOUR_BUCKET").method);

        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // After a successful save, the editor starts the web detail page for blog 99.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSrcViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra(WebSrcViewActivity.SOURCE_URL).endsWith("interest/blogDetail?blog_id=99"));
        // A new post is also announced by an ACTION_NEW_POST broadcast, which must be the first
        // broadcast sent.
        assertEquals(Toc_PostActivity.ACTION_NEW_POST,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void anEditedCommentGoesBackToTheCaller() throws Exception {
        // state 1 without a blog_id.
        backend.answer(HOST, SAVE, "{\"head\":{\"status\":200},\"body\":{\"state\":1}}");
        // A comment with id 31 under blog 30, carrying a like count that must survive the edit.
        Posts comment = new Posts();
        comment.setBlog_id(31);
        comment.setMblog_id(30);
        comment.setContent("旧评论");
        comment.setGood_num("4");
        // Publish type 4 with a Posts fills the content box from that post.
        final Toc_PostActivity activity = open(4, comment);
        EditText content = (EditText) activity.findViewById(R.id.post_content);
        assertEquals("旧评论", content.getText().toString());
        content.setText("新评论");
        activity.findViewById(R.id.post_send).performClick();

        Backend.Request save = waitForRequest(SAVE);
        // The edit is saved under the comment's own blog_id 31, not the parent 30.
        assertTrue(save.body, save.body.contains("blog_id=31"));
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The caller gets result code 1792 and the edited Posts under publishPosts: the content is
        // replaced and the like count is kept.
        assertEquals(1792, shadowOf(activity).getResultCode());
        Posts edited = (Posts) shadowOf(activity).getResultIntent().getSerializableExtra("publishPosts");
        assertEquals("新评论", edited.getContent());
        assertEquals("4", edited.getGood_num());
    }

    @Test
    public void theMembersPickedInThePickerAreMentionedInThePost() throws Exception {
        // Three members; rows 0 and 2 are the first and third of these.
        backend.answer(HOST, "/d3api2/interest/interest.member.list.groovy", "{\"head\":{\"status\":200},\"body\":["
                + "{\"user_id\":1,\"nickname\":\"甲\"},{\"user_id\":2,\"nickname\":\"乙\"},{\"user_id\":3,\"nickname\":\"丙\"}]}");
        backend.answer(HOST, SAVE, "{\"head\":{\"status\":200},\"body\":{\"state\":1,\"blog_id\":99,\"point\":0}}");
        // Publish type 3 with an empty Posts.
        Toc_PostActivity activity = open(3, new Posts());
        activity.findViewById(R.id.post_attr).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built from the intent the editor started, so it reads the same extras.
        final SelectMemberActivity picker = Robolectric.buildActivity(SelectMemberActivity.class, pick).setup().get();
        // Waits for the member list to load; once the last name shows, all three rows are present.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Waits.texts(picker.getWindow().getDecorView()).contains("丙");
            }
        });
        // The list is found as the parent of the row that shows the first name.
        ListView list = (ListView) Waits.find(picker.getWindow().getDecorView(), "甲").getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        picker.findViewById(R.id.ent_confirm_dialog_ok).performClick();
        // Hands the picker's result code and intent back to the editor, as if the picker had
        // finished.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two members picked: the count shows 2 and the list shows each name with an @ prefix.
        assertEquals("2", ((TextView) activity.findViewById(R.id.post_attr_count)).getText().toString());
        assertTrue(Waits.texts(activity.findViewById(R.id.friend_list_view)).contains("@丙"));

        ((EditText) activity.findViewById(R.id.post_content)).setText("评论");
        activity.findViewById(R.id.post_send).performClick();
        // The picked ids go as one comma-joined value: 1,3 is encoded as 1%2C3.
        assertTrue(waitForRequest(SAVE).body.contains("user_ids=1%2C3"));
    }

    @Test
    public void anEmptyPostOpensTheHintAndSendsNothing() throws Exception {
        Toc_PostActivity activity = open(1, null);
        waitForRequest(TAGS);
        // Nothing was typed, so send shows a hint dialog with an ok button instead of saving.
        activity.findViewById(R.id.post_send).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // Only the tag list request made on opening was recorded; no save went out.
        assertEquals(1, backend.requests().size());
    }

    @Test
    public void aRefusedPostKeepsTheEditorOpen() throws Exception {
        // Status 200, but state 0 with is_bantalk 1 refuses the save in its body.
        backend.answer(HOST, SAVE, "{\"head\":{\"status\":200},\"body\":{\"state\":0,\"is_bantalk\":1}}");
        final Toc_PostActivity activity = open(1, null);
        waitForRequest(TAGS);
        ((EditText) activity.findViewById(R.id.post_content)).setText("内容");
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                activity.findViewById(R.id.post_send).performClick();
                return ShadowDialog.getLatestDialog() instanceof Toc_PostActivity.TagDialog;
            }
        });
        Dialog tags = ShadowDialog.getLatestDialog();
        ((GridView) tags.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        tags.findViewById(R.id.ent_confirm_dialog_ok).performClick();
        waitForRequest(SAVE);
        // Waits for the refusal toast; after it, the editor must still be open.
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aCameraPhotoIsTurnedUprightAndEachPictureKeepsItsFile() throws Exception {
        final Toc_PostActivity activity = open(1, null);
        String photo = jpeg("photo.jpg", 40, 30);
        // Marks the photo as rotated 90 degrees in its EXIF orientation without changing its
        // pixels.
        ExifInterface exif = new ExifInterface(photo);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Sets the uri the editor reads the camera photo from.
        activity.cameraUri = Uri.fromFile(new File(photo));
        // Request code 2 with no data: the editor takes the photo from cameraUri.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        // The shown picture is a turned copy: the 40x30 photo comes back 30 wide and 40 high.
        Bitmap shown = BitmapFactory.decodeFile(activity.imagePaths.get(0));
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());
        waitForFiles(activity);

        // a second picture comes, and the first is deleted before its files are ready
        String second = jpeg("second.jpg", 20, 20);
        // Adds a 20x20 second picture, then deletes the first row right away, while the second
        // picture's files are still being made.
        activity.addImagePath(Arrays.asList(second));
        ((ViewGroup) activity.findViewById(R.id.ll_main_pic)).getChildAt(0).findViewById(R.id.cicle_follow_delete_img).performClick();
        waitForFiles(activity);
        // Only the second path remains, with exactly one file, and that file is 20 wide. Deleting
        // the first picture neither dropped nor swapped the second picture's file.
        assertEquals(Arrays.asList(second), activity.imagePaths);
        assertEquals(1, activity.imageFiles.size());
        assertEquals(20, BitmapFactory.decodeFile(activity.imageFiles.get(0).getPath()).getWidth());
    }

    /**
     * Writes a width x height JPEG at quality 90 into the app's cache folder and returns its path.
     * A file with the same name is overwritten.
     */
    private static String jpeg(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /**
     * Polls until imagesUploaded is true; the turned-photo test relies on it to know the picture
     * files are ready.
     */
    private static void waitForFiles(final Toc_PostActivity activity) throws Exception {
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.imagesUploaded;
            }
        });
    }

    /**
     * Interest id 20 is put as a long. The posts extra is added only when post is non-null, so
     * null means the intent has no posts extra.
     */
    private static Toc_PostActivity open(int publishType, Posts post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Toc_PostActivity.class);
        intent.putExtra("interest_id", 20L);
        intent.putExtra("publish_type", publishType);
        if (post != null) {
            intent.putExtra("posts", post);
        }
        return Robolectric.buildActivity(Toc_PostActivity.class, intent).setup().get();
    }

    /**
     * Polls until the backend has recorded a request to path, then returns that recorded request.
     */
    Backend.Request waitForRequest(final String path) throws Exception {
        Waits.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return backend.request(path) != null;
            }
        });
        return backend.request(path);
    }
}
