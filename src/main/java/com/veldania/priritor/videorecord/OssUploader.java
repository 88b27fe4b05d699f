/*
 * Uploads one local file at a time to an OSS bucket under a key built from a category and the
 * current date, and reports either the public URL of the stored object or a failure to a single
 * listener. The client is built asynchronously on a pool thread when the uploader is created. A
 * one-shot latch makes every upload task wait for that build before touching the client. upload
 * records its arguments in fields and builds the request on the calling thread, then runs the
 * actual put on a pool thread and blocks that thread until the put completes.
 */
package com.veldania.priritor.videorecord;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.veldania.priritor.utils.ThreadPoolManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public final class OssUploader {

    private String filePath;
    private String objectName;
    OSSCredentialProvider credentialProvider;
    // Multimedia file classification, 0: video, 1: audio, 2: image
    // 多媒体文件分类,0：视频，1：音频 2：图片
    private int objectFlag;
    private String objectKey;
    public OSS ossClient;
    /**
     * Opened once, when the client-building task ends, whether or not the build succeeded; it is
     * never reset.
     */
    private final CountDownLatch clientReady = new CountDownLatch(1);
    private Context context;
    private UploadListener uploadListener;

    private OssUploader(Context context) {
        this.context = context;
        // STS 鉴权地址
        credentialProvider = new OSSAuthCredentialsProvider("https://sts.server.example/sts/getsts");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // connection timeout
        conf.setSocketTimeout(15 * 1000); // socket timeout
        conf.setMaxConcurrentRequest(5); // max concurrent requests
        conf.setMaxErrorRetry(2); // max error retries
        // Client-wide CRC64 checking, which is also requested per upload below.
        conf.setCheckCRC64(true);
        conf.setUserAgentMark("customUserAgent");

        // The client is built on a pool thread, so ossClient stays null until that task runs.
        // Upload tasks wait for it to finish before using the client.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this constructor throws, ossClient stays null and the finally still
                    // releases waiting uploads, which then report an error.
                    ossClient = new OSSClient(context, "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider, conf);
                } finally {
                    clientReady.countDown();
                }
            }
        });
    }

    /**
     * Each call makes a new client and starts a new background build.
     */
    public static OssUploader create(Context context) {
        return new OssUploader(context);
    }

    /**
     * Returns this uploader so the call can be chained after create.
     */
    public OssUploader setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
        return OssUploader.this;
    }

    /**
     * 上传文件到阿里oss
     *
     * @param filePath   本地文件路径
     * @param objectName 文件名称
     * @param objectFlag 上传目录
     */
    public void upload(String filePath, String objectName, int objectFlag) {

        // Arguments are kept in fields that each call overwrites; the request below is built from
        // them within this same call.
        this.filePath = filePath;
        this.objectName = objectName;
        this.objectFlag = objectFlag;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String str = formatter.format(curDate);
        // directory by category
        objectKey = this.objectFlag == 0 ? "anxun/video/" + str + "/" + this.objectName
                : this.objectFlag == 1 ? "anxun/audio/" + str + "/" + this.objectName
                : this.objectFlag == 2 ? "anxun/image/" + str + "/" + this.objectName : null;

        // A null or empty name returns without any listener call, so the caller receives neither
        // success nor error.
        if (this.objectName == null || this.objectName.equals("")) {
            return;
        }
        // Constructing an object for uploading request
        // 构造上传请求对象
        final PutObjectRequest put = new PutObjectRequest("axaudio", objectKey, filePath);

        // 添加crc校验
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks until the client build has finished; for later uploads it returns at
                    // once.
                    clientReady.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored and the upload is reported as failed.
                    Thread.currentThread().interrupt();
                    uploadListener.uploadError();
                    return;
                }
                // The client build failed, so an error is reported instead of uploading.
                if (ossClient == null) {
                    uploadListener.uploadError();
                    return;
                }
                // waitUntilFinished keeps this pool thread busy until the put task completes.
                ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        String key = request.getObjectKey();
                        // The listener gets a public URL built from the bucket and the stored key.
                        String url = ossClient.presignPublicObjectURL("axaudio", key);
                        uploadListener.uploadSuccess(url);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        uploadListener.uploadError();
                    }
                }).waitUntilFinished();
            }
        });
    }

    /**
     * For each upload that passes the name check, one of these two methods is called.
     */
    public interface UploadListener {
        void uploadSuccess(String url);
        void uploadError();
    }
}
