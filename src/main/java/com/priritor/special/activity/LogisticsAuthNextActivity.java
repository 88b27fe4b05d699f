/*
 * Runs one step of a logistics account verification: it shapes a form for the user type passed in
 * the intent, takes a license or logo photo, uploads it and submits the form as request 50023.
 * onCreate hides or relabels rows by type id. Photos flow from ShowPickDialog through
 * onActivityResult to startPhotoZoom, back to onActivityResult and then AvatarUploader, whose
 * uploadSuccess callback fills licensePhotoUrl. upload() reads that URL and the picker tags that
 * setViewText puts on et_name2 and et_name3, using logisticsBean from response 37001.
 * ShowPickDialog must run before request codes 2 and 3 arrive, because it sets photoPath and
 * cropUri.
 */
package com.priritor.special.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.models.LogisticsBean;
import com.priritor.special.models.LogisticsHomeInfo;
import com.priritor.special.models.TransportInfo;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.WheelPickerPopup;
import com.veldania.priritor.live.utils.FileUriHelper;
import com.veldania.priritor.module.User;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.uikit.ListDialogHelper;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.CacheHelper;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.LogHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import requests.AuthRequest;
import requests.LoadingHelper;

import upload.AvatarUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.net2.NetworkUtils;
import app.net2.HttpError;
import app.net2.HttpResponse;

/**
 * 物流中心通用认证页面
 */
public class LogisticsAuthNextActivity extends BaseActivity implements View.OnClickListener, AvatarUploader.UploadCallback {

    /**
     * Shown while a cropped image is written and uploaded; it is dismissed when there is no
     * network, no user or no file, or when uploadSuccess gets a non-empty URL.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate; when it is null, a cropped image is not uploaded and a token error
     * toast is shown instead.
     */
    private User user;
    /**
     * onCreate reads the bean back with getSerializableExtra under the same "USERTYPEBEAN" key, so
     * the two keys must stay equal.
     */
    public static void invoke(Context context, LogisticsHomeInfo.UserTypeBean userTypeBean) {
        Intent intent = new Intent(context, LogisticsAuthNextActivity.class);
        intent.putExtra("USERTYPEBEAN", userTypeBean);
        context.startActivity(intent);
    }

    // 个人信息输入框集合
    private RelativeLayout layout2;
    private TextView tv_name2;
    /**
     * For types 2 and 3 this is a typed field sent as the second value; for types 5 and 6 it is
     * made non-focusable and filled by the car type picker, which also sets a TransportInfo tag.
     */
    private EditText et_name2;

    private TextView line3;
    private RelativeLayout layout3;
    private TextView tv_name3;
    /**
     * Hidden for types 2 and 3; for types 5 and 6 it becomes the car length picker and carries a
     * TransportInfo tag.
     */
    private EditText et_name3;

    private TextView line4;
    private RelativeLayout layout4;
    private TextView tv_name4;
    /**
     * Car load input, checked non-empty and sent as typed for types 5 and 6.
     */
    private EditText et_name4;

    private TextView line5;
    private RelativeLayout layout5;
    private TextView tv_name5;
    /**
     * Car brand input, checked non-empty and sent as typed for types 5 and 6.
     */
    private EditText et_name5;


