/*
 * Uploads a list of local image files one at a time through AvatarUploader and collects the
 * returned URLs in upload order. It reports the whole list once through UploadListener. Each
 * upload starts only after the previous one reports success, chained through
 * uploadSuccess(String). The single shared instance holds the file list, index and results, so
 * setListener must be called before upload().
 */
package app.business;

import android.content.Context;

import com.veldania.priritor.utils.UserManager;

import upload.AvatarUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ImageUploader implements AvatarUploader.UploadCallback {
    private UploadListener listener;
    private List<File> pendingFiles = new ArrayList<>();
    private Context context;
    private int currentIndex = 0;
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * One instance serves every caller, so a new upload() clears the lists of any earlier run.
     */
    private static ImageUploader instance = null;

    public interface UploadListener {
        void uploadSuccess(List<String> uploadedUrls);
    }

    private ImageUploader() { }

    public static ImageUploader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUploader();
        }
        // The context is replaced on every getInstance call.
        instance.context = context;
        return instance;
    }

    public ImageUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Paths whose file does not exist are dropped. For example, three paths with one missing give
     * two uploads and two URLs.
     */
    public void upload(List<String> localUrls) {
        uploadedUrls.clear();
        pendingFiles.clear();
        File file;
        for (String url : localUrls) {
            file = new File(url);
            if (file.exists()) {
                pendingFiles.add(file);
            }
        }

        currentIndex = 0;
        // If no file exists, the empty result is reported at once.
        if (pendingFiles.isEmpty()) {
            listener.uploadSuccess(uploadedUrls);
            return;
        }
        // Only the first file is started here; each following file is started from the success
        // callback.
        file = pendingFiles.get(currentIndex);
        uploadFile(file);
    }

    private void uploadFile(File file) {
        long uid = UserManager.getInstance().getUser().userId();
        AvatarUploader.upload(this, uid, file);
    }

    /**
     * With two files, the first callback raises the index to 1, which is below 2, so the second
     * file is sent. The second callback raises it to 2 and the listener is told.
     */
    @Override
    public void uploadSuccess(String url) {
        currentIndex++;
        uploadedUrls.add(url);
        if (currentIndex < pendingFiles.size()) {
            File file = pendingFiles.get(currentIndex);
            uploadFile(file);
        } else {
            listener.uploadSuccess(uploadedUrls);
        }
    }

}
