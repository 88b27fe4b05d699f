/*
 * Publishes a post with optional images. saveImagesAsync compresses the picked images into cache
 * files, and startPublish uploads them one at a time through AvatarUploader. Once every upload has
 * reported success, publish sends either a waybill request or a user request with the collected
 * URLs. The setters must run before startPublish because publish reads orderId, waybillId, signId
 * or ytUserId from fields. uploadIndex and uploadedUrls are reset at each start and move forward
 * only through uploadSuccess.
 */
package presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import app.net2.ApiCallback;
import app.net2.HttpResponse;

import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.UserManager;

import requests.UserPublishRequest;
import requests.WaybillPublishRequest;

import upload.AvatarUploader;

import views.YunTongPublishView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class YunTongPublishPresenter implements ApiCallback, AvatarUploader.UploadCallback {
    private YunTongPublishView view;
    private Context context;
    /**
     * A value of 0 selects the waybill request in publish; any other value selects the user
     * request.
     */
    private int publishType = 0;
    private String orderId;
    private String ytUserId;
    private String signId;
    private String content;
    private String waybillId;
    /**
     * Replaced as a whole by saveImagesAsync on the handler's thread and read by startPublish and
     * uploadSuccess.
     */
    List<File> imageFiles = new ArrayList();
    /**
     * Index of the file now uploading, which equals the number of uploads already finished.
     */
    private int uploadIndex = 0;
    /**
     * Holds the URLs in upload order, one for each successful upload.
     */
    private List<String> uploadedUrls = new ArrayList();

    public YunTongPublishPresenter(Context pContext, YunTongPublishView yunTongPublishView, int type) {
        this.context = pContext;
        this.view = yunTongPublishView;
        this.publishType = type;
    }

    public final void setOrderId(String orderid) {
        this.orderId = orderid;
    }

    public final void setYtUserId(String yt_user_id) {
        this.ytUserId = yt_user_id;
    }

    public final void setSignId(String sign_id) {
        this.signId = sign_id;
    }

    public final void setWaybillId(String waybill_id) {
        this.waybillId = waybill_id;
    }

    public final void startPublish(String content) {
        // Resetting both counters makes a new start begin again from the first image.
        this.uploadIndex = 0;
        this.uploadedUrls.clear();
        this.content = content;
        // With no images the request goes out at once with an empty URL string.
        if (this.imageFiles.size() == 0) {
            publish();
        } else {
            uploadImage(this.imageFiles.get(this.uploadIndex));
        }
    }

    private void publish() {
        String imageUrls = "";
        // uploadedUrls is empty only when there were no images, since every upload adds its URL
        // before publish can run.
        if (this.uploadedUrls.isEmpty()) {
            CircleNavigator.showToast(this.context, "");
        } else {
            // Each URL is followed by the separator, and setLength then removes the final
            // separator so none trails the last URL.
            StringBuilder sb = new StringBuilder();
            String separator = "";
            for (String url : this.uploadedUrls) {
                sb.append(url).append(separator);
            }
            sb.setLength(sb.length() - separator.length());
            imageUrls = sb.toString();
        }
        if (this.publishType == 0) {
            WaybillPublishRequest.send(this, this.orderId, this.waybillId, this.signId, this.content, imageUrls);
        } else {
            UserPublishRequest.send(this, this.ytUserId, this.content, imageUrls);
        }
    }

    private void uploadImage(File file) {
        // The uploader reports back through uploadSuccess on this presenter, which drives the next
        // step.
        AvatarUploader.upload(this, UserManager.getInstance().getUser().userId(), file);
    }

    /**
     * Called once for each finished upload. With 3 files, the first call moves uploadIndex to 1
     * and uploads file 1. The third call moves it to 3, which is not below 3, so publish runs.
     */
    public final void uploadSuccess(String url) {
        this.uploadIndex++;
        this.uploadedUrls.add(url);
        if (this.uploadIndex < this.imageFiles.size()) {
            uploadImage(this.imageFiles.get(this.uploadIndex));
        } else {
            publish();
        }
    }

    @Override
    public final void onHttpResponse(HttpResponse _request) {
        switch (_request.getRequestId()) {
            case 37004:
                // A null view drops the result without error.
                if (this.view != null) {
                    this.view.uploadPostSuccess();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onHttpError(HttpResponse _request) {
        switch (_request.getRequestId()) {
            case 37004:
                if (this.view != null) {
                    // The empty string is the only failure detail given to the view.
                    this.view.uploadPostFail("");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onHttpStart(HttpResponse _request) {
    }

    /**
     * Compresses the given images into cache files on a worker thread and
     * replaces the pending upload list on the calling thread.
     */
    public final void saveImagesAsync(final List<String> bolgImageList) {
        // The Handler is created here, so it is bound to the calling thread's Looper, and the list
        // swap posted later runs back on that thread.
        final UiHolder holder = new UiHolder();
        new Thread() {
            public final void run() {
                final List<File> fileList = new ArrayList();
                for (String imagePath : bolgImageList) {
                    Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
                    // Each name joins the current time and a random number below 100, so files
                    // saved in the same millisecond rarely collide.
                    File file = YunTongPublishPresenter.this.saveBitmapToFile(bitmap, "bimg" + System.currentTimeMillis() + ((int) (Math.random() * 100.0d)));
                    fileList.add(file);
                }
                // Posting the swap means imageFiles is only changed on the thread that created the
                // holder, not on this worker.
                holder.handler.post(new Runnable() {
                    public final void run() {
                        YunTongPublishPresenter.this.imageFiles.clear();
                        YunTongPublishPresenter.this.imageFiles.addAll(fileList);
                    }
                });
            }
        }.start();
    }

    final File saveBitmapToFile(Bitmap bitmap, String filename) {
        try {
            // The file goes in the app's external cache directory. Any exception, including a
            // missing directory, is logged and gives a null return.
            File file = new File(this.context.getExternalCacheDir().getPath(), filename);
            file.createNewFile();
            OutputStream fos = new FileOutputStream(file);
            // JPEG at quality 50 keeps the uploaded file small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            Log.e("YunTongPublishPresenter", "Error writing bitmap", e);
            return null;
        }
    }

    /**
     * Wraps the Handler so it is created when the holder is built, on the thread calling
     * saveImagesAsync.
     */
    final class UiHolder {
        Handler handler = new Handler();
    }
}
