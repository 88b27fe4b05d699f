/*
 * Collects a logistics user's verification details: real name, ID number and an uploaded photo.
 * The kind of verification comes from a UserTypeBean passed by invoke. Its id sets the screen
 * title, which rows and header show, and where submission goes. The photo is taken with the camera
 * (request 2) or picked from the gallery (request 1), and both lead to a square crop (request 3).
 * The cropped picture is saved to a cache file and sent by AvatarUploader, whose uploadSuccess
 * callback fills imageUrl. upload() requires imageUrl before it either sends auth request 50023 or
 * hands the data to LogisticsAuthNextActivity. ShowPickDialog must run before any result arrives,
 * since it sets photoPath and cropUri, which the result handling reads.
 */
package com.priritor.special.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.models.LogisticsHomeInfo;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.utils.FileUriHelper;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.uikit.ListDialogHelper;
import com.veldania.priritor.utils.LogHelper;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import requests.AuthRequest;

import upload.AvatarUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import app.net2.NetworkUtils;
import app.net2.HttpError;
import app.net2.HttpResponse;

/**
 * Acts as its own click listener for the submit and add-picture buttons and as the AvatarUploader
 * callback, so upload results arrive in uploadSuccess on this instance.
 */
public class LogisticsAuthActivity extends BaseActivity implements View.OnClickListener, AvatarUploader.UploadCallback {

    /**
     * Tapping this header opens RateLogisticsTypeActivity; onCreate hides it for type ids 1 and 4.
     */
    private RelativeLayout headLayout;
    private TextView number1;
    private TextView text1;
    private TextView number2;
    private TextView text2;
    private Button addPicButton;
    private TextView uploadText1;
    private TextView uploadText2;
    private ProgressDialog progressDialog;
    private User user;
    private Button submitButton;
    /**
     * Destination file for the crop app's output; set in ShowPickDialog and decoded when the
     * request 3 result arrives.
     */
    private Uri cropUri;
    /**
     * Camera output path; read again in onActivityResult case 2 to hand the shot to the crop step.
     */
    private String photoPath;
    /**
     * Read from the intent in onCreate; its id picks the title, layout and submit path, and for
     * ids 2, 3 and 5 it carries the entered values to the next screen.
     */
    LogisticsHomeInfo.UserTypeBean userTypeBean;
    /**
     * Stays empty until an upload succeeds; upload() refuses to submit while it is empty.
     */
    String imageUrl = "";

    /**
     * The extra key must match the one onCreate reads with getSerializableExtra, so the bean
     * travels as a Serializable.
     */
    public static void invoke(Activity context, LogisticsHomeInfo.UserTypeBean userTypeBean) {
        Intent intent = new Intent(context, LogisticsAuthActivity.class);
        intent.putExtra("USERTYPEBEAN", userTypeBean);
        context.startActivity(intent);
        context.overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
    }

