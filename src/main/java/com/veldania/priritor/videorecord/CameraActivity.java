/*
 * Records a photo or a video with a camera view and returns the outcome to the calling activity as
 * a result intent. A captured photo is saved and returned at once. A recorded video is saved along
 * with its first frame, and its length is formatted as text. Then either the result is returned
 * directly, or the video and then the frame are uploaded one after the other through an uploader
 * whose listener is this activity. The field uploadStep drives that two-step upload and doubles as
 * the upload's category flag, and the final result carries the local and uploaded paths plus the
 * formatted length.
 */
package com.veldania.priritor.videorecord;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.wjbAndroidDevelop.cameralibrary.JCameraView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.UserManager;

import com.wjbAndroidDevelop.cameralibrary.listener.ClickListener;
import com.wjbAndroidDevelop.cameralibrary.listener.ErrorListener;
import com.wjbAndroidDevelop.cameralibrary.listener.JCameraListener;
import com.wjbAndroidDevelop.cameralibrary.util.DeviceUtil;
import com.wjbAndroidDevelop.cameralibrary.util.FileUtil;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

/**
 * 拍摄视频
 *
 */
public class CameraActivity extends AppCompatActivity implements OssUploader.UploadListener {

    private JCameraView cameraView;
    private OssUploader uploader;
    /**
     * 0 while the video is being uploaded and 2 while the cover frame is; the same value is passed
     * to the uploader as its category flag, which maps 0 to the video directory and 2 to the image
     * directory.
     */
    private int uploadStep = 0;
    /**
     * Built as the user id followed by the current milliseconds; the photo name starts as the same
     * text, so the video and its frame share a base name and differ only by extension.
     */
    private String videoObjectName;
    private String photoObjectName;
    /**
     * Set only by upload callbacks; when needUpload is false, both uploaded paths stay null in the
     * result.
     */
    private String aliossVideoPath;
    private String aliossPhotoPath;
    private String localVideoPath;
    private String localPhotoPath;
    /**
     * Playing length such as "01:15" or "1:02:05", filled in by recordSuccess.
     */
    private String videoSumTime;
    private boolean needUpload;
    /**
     * Shown while an upload is running and hidden again on upload error.
     */
    private FrameLayout uploadLayout;

    /**
     * 录制视频
     */
    public static void invoke(BaseActivity activity, int maxVideoDuration, int requestCode) {
        // Uploading is on by default.
        invoke(activity, maxVideoDuration, true, requestCode);
    }