    /**
     * Camera output file on external storage, reset on each ShowPickDialog call and read again
     * when request code 2 returns.
     */
    private String photoPath;
    /**
     * File the crop activity is asked to write to; request code 3 decodes from here before falling
     * back to the inline bitmap.
     */
    private Uri cropUri;
    /**
     * Stays null until a response with id 37001 arrives; setViewText refuses to open a picker
     * until then.
     */
    LogisticsBean logisticsBean;
    private TextView logisticsNumber1;
    private TextView logisticsText1;
    private TextView logisticsNumber2;
    private TextView logisticsText2;
    private Button addPicButton;
    private TextView uploadText1;
    private TextView uploadText2;
    private ImageView previewImage;
    private RelativeLayout headLayout;
    private LogisticsHomeInfo.UserTypeBean userTypeBean;
    /**
     * Stays empty until uploadSuccess stores a URL; upload() refuses to submit any type while it
     * is empty.
     */
    String licensePhotoUrl ="";
    private Button submitButton;
    private RelativeLayout row1Layout;
    private TextView divider2;
    private TextView nameLabel1;
    private EditText nameInput1;
    /**
     * Indexed by type id minus one in onCreate, so ids 1 to 6 map to indices 0 to 5; any other id
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles = {"", "", "", "", "", ""};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before the intent bean is read, because the type switch below changes
        // their text and visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_auth_layout);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传图片，请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        user = UserManager.getInstance().getUser();
        TitleBarHelper.applyStyle(findViewById(R.id.rl_login_titlebar));
        TitleBarHelper.applyTitleStyle(findViewById(R.id.activity_bar_title));
        headLayout = (RelativeLayout) findViewById(R.id.logitics_head_layout);
        headLayout.setVisibility(View.VISIBLE);
        logisticsNumber1 = (TextView) findViewById(R.id.logistics_number_1);
        logisticsText1 = (TextView) findViewById(R.id.logistics_text_1);
        logisticsNumber2 = (TextView) findViewById(R.id.logistics_number_2);
        logisticsText2 = (TextView) findViewById(R.id.logistics_text_2);
        // The first step number gets the gray background and the second the other one, so the
        // header marks this screen as the second step.
        logisticsNumber1.setBackgroundResource(R.drawable.logistics_auth_gray_bg);
        logisticsNumber2.setBackgroundResource(R.drawable.logistics_auth_bg);
        addPicButton = (Button) findViewById(R.id.logistics_add_pic);
        addPicButton.setOnClickListener(this);
        uploadText1 = (TextView) findViewById(R.id.upload_text1);
        uploadText2 = (TextView) findViewById(R.id.upload_text2);
        previewImage = (ImageView) findViewById(R.id.iv_image);
        submitButton = (Button) findViewById(R.id.btn_login_register);
        submitButton.setOnClickListener(this);

        row1Layout = (RelativeLayout) findViewById(R.id.layout1);
        nameLabel1 = (TextView) findViewById(R.id.tv_name1);
        nameInput1 = (EditText) findViewById(R.id.et_name1);
        divider2 = (TextView) findViewById(R.id.line2);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        et_name2 = (EditText) findViewById(R.id.et_name2);

        line3 = (TextView) findViewById(com.tuita.sdk.R.id.line3);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        tv_name3 = (TextView) findViewById(R.id.tv_name3);
        et_name3 = (EditText) findViewById(R.id.et_name3);
        line4 = (TextView) findViewById(R.id.line4);
        layout4 = (RelativeLayout) findViewById(R.id.layout4);
        tv_name4 = (TextView) findViewById(R.id.tv_name4);
        et_name4 = (EditText) findViewById(R.id.et_name4);
        line5 = (TextView) findViewById(R.id.line5);
        layout5 = (RelativeLayout) findViewById(R.id.layout5);
        tv_name5 = (TextView) findViewById(R.id.tv_name5);
        et_name5 = (EditText) findViewById(R.id.et_name5);

        // A missing extra leaves userTypeBean null, so the getId() call below would fail.
        this.userTypeBean = (LogisticsHomeInfo.UserTypeBean) getIntent().getSerializableExtra("USERTYPEBEAN");
        submitButton.setText("");
        // Types 2 and 3 keep only the first two rows; types 5 and 6 turn rows 2 and 3 into
        // pickers; any other id keeps the layout as inflated.
        switch (userTypeBean.getId()) {
            case 2:
            case 3:
            {
                // Each hidden row is hidden with its divider line, so no stray separators remain.
                line3.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                layout5.setVisibility(View.GONE);
                nameLabel1.setText("");
                tv_name2.setText("");
                uploadText1.setText("请上传个人名片或公司LOGO图片");
                uploadText2.setText("营业执照法人必须为注册者本人，且为原件");
                uploadText2.setVisibility(View.GONE);
                logisticsText1.setText("个人信息和头像");
                logisticsText2.setText("");
            }
            break;
            case 5:
            {
                // Called only for the vehicle types, which need the car length and type lists.
                LoadingHelper.load(this);
                nameLabel1.setText("");
                tv_name2.setText("");
                // With focus off, a tap reaches onClick and opens the wheel picker instead of the
                // keyboard.
                et_name2.setFocusable(false);
                et_name2.setOnClickListener(this);
                tv_name3.setText("");
                et_name3.setFocusable(false);
                et_name3.setOnClickListener(this);
                tv_name4.setText("");
                tv_name5.setText("");
                uploadText1.setText("上传车辆行驶证");
                uploadText2.setVisibility(View.GONE);
                logisticsText1.setText("个人信息和头像");
                logisticsText2.setText("");
            }
            break;
            case 6: {
                LoadingHelper.load(this);
                nameLabel1.setText("");
                tv_name2.setText("");
                et_name2.setFocusable(false);
                et_name2.setOnClickListener(this);
                tv_name3.setText("");
                et_name3.setFocusable(false);
                et_name3.setOnClickListener(this);
                tv_name4.setText("");
                tv_name5.setText("");
                uploadText1.setText("上传车辆行驶证");
                uploadText2.setVisibility(View.GONE);
                // Type 6 hides the step header that onCreate made visible above.
                headLayout.setVisibility(View.GONE);
            }
            break;
        }
        ((TextView) this.findViewById(R.id.activity_bar_title)).setText(titles[userTypeBean.getId() -1]);
        // The permissions field is already set here, because field initializers run when the
        // activity is constructed, before onCreate.
        permissionCheck2(permissions);

    }

    /**
     * Camera and external storage access are both needed: the camera writes photoPath and the crop
     * writes cropUri on external storage.
     */
    private String[] permissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};


    @Override
    public void onClick(View v) {
        // et_name2 opens the list with type 2 (car types) and et_name3 the list with type 1 (car
        // lengths), matching setViewText's branch on type.
        switch (v.getId()) {
            case R.id.btn_login_register:
                upload();
                break;
            case R.id.et_name2:
                setViewText(2, et_name2);
                break;
            case R.id.et_name3:
                setViewText(1, et_name3);
                break;
            case R.id.logistics_add_pic:
                // Flag 0 makes the gallery result come back with request code 1, which
                // onActivityResult treats as a gallery pick.
                ShowPickDialog(0);
                break;
        }
    }

    /**
     * Reads all five inputs trimmed, checks them in the order set for the type, and shows a toast
     * and returns at the first empty one. Only when all pass is request 50023 enqueued. For
     * example, type 5 with no photo uploaded stops at the photo check even if every text field is
     * empty. Ids other than 2, 3, 5 and 6 reach no branch, so nothing is sent.
     */
    public void upload() {
        String name = nameInput1.getText().toString().trim();
        String card = et_name2.getText().toString().trim();
        String car_length = et_name3.getText().toString().trim();
        String car_load = et_name4.getText().toString().trim();
        String  car_brand= et_name5.getText().toString().trim();
        // The id 50023 is the one onHttpResponse and onHttpError match to handle the result of
        // this submission.
        AuthRequest authReq = new AuthRequest(50023, this);
        switch (userTypeBean.getId()) {
            case 2:
            case 3:
            {
                // For types 2 and 3 the name is checked, then the second field, then the uploaded
                // photo.
                if (TextUtils.isEmpty(name)) {
                   Toast.makeText(this, "请输入公司名称", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    Toast.makeText(this, "请输入公司地址", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(licensePhotoUrl)) {
                    Toast.makeText(this, "请上传营业执照", Toast.LENGTH_LONG).show();
                    return;
                }
                // The type id is sent as text; id 3 becomes "3".
                String fromType = "" + userTypeBean.getId();
                String inputPhoto = userTypeBean.getInputPhoto();
                String inputName = userTypeBean.getInputName();
                String inputCard = userTypeBean.getInputCard();
                String inputAddress = licensePhotoUrl;
                authReq.prepare();
                // setParams takes fourteen values by position: here the photo URL is sixth, name
                // seventh and the second field eighth, and the last six are empty.
                authReq.setParams("", fromType, inputPhoto, inputName, inputCard, inputAddress, name, card, "", "","" ,"" , "", "");
                requestManager.enqueue(authReq);
            }
            break;
            case 5: {
                if (TextUtils.isEmpty(licensePhotoUrl)) {
                    Toast.makeText(this, "请上传车辆行驶证", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(car_length)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(car_load)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(car_brand)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                // The tags are the TransportInfo objects the pickers stored, so their ids are sent
                // rather than the names shown in the fields.
                String  fromBounds = ((TransportInfo) et_name3.getTag()).getId();
                String  car_type = ((TransportInfo) et_name2.getTag()).getId();
                String fromType = "" + userTypeBean.getId();
                String inputPhoto = userTypeBean.getInputPhoto();
                String inputName = userTypeBean.getInputName();
                String inputCard = userTypeBean.getInputCard();
                String inputAddress = licensePhotoUrl;
                authReq.prepare();
                // For type 5 the photo URL moves to the ninth position, followed by name, length
                // id, type id, load and brand, while positions six to eight stay empty.
                authReq.setParams("", fromType, inputPhoto, inputName, inputCard, "", "", "", inputAddress, name, fromBounds, car_type, car_load, car_brand);
                requestManager.enqueue(authReq);
            }
            break;
            case 6: {
                if (TextUtils.isEmpty(licensePhotoUrl)) {
                    Toast.makeText(this, "请上传车辆行驶证", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(car_length)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(car_load)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(car_brand)) {
                    Toast.makeText(this, "", Toast.LENGTH_LONG).show();
                    return;
                }
                String  fromBounds=((TransportInfo) et_name3.getTag()).getId();
                String  car_type =((TransportInfo) et_name2.getTag()).getId();
                // Type 6 goes through setTruckParams with six values instead of prepare and
                // setParams.
                authReq.setTruckParams(licensePhotoUrl, name, fromBounds, car_type,  car_load, car_brand);
                requestManager.enqueue(authReq);
            }
            break;
        }


    }

    /**
     * Recomputes both file locations, then shows a list: item 0 launches the camera with request
     * code 2 and item 1 the gallery with request code flag + 1.
     */
    public void ShowPickDialog(int flag) {
        photoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg"));
        final int requestIndex = flag;
        String shareDialogTitle = getString(R.string.pick_dialog_title);
        ListDialogHelper.OnItemPickListener onItemPickListener=new ListDialogHelper.OnItemPickListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    case 0: // 拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT < 24) {
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                            // 根据临时文件名称新建一个出处内容URI
                            startActivityForResult(openCameraIntent, 2);
                        } else {
                            Uri photoOutputUri = FileUriHelper.getUriForFile(LogisticsAuthNextActivity.this, photoPath);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
                            startActivityForResult(openCameraIntent, 2);
                        }
                        break;
                    case 1: // 本地相册
                        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // With flag 0 this is request code 1, the gallery case; flag 1 would give
                        // 2, which onActivityResult handles as a camera result.
                        startActivityForResult(intentFromGallery, requestIndex + 1);
                        break;
                    default:
                        break;
                }
            }
        };

        // The order of R.array.picks_item must match the indexes above, with camera at 0 and
        // gallery at 1.
        ListDialogHelper.showListDialog(this,shareDialogTitle, this.getResources().getStringArray(R.array.picks_item), null, onItemPickListener);
    }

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
                case 2:
                    int degree = BitmapUtils.readPictureDegree(photoPath);

                    Matrix m = new Matrix();
                    if (degree != 0) {
                        m.preRotate(degree);
                    }
                    // Uses the same API 24 split as when the camera was launched, so the crop
                    // activity gets a URI form it can open.
                    if (Build.VERSION.SDK_INT < 24) {
                        File f = new File(photoPath);
                            startPhotoZoom(Uri.fromFile(f));

                    } else {
                        Uri photoOutputUri = FileUriHelper.getUriForFile(this, photoPath);
                        startPhotoZoom(photoOutputUri);
                    }
                    break;
                case 3:
                    if (data != null) {
                        // The crop is re-encoded into this cache file; uploadSuccess deletes it
                        // after an upload.
                        File file = new File(getCacheDir(), "headphoto");

                        progressDialog.show();
                        if (data.getExtras() != null) {

                            try {
                                // Tries the file at cropUri first and falls back to the bitmap
                                // returned inline under "data", since startPhotoZoom asks for
                                // both.
                                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
                                if (bitmap == null) { // the crop app gave the picture in the answer only (return-data)
                                    bitmap = data.getParcelableExtra("data");
                                }

                                // Enforces a 100 px minimum on each side: an 80x300 crop is scaled
                                // to 100x300, while a 300x300 crop is used unchanged.
                                int width  =bitmap.getWidth();
                                int height =bitmap.getHeight();
                                width = width >=100 ?bitmap.getWidth() : 100;
                                height = height >=100 ?bitmap.getHeight() : 100;
                                Bitmap resizedBitmap = bitmap.getWidth() >=100 && bitmap.getHeight() >=100 ? bitmap:Bitmap.createScaledBitmap(bitmap, width, height, false);
                                // Saved as JPEG at quality 80 to the cache file that is then
                                // uploaded.
                                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(file));
                              
                            } catch (FileNotFoundException e) {
                                // A failed open only logs the trace; the existence check below
                                // then decides whether to upload.
                                e.printStackTrace();
                            }

                            // Upload runs only when the file exists and a user is known; each
                            // failed check dismisses the dialog and shows its own toast.
                            boolean headphotoExists = file.exists();

                            LogHelper.log("", "setPicToView URL: " + file.getAbsolutePath());
                            if (headphotoExists) {
                                // 上传至服务器
                                if (user != null) {
                                    // With a network, AvatarUploader sends the file under the
                                    // user's id and reports back through the UploadCallback
                                    // methods, such as uploadSuccess.
                                    boolean isNetworkAvailable = NetworkUtils.getInstance().isNetworkAvailable((Context) this);
                                    if (isNetworkAvailable) {
                                        AvatarUploader.upload(LogisticsAuthNextActivity.this, user.userId(), file);
                                    } else {
                                        progressDialog.dismiss();
                                        ToastUtil.makeText(LogisticsAuthNextActivity.this, R.string.neterror, Toast.LENGTH_SHORT);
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
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks a crop activity for a square 1:1 crop scaled to 300x300, with the result returned as
     * request code 3. Any exception, such as no app handling the crop action, is caught and only a
     * toast is shown.
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogHelper.log("", "startPhotoZoom URL: " + uri);
            Intent intent = new Intent("com.android.camera.action.CROP");
            // Lets the crop app read content URIs made by FileUriHelper on API 24 and up.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // The crop is requested both inline and written to cropUri, so code 3 can fall back
            // from one to the other.
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            ToastUtil.makeText(this, "", 0);
            ToastUtil.show();
        }
    }

    /**
     * Deletes the temporary cache file, stores the URL and loads it into the preview. A non-empty
     * URL closes the progress dialog; an empty one shows a failure toast and keeps licensePhotoUrl
     * empty, so upload() still blocks.
     */
    public void uploadSuccess(String url) // 传图成功后
    {
        File tempFile=new File(getCacheDir(), "headphoto");
        if (tempFile.exists())
            tempFile.delete();
        licensePhotoUrl = url;
        ImageLoadHelper.imageLoader.displayImage(licensePhotoUrl, previewImage, ImageLoadHelper.defaultOptions);
        previewImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            ToastUtil.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
            ToastUtil.show();
        }

    }

    @Override
    public void onHttpResponse(HttpResponse request) {
        switch (request.getRequestId()) {
            case 37001:
                // 获取车长数据
                logisticsBean = (LogisticsBean) request.getResult();
                break;
            case 50023:    // 认证提交成功
                ToastUtil.makeText(this, "", Toast.LENGTH_SHORT);
                ToastUtil.show();
                // Sends a broadcast with this action so receivers registered for it can reload
                // their home data.
                Intent intent = new Intent("action_flush_yuntong_home_data");
                sendBroadcast(intent);

                // Cached data and user data are cleared before leaving, so screens opened next do
                // not reuse what they held before this submission.
                CacheHelper.clearCache();
                CacheHelper.clearUserData();

                ActivityNavigator.toMain(this, new int[]{0});
                // Removes this screen so back navigation from the main screen does not return to
                // the form.
                finish();
                break;
        }
    }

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


    // 显示对应(车长或车型)的dialog
    public void setViewText(final int type, final TextView view) {
        // Hides the soft keyboard, then shows a bottom wheel picker of car lengths (type 1) or car
        // types (any other value). The chosen name goes into the view and the matching
        // TransportInfo into its tag.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        /*
         * 隐藏输入法 表单提交时为了防止用户没有关闭输入法
         */
        if (this != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }


        // Returns with a wait toast until logisticsBean holds a non-empty car_long list.
        if (logisticsBean == null || logisticsBean.getCar_long() == null || logisticsBean.getCar_long().size() == 0) {
            Toast.makeText(this, "正在获取数据请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<TransportInfo> carLongList;
        if (type == 1) {
            carLongList = logisticsBean.getCar_long();
        } else {
            carLongList = logisticsBean.getCar_type();
        }

        // dataStr 里装的是车长或车型的名称
        String[] dataStr = new String[carLongList.size()];
        // Names are copied in list order, so a position in dataStr is the same position in the
        // source list.
        for (int i = 0; i < carLongList.size(); i++) {
            dataStr[i] = carLongList.get(i).getName();
        }
        WheelPickerPopup popup = new WheelPickerPopup(this, new WheelPickerPopup.SelectionListener() {
            @Override
            public void onSelected(Object value) {
                // The selected name is mapped back to its position by the first equal entry; a
                // duplicate name resolves to its first occurrence, and no match leaves index 0.
                String item = (String) value;
                int index = 0;
                for (int i=0; i<dataStr.length; i++) {
                    if (item.equals(dataStr[i])) {
                        index = i;
                        break;
                    }
                }
                view.setText(item);
                if (type == 1) {
                    // This tag is what upload() casts to TransportInfo to read the id it sends.
                    view.setTag(logisticsBean.getCar_long().get(index));
                } else {
                    view.setTag(logisticsBean.getCar_type().get(index));
                }

            }
        });

        // Data is set before the popup is shown, so the wheel opens with all names loaded.
        popup.setData(this, dataStr);
        popup.setAnimationStyle(R.style.pop_style_oa);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