    private RelativeLayout row1;
    private TextView label1;
    private EditText input1;
    private TextView divider2;
    private RelativeLayout row2;
    private TextView label2;
    private EditText input2;
    private TextView divider3;
    private RelativeLayout row3;
    private TextView label3;
    private EditText input3;
    private TextView divider4;
    private RelativeLayout row4;
    private TextView label4;
    private EditText input4;
    private TextView divider5;
    private RelativeLayout row5;
    private TextView label5;
    private EditText input5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_auth_layout);

        // The dialog covers saving and uploading the cropped photo; it is dismissed by
        // uploadSuccess or by the failure branches of request 3.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传图片，请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        // May be null; the upload step checks it before calling AvatarUploader.
        user = UserManager.getInstance().getUser();

        TitleBarHelper.applyStyle(findViewById(R.id.rl_login_titlebar));
        TitleBarHelper.applyTitleStyle(findViewById(R.id.activity_bar_title));
        headLayout = (RelativeLayout) findViewById(R.id.logitics_head_layout);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogisticsAuthActivity.this, RateLogisticsTypeActivity.class);
                startActivity(intent);
            }
        });
        number1 = (TextView) findViewById(R.id.logistics_number_1);
        text1 = (TextView) findViewById(R.id.logistics_text_1);
        number2 = (TextView) findViewById(R.id.logistics_number_2);
        text2 = (TextView) findViewById(R.id.logistics_text_2);
        addPicButton = (Button) findViewById(R.id.logistics_add_pic);
        addPicButton.setOnClickListener(this);
        uploadText1 = (TextView) findViewById(R.id.upload_text1);
        uploadText2 = (TextView) findViewById(R.id.upload_text2);
        image = (ImageView) findViewById(R.id.iv_image);
        submitButton = (Button) findViewById(R.id.btn_login_register);
        submitButton.setOnClickListener(this);

        row1 = (RelativeLayout) findViewById(R.id.layout1);
        label1 = (TextView) findViewById(R.id.tv_name1);
        input1 = (EditText) findViewById(R.id.et_name1);

        divider2 = (TextView) findViewById(R.id.line2);
        row2 = (RelativeLayout) findViewById(R.id.layout2);
        label2 = (TextView) findViewById(R.id.tv_name2);
        input2 = (EditText) findViewById(R.id.et_name2);

        divider3 = (TextView) findViewById(com.tuita.sdk.R.id.line3);
        row3 = (RelativeLayout) findViewById(R.id.layout3);
        label3 = (TextView) findViewById(R.id.tv_name3);
        input3 = (EditText) findViewById(R.id.et_name3);

        divider4 = (TextView) findViewById(R.id.line4);
        row4 = (RelativeLayout) findViewById(R.id.layout4);
        label4 = (TextView) findViewById(R.id.tv_name4);
        input4 = (EditText) findViewById(R.id.et_name4);

        divider5 = (TextView) findViewById(R.id.line5);
        row5 = (RelativeLayout) findViewById(R.id.layout5);
        label5 = (TextView) findViewById(R.id.tv_name5);
        input5 = (EditText) findViewById(R.id.et_name5);


        // Assigns the extra to both the field and a local; the local drives the switch below, the
        // field is used later by upload() and the title lookup.
        LogisticsHomeInfo.UserTypeBean userType = userTypeBean = (LogisticsHomeInfo.UserTypeBean) getIntent().getSerializableExtra("USERTYPEBEAN");
        // Only the first two input rows (name and ID number) are used on this screen; rows 3 to 5
        // and their dividers are hidden.
        divider3.setVisibility(View.GONE);
        row3.setVisibility(View.GONE);

        divider4.setVisibility(View.GONE);
        row4.setVisibility(View.GONE);

        divider5.setVisibility(View.GONE);
        row5.setVisibility(View.GONE);



        label1.setText("");
        label2.setText("");

        uploadText1.setText("请上传个人生活照或自拍头像");
        uploadText2.setVisibility(View.GONE);


        text1.setText("个人信息和头像");


        // Ids 1 and 4 hide the header; 2, 3 and 5 show it. Any other id leaves the header as the
        // layout defines it.
        switch (userType.getId()) {
            case 1:
            case 4:
                //个人不需要填写头像
                headLayout.setVisibility(View.GONE);
                submitButton.setText("");
                break;
            case 2:
            case 3:
                headLayout.setVisibility(View.VISIBLE);
                text2.setText("");
                submitButton.setText("");
                break;
            case 5:
                headLayout.setVisibility(View.VISIBLE);
                text2.setText("");
                submitButton.setText("");
                break;

        }


        ((TextView) findViewById(R.id.activity_bar_title)).setText(titles[userTypeBean.getId()-1]);

        // Passes the camera and external-storage permissions declared in permissions to
        // permissionCheck2.
        permissionCheck2(permissions);
    }

    /**
     * Five entries, one per type id, indexed by id - 1.
     */
    private String[] titles = {
            "",
            "",
            "",
            "",
            ""
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_register:
                upload();
                break;
            case R.id.logistics_add_pic:
                // Passing 0 makes a gallery pick use request code 0 + 1 = 1, which is the case
                // onActivityResult handles for gallery results.
                ShowPickDialog(0);
                break;
        }
    }


    public static final String REGEX_ID_CARD1 = "";//15位也可以
    public static final String REGEX_ID_CARD2 = "";//18位

    /**
     * Chooses the pattern by length: exactly 15 characters uses REGEX_ID_CARD1, any other length
     * (16, 18, 20…) uses REGEX_ID_CARD2. Pattern.matches requires the whole string to match, not
     * just a part of it.
     */
    public static boolean isIDCard(String str) {

        if (str.length() == 15) {
            return Pattern.matches(REGEX_ID_CARD1, str);
        } else {
            return Pattern.matches(REGEX_ID_CARD2, str);
        }
    }

    /**
     * Validates in a fixed order (name, ID number, uploaded photo URL, ID format), and the first
     * failing check shows a toast and stops. Ids 1 and 4 submit directly; ids 2, 3 and 5 continue
     * on a second screen; any other id does nothing.
     */
    public void upload() {
        String realName = input1.getText().toString().trim();
        String idCard = input2.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(idCard)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(imageUrl)) {
            Toast.makeText(this, "请上传身份证照片", Toast.LENGTH_LONG).show();
        } else if (!isIDCard(idCard)) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
        } else {
            switch (userTypeBean.getId()) {
                case 1:
                case 4:
                    // The id 50023 ties this request to the matching cases in onHttpResponse and
                    // onHttpError.
                    AuthRequest authReq = new AuthRequest(50023, this);
                    //认证的类型
                    String certDriver = "" + userTypeBean.getId() + "";
                    //生活照头像的URL
                    String logisticeUrl = imageUrl;
                    authReq.prepare();
                    authReq.setParams("", certDriver,
                            logisticeUrl, realName, idCard, "", "", "",
                            "", "", "", "", "", "");
                    requestManager.enqueue(authReq);
                    break;
                case 2:
                case 3:
                case 5:
                    // The next screen receives name, ID number and photo URL only through these
                    // bean fields.
                    userTypeBean.setInputName(realName);
                    userTypeBean.setInputCard(idCard);
                    userTypeBean.setInputPhoto(imageUrl);
                    LogisticsAuthNextActivity.invoke(activity, userTypeBean);
                    break;
            }

        }
    }


    private ImageView image;
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Each call resets photoPath and cropUri to fixed files in external storage, so a new pick
     * overwrites the previous files. Item 0 starts the camera with request 2; item 1 opens the
     * gallery with request num + 1.
     */
    public void ShowPickDialog(int num) {
        String title = getString(R.string.pick_dialog_title);
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg"));
        String[] stringArray = getResources().getStringArray(R.array.picks_item);
        ListDialogHelper.showListDialog(this, title, stringArray, null, new ListDialogHelper.OnItemPickListener() {
            @Override
            public void onClick(int which) {

                switch (which) {
                    case 0: {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT < 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                            startActivityForResult(intent, 2);
                        } else {
                            Uri uri = FileUriHelper.getUriForFile(LogisticsAuthActivity.this, photoPath);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 2);
                        }
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, num + 1);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera or crop, are ignored entirely.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    }
                    break;
                case 2: {
                    int angle = BitmapUtils.readPictureDegree(photoPath);
                    Matrix matrix = new Matrix();
                    if (angle != 0) {
                        matrix.preRotate(angle);
                    }
                    // Same API 24 split as when launching the camera, so the crop app gets a URI
                    // it is allowed to open.
                    if (Build.VERSION.SDK_INT < 24) {
                        File temp = new File(photoPath);
                        startPhotoZoom(Uri.fromFile(temp));

                    } else {
                        Uri uri = FileUriHelper.getUriForFile(this, photoPath);
                        startPhotoZoom(uri);
                    }
                }
                break;

                case 3:
                    if (data != null) {
                        // The cropped image is written to the cache file headphoto; uploadSuccess
                        // deletes this file once the upload answers.
                        File file = new File(getCacheDir(), "headphoto");
                        progressDialog.show();
                        // When the crop result has no extras the case ends here, and nothing is
                        // saved or uploaded.
                        if (data.getExtras() != null) {
                            // Prefers the file the crop app wrote to cropUri and falls back to the
                            // bitmap returned in the data extra.
                            Bitmap bitmap = BitmapFactory.decodeFile(cropUri.getPath());
                            if (bitmap == null) { // the crop app gave the picture in the answer only (return-data)
                                bitmap = data.getParcelableExtra("data");
                            }
                            // Each side is raised to at least 100 px without keeping the aspect
                            // ratio: an 80×300 crop becomes 100×300, while a 300×300 crop is left
                            // unscaled.
                            int nw = bitmap.getWidth() >= 100 ? bitmap.getWidth() : 100;
                            int nh = bitmap.getHeight() >= 100 ? bitmap.getHeight() : 100;
                            if (bitmap.getWidth() < 100 || bitmap.getHeight() < 100) {
                                bitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, false);
                            }

                            try {
                                // Saved as JPEG at quality 80; if the file cannot be opened the
                                // exception is only logged, and the exists check below then
                                // decides.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(file));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                        // Uploading needs the file, a logged-in user and a network; each failing
                        // branch dismisses the dialog and shows its own error toast.
                        boolean result = file.exists();
                        LogHelper.log("", "setPicToView URL: " + file.getAbsolutePath());
                        if (result) {
                            if (user != null) {
                                if (NetworkUtils.getInstance().isNetworkAvailable(LogisticsAuthActivity.this)) {
                                    // The outcome arrives asynchronously in uploadSuccess.
                                    AvatarUploader.upload(this, user.userId(), file);
                                } else {
                                    progressDialog.dismiss();
                                    ToastUtil.makeText(LogisticsAuthActivity.this, R.string.neterror, Toast.LENGTH_SHORT);
                                    ToastUtil.show();
                                }
                            } else {
                                progressDialog.dismiss();
                                ToastUtil.makeText(this, R.string.token_error, Toast.LENGTH_SHORT);
                                ToastUtil.show();
                            }
                        } else {
                            progressDialog.dismiss();
                            ToastUtil.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
                            ToastUtil.show();
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Launches the system crop action for a square 300×300 JPEG, written to cropUri and also
     * returned as data; the result comes back as request 3. If no app handles the action,
     * startActivityForResult throws ActivityNotFoundException, which is caught here and shown as a
     * toast.
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogHelper.log("", "startPhotoZoom URL: " + uri);
            // 通过录相得到图片是大图，需要将其缩小。
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Lets the crop app read the content URI produced by FileUriHelper on API 24 and
            // later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY is the ratio of width to height
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY is the output size
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            ToastUtil.makeText(this, "", Toast.LENGTH_SHORT);
            ToastUtil.show();
        }
    }


    /**
     * Deletes the local cache copy and stores the URL even when it is empty. A non-empty URL
     * dismisses the progress dialog; an empty one shows the failure toast instead, and imageUrl
     * stays empty so upload() still blocks submission.
     */
    public void uploadSuccess(String url) {
        File profileImgFile3 = new File(this.getCacheDir(), "headphoto");
        if (profileImgFile3.exists()) {
            profileImgFile3.delete();

        }
        imageUrl = url;
        ImageLoadHelper.imageLoader.displayImage(imageUrl, image, ImageLoadHelper.defaultOptions);
        image.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            ToastUtil.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
            ToastUtil.show();
        }
    }

    /**
     * After request 50023 succeeds, it broadcasts the home-data refresh action so listeners
     * reload, then closes this screen.
     */
    @Override
    public void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
            case 50023:
                ToastUtil.makeText(this, "", Toast.LENGTH_SHORT);
                ToastUtil.show();
                Intent intent = new Intent("action_flush_yuntong_home_data");
                sendBroadcast(intent);
                finish();
                break;
        }
    }


    /**
     * For request 50023 the server's error message is shown and the screen stays open, so the user
     * can submit again.
     */
    @Override
    public void onHttpError(HttpResponse request) {
        HttpError error = request.getError();
        switch (request.getRequestId()) {

            case 50023:
                ToastUtil.makeText(this, error.getMessage(), Toast.LENGTH_SHORT);
                ToastUtil.show();
                break;
        }
    }

    /**
     * Sends the same refresh broadcast as a successful submission, even when the user leaves
     * without submitting.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent("action_flush_yuntong_home_data");
        sendBroadcast(intent);
    }
}