    /**
     * 录制视频
     */
    public static void invoke(BaseActivity activity, int maxVideoDuration, boolean needUpload, int requestCode) {
        // The activity starts only when permissionCheck2 accepts the audio and camera permissions;
        // otherwise nothing is launched here.
        if (activity.permissionCheck2(PERMISSION_LIVE)) {
            Intent intent = new Intent();
            intent.setClass(activity, CameraActivity.class);
            intent.putExtra("maxDuration", maxVideoDuration);
            intent.putExtra("needUpload", needUpload);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Permissions needed before recording: microphone and camera.
     */
    public static String[] PERMISSION_LIVE = new String[] {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全屏显示
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera_video_record);
        // Missing extras fall back to a limit of 15 and to uploading.
        int maxVideoDuration = getIntent().getIntExtra("maxDuration", 15);
        needUpload = getIntent().getBooleanExtra("needUpload", true);

        // This activity receives both upload callbacks, and the uploader starts building its
        // client in the background from here on.
        uploader = OssUploader.create(this).setUploadListener(this);
        cameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        JCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        cameraView.setFeatures(258);
        cameraView.setTip("按下拍摄");
        cameraView.setDuration(maxVideoDuration);    //最长录制时长
        JCameraView.setMediaQuality(1600000);
        //JCameraView监听
        cameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                Log.i("CJT", "camera error");
                // A camera failure ends the activity with result code 103 and an empty intent.
                Intent intent = new Intent();
                CameraActivity.this.setResult(103, intent);
                CameraActivity.this.finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(CameraActivity.this, "您没有开启录音权限哦^_^", Toast.LENGTH_SHORT).show();
            }
        });
        //JCameraView监听
        cameraView.setJCameraLisenter(new JCameraListener(){
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtil.saveBitmap("JCamera", bitmap);
                // A photo ends the activity at once with result code 101 and the saved path; no
                // upload is made for photos.
                Intent intent = new Intent();
                intent.putExtra("path", path);
                CameraActivity.this.setResult(101, intent);
                CameraActivity.this.finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // The first frame is saved as a file to serve as the cover and, when uploading, as
                // the second upload.
                localPhotoPath = FileUtil.saveBitmap("JCamera", firstFrame);
                localVideoPath = url;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(localVideoPath);
                // The metadata duration is milliseconds as text; parseInt throws if it is absent
                // or not a number.
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int intTime = Integer.parseInt(duration);
                // Whole seconds, truncated. For example, 75400 ms gives s=75, so second=15,
                // minute=1, hour=0 and the text "01:15"; 3725000 ms gives 1 hour, 2 minutes, 5
                // seconds and "1:02:05".
                int s = intTime / 1000;
                int second = s % 60;//秒
                int minute = s / 60 % 60;//分钟
                int hour = s / 3600;//小时
                // timeFormatter writes into the shared timeBuilder, so the builder is emptied
                // first; otherwise the new text would be appended after the previous one.
                timeBuilder.setLength(0);
                videoSumTime = hour > 0 ? timeFormatter.format("%d:%02d:%02d", hour, minute, second).toString() : timeFormatter.format("%02d:%02d", minute, second).toString();
                // A recording shorter than one second formats as "00:00" and is shown as "00:01"
                // instead.
                if (videoSumTime.equals("00:00")) {
                    videoSumTime = "00:01";
                }
                if (needUpload) {
                    long time = System.currentTimeMillis();
                    videoObjectName = UserManager.getInstance().getUserId() + time;
                    photoObjectName = videoObjectName;
                    // When the name has no dot it gets ".MP4"; photoObjectName was copied before
                    // this step, so it stays without an extension until uploadSuccess adds ".jpg".
                    if (!videoObjectName.contains(".")) {
                        videoObjectName = videoObjectName + ".MP4";
                    }
                    // uploadStep is passed as the category flag, and the outcome arrives later in
                    // uploadSuccess or uploadError.
                    uploader.upload(url, videoObjectName, uploadStep);
                    if (uploadLayout != null) {
                        uploadLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without upload the result is returned now, with both uploaded paths null.
                    finishWithResult();
                }
            }
        });
        //左边按钮监听
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                CameraActivity.this.setResult(RESULT_OK, intent);
                CameraActivity.this.finish();
            }
        });
        //右边按钮监听
        cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });

        Log.i("CJT", DeviceUtil.getDeviceModel());
        uploadLayout = (FrameLayout) findViewById(R.id.fl_upload);
        // An empty listener still makes the layout clickable, so taps landing on it are consumed
        // by it.
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // API 19 and newer get sticky immersive mode, which hides the status and navigation bars;
        // older versions only hide the status bar. Running this in onStart reapplies it each time
        // the activity becomes visible.
        if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN  //hide statusbar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);

        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public void uploadSuccess(String url) {
        // Step 0 means the video just finished: its URL is stored, the step moves to 2, and the
        // saved first frame is uploaded to the image directory. Step 2 means the frame finished,
        // which completes the result.
        if (uploadStep == 0) {
            aliossVideoPath = url;//阿里oss视频全路径
            uploadStep = 2;
            if (!photoObjectName.contains(".")) {
                photoObjectName = photoObjectName + ".jpg";
            }
            uploader.upload(localPhotoPath, photoObjectName, uploadStep);
        } else if (uploadStep == 2) {
            aliossPhotoPath = url;//阿里oss图片全路径
            finishWithResult();
        }
    }

    /**
     * Builds the result from whatever has been gathered; any field not yet reached stays null in
     * the intent.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("alioss_video_path", aliossVideoPath);
        intent.putExtra("alioss_photo_path", aliossPhotoPath);
        intent.putExtra("local_video_path", localVideoPath);
        intent.putExtra("local_photo_path", localPhotoPath);
        intent.putExtra("video_sum_time", videoSumTime);
        CameraActivity.this.setResult(RESULT_OK, intent);
        CameraActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the activity with RESULT_OK and an empty intent, including while an
        // upload is still running.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        Intent intent = new Intent();
        CameraActivity.this.setResult(RESULT_OK, intent);
        CameraActivity.this.finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void uploadError() {
        // The next recording starts again with the video upload.
        uploadStep = 0;
        // 上传回调来自后台线程，界面操作放到主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadLayout != null) {
                    uploadLayout.setVisibility(View.GONE);
                }
                Toast.makeText(CameraActivity.this, "视频拍摄错误,请重试^_^", Toast.LENGTH_SHORT).show();
            }
        });
    }

    StringBuilder timeBuilder = new StringBuilder();
    /**
     * Formats with the device's default locale.
     */
    Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
}
