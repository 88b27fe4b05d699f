package upload;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Uploads one picture of a user to the image host (UpYun form upload) on a background thread and
 * hands its url to the caller's uploadSuccess on the main thread; "" when the upload failed.
 */
public final class AvatarUploader {

    public interface UploadCallback {
        void uploadSuccess(String url);
    }

    static final String UPDATE_HOST = "http://v0.api.upyun.com/";
    static final String BUCKET_IMAGE = "image-bucket";
    /** The image host's form key is not part of the code here; the stand-in host does not check it. */
    static final String API_IMAGE_KEY = "";

    private AvatarUploader() {
    }

    public static void upload(final UploadCallback callback, final long userId, final File file) {
        // Bound to the main looper, so uploadSuccess runs on the main thread whatever thread
        // called upload.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String url = "";
                try {
                    StringBuilder path = new StringBuilder(String.valueOf(userId));
                    while (path.length() < 8) {
                        path.insert(0, '0');
                    }
                    // userId 12345 pads to 00012345 and becomes /user/0001/2345, then gets the
                    // time in milliseconds and ".jpg" with no separator. Longer ids are not cut:
                    // 123456789 gives /user/1234/56789.
                    path.insert(4, '/').insert(0, "/user/").append(System.currentTimeMillis()).append(".jpg");
                    String policy = UploadUtils.makePolicy(path.toString(), Uploader.getExpiration(), BUCKET_IMAGE, null);
                    String signature = UploadUtils.makeSignature(policy + API_IMAGE_KEY);
                    url = Uploader.upload(policy, signature, UPDATE_HOST + BUCKET_IMAGE, file);
                } catch (UploadException e) {
                    // Only UploadException is caught; any other exception ends the thread and
                    // uploadSuccess is never called.
                    e.printStackTrace();
                }
                // A null url is reported as "", like a failure.
                final String result = url == null ? "" : url;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.uploadSuccess(result);
                    }
                });
            }
        }.start();
    }
}
