/*
 * Shows the signed-in user's profile (name, nickname, signature, avatar, sex and level) and sends
 * taps on each row to an editor screen, a web page or a content list. Changing the avatar runs
 * through activity results: a pick dialog starts the camera (request 2) or the gallery (request
 * 1), both feed the crop screen (request 3), and the cropped image is saved as a JPEG in
 * headPhotoFile and handed to AvatarUploader. A successful upload calls back into uploadSuccess,
 * which sends profile update request 50001; its reply reaches updateProfileSuccess, which saves
 * the user and notifies the IM service and the live SDK. The user field, the two photo URIs and
 * the progress dialog are shared across these round trips. The level is fetched separately on
 * every resume with request 522000.
 */
package com.priritor.platform.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.utils.LoginLauncher;
import com.tuita.sdk.AppIdResolver;
import com.umeng.analytics.MobclickAgent;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.EditNickNameActivity;
import com.veldania.priritor.activity.EditSexActivity;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.activity.SignatureActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.services.ImService;
import com.veldania.priritor.live.LiveSdk;
import com.veldania.priritor.module.MyPoints;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.uikit.ListDialogHelper;
import com.veldania.priritor.utils.LogHelper;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.ThreadPoolManager;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.ActivityNavigator;

import iw.UserInfoRequest;
import profile.UpdateProfileRequest;

import upload.AvatarUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.net2.NetworkUtils;
import app.net2.HttpError;
import app.net2.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class Mine_ItemActivity_priritor extends BaseActivity implements View.OnClickListener, AvatarUploader.UploadCallback {

    private ImageView headImageView;
    private TextView usernameView;
    private TextView signatureView;
    private TextView levelTipView;
    /**
     * Media-store entry created before launching the camera; the camera writes into it, and it
     * must still be set when request 2 returns to onActivityResult.
     */
    private Uri cameraImageUri;
    private TextView nickNameView;
    private TextView sexView;
    private ProgressDialog progressDialog;
    /**
     * Fixed cache file that receives the cropped JPEG before upload, so each new avatar overwrites
     * the previous one; uploadSuccess deletes it.
     */
    private File headPhotoFile;
    /**
     * User snapshot taken on each onResume; uploadSuccess edits this same object and
     * updateProfileSuccess later saves it.
     */
    private User user;
    /**
     * Crop output location set in startPhotoZoom and read back when request 3 returns.
     */
    Uri photoUri;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.mine_item_priritor);
        // One dialog is reused for the whole upload chain; it cannot be dismissed by an outside
        // touch, so only the error and success paths close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.data_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        headPhotoFile = new File(getCacheDir(), "headphoto_");
        
        findViewById(R.id.goBack).setOnClickListener(this);
        ((TextView)findViewById(R.id.activity_bar_title)).setText("");
        headImageView = (ImageView) this.findViewById(R.id.im_user_info_head);
        signatureView = (TextView) this.findViewById(R.id.tv_my_info_signatrue);
        usernameView = (TextView) this.findViewById(R.id.tv_my_info_username);
        levelTipView = (TextView) this.findViewById(R.id.my_info_levelTip);
        sexView = (TextView) this.findViewById(R.id.tv_my_info_sex);
        nickNameView = (TextView) this.findViewById(R.id.tv_my_info_mynamevalue);
        
        
        // Every clickable row uses this activity as its listener, and onClick dispatches on the
        // view id.
        findViewById(R.id.rv_my_info_update_photo).setOnClickListener(this);
        findViewById(R.id.rv_my_info_update_username).setOnClickListener(this);
        findViewById(R.id.rv_my_info_my_sex).setOnClickListener(this);
        findViewById(R.id.rv_my_info_two_dimen_code).setOnClickListener(this);
        findViewById(R.id.rv_my_info_update_signatrue).setOnClickListener(this);
        findViewById(R.id.my_info_level).setOnClickListener(this);
        findViewById(R.id.ll_safe_center).setOnClickListener(this);
        findViewById(R.id.ll_my_post).setOnClickListener(this);
        findViewById(R.id.ll_my_comment).setOnClickListener(this);
        findViewById(R.id.ll_my_collect).setOnClickListener(this);
        findViewById(R.id.ll_bro_history).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that changes saved while another screen was open appear on
        // return.
        user = UserManager.getInstance().getUser();
        if (user != null) {
            usernameView.setText(user.name());
            if (nickNameView != null) {
                nickNameView.setText(user.userName());
            }
            if (signatureView != null) {
                signatureView.setText(user.signature());
            }
            ImageLoadHelper.imageLoader.displayImage(user.image(), headImageView, ImageLoadHelper.defaultOptions);
            // 性别显示 1为女 0为男
            switch (user.getSex()) {
                case 0:
                    sexView.setText(R.string.my_info_sex_male);
                    break;
                case 1:
                    sexView.setText(R.string.my_info_sex_female);
                    break;
                default:
                    sexView.setText(R.string.my_info_sex_male);
                    break;
            }
            // 获取等级
            UserInfoRequest userInfoRequest = new UserInfoRequest(522000, this);
            userInfoRequest.setToken(UserManager.getInstance().getToken());
            requestManager.enqueue(userInfoRequest);
        }
    }

    public void integralSuccess(MyPoints points) {}

    @Override
    public void onClick(View v) {
        // Built once up front; only the branches that start an activity fill it in.
        Intent intent = new Intent();
        switch (v.getId()) {
	        case R.id.goBack:
	            super.onBackPressed();
                break;
            case R.id.rv_my_info_update_photo: 
                ShowPickDialog();
                break;
            case R.id.rv_my_info_update_username: 
                if(user != null){
                	intent.setClass(this, EditNickNameActivity.class);
                	intent.putExtra("EditNickNameActivity.USER", user);
                	startWithTransition(intent);
                }
                break;
            case R.id.rv_my_info_my_sex:
                if(user != null){
                	intent.setClass(this, EditSexActivity.class);
                	intent.putExtra("EditSexActivity.USER", user);
                	startWithTransition(intent);
                }
                break;
            case R.id.rv_my_info_two_dimen_code: 
            	intent.putExtra("name", user.name());
            	intent.putExtra("image", user.image());
            	intent.putExtra("signature", user.signature());
            	intent.putExtra("userid", user.userId());
            	intent.setClass(this, QRCodeActivity.class);
            	startWithTransition(intent);
                break;
            case R.id.rv_my_info_update_signatrue: 
            	intent.setClass(this, SignatureActivity.class);
            	startWithTransition(intent);
                break;
            case R.id.my_info_level:
            	// 等级
            	 NetworkUtils.init();
                 if(!NetworkUtils.isNetworkAvailable(this)){
                     ToastUtil.cancel();
                     ToastUtil.show(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT); 
                     return;
                 }
                 // Example: the host gets "?pfAppName=" plus the resolved app id, then
                 // "&user_name=" plus the stored user name, and the result opens as a web page.
                 String url = UrlConfig.getJustLevelHost();
                 StringBuilder urlBuilder = new StringBuilder(url);
                 urlBuilder.append("?pfAppName=")
                 .append(AppIdResolver.resolve(MainApplication.getInstance()))
                 .append("&user_name=")
                 .append(UserManager.getInstance().getUser().userName());
                 ActivityNavigator.openWebPage(this,urlBuilder.toString(),null);
            	break;
            case R.id.ll_safe_center: // 安全中心
            	// The security center and the posts list need a login and start LoginLauncher
            	// otherwise; the comments, collection and history rows open with no such check.
            	if(ActivityNavigator.isLoggedIn()){
            	MobclickAgent.onEvent(this,"my_safe_center_click");
                ActivityNavigator.openWebPage(this,UrlConfig.SecurityCenter,"interactWeb");
            	}else{
              		   LoginLauncher.startLogin(this, true);
              	}
                break;
            case R.id.ll_my_post: // 我的发帖
            	
            	if(ActivityNavigator.isLoggedIn()){
            		ActivityNavigator.openPosts(this,2);
            	}else{
            		   LoginLauncher.startLogin(this, true);
            	}
                break;
            case R.id.ll_my_comment: // 我的点评
            	ActivityNavigator.openComments(this);
                break;
            case R.id.ll_my_collect: // 我的收藏
                ActivityNavigator.openCollect(this);
                break;
            case R.id.ll_bro_history: // 浏览历史
                ActivityNavigator.openBrowseHistory(this);
                break;
        }
    }
    
    /**
     * Shared launcher that plays the left-in/left-out animation from the SDK resources after
     * starting the screen.
     */
    private void startWithTransition(Intent intent) {
        startActivity(intent);
        overridePendingTransition(com.tuita.sdk.R.anim.left_in, com.tuita.sdk.R.anim.left_out);
    }

    /**
     * showPickDialog
     */
    public void ShowPickDialog() {
        String shareDialogTitle = getString(R.string.pick_dialog_title);
        // Items come from R.array.picks_item; index 0 starts the camera and index 1 the gallery,
        // matching the switch below.
        ListDialogHelper.showListDialog(this, shareDialogTitle, getResources().getStringArray(R.array.picks_item), null, new ListDialogHelper.OnItemPickListener() {
            @Override
            public final void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: // 拍照
                        try {
                            // Inserting an empty row reserves a media-store URI for the full-size
                            // camera output; a null result or an exception leads to the
                            // album-insert failure toast.
                            cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                            LogHelper.log("", ""+ String.valueOf(cameraImageUri));
                            if (cameraImageUri != null) {
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                // Checking for a handler first means the intent is only started
                                // when an app can take it; otherwise the no-camera toast appears.
                                if (IntentUtils.isIntentAvailable(Mine_ItemActivity_priritor.this, cameraIntent)) {
                                    startActivityForResult(cameraIntent, 2);
                                } else {
                                    ToastUtil.cancel();
                                    ToastUtil.show(Mine_ItemActivity_priritor.this,
                                            getString(R.string.dont_have_camera_app), 0);
                                }
                            } else {
                                ToastUtil.cancel();
                                ToastUtil.show(Mine_ItemActivity_priritor.this, getString(R.string.cant_insert_album),
                                        0);
                            }
                        } catch (Exception e) {
                            ToastUtil.cancel();
                            ToastUtil.show(Mine_ItemActivity_priritor.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
                        }
                        break;
                    case 1: // 相册
                        Intent galleyIntent = new Intent(Intent.ACTION_PICK);
                        galleyIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Request code 1 makes onActivityResult send the picked content URI
                        // straight to cropping.
                        startActivityForResult(galleyIntent, 1);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and cameraImageUri keeps its value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        startPhotoZoom(originalUri);
                    }
                    break;
                case 2:
                    if (cameraImageUri != null) {
                        // The file path is needed to read the photo's orientation; when no path
                        // resolves, the degree stays 0 and the content URI is used as is.
                        String picPath = IntentUtils.getPathFromUri(cameraImageUri,this);
                        Matrix matrix = new Matrix();// 旋转图片 动作
                        int degree = 0;
                        if (!ObjectUtils.isEmpty((Object) picPath)) {
                            degree = BitmapUtils.readPictureDegree(picPath);
                        }
                        if (degree != 0) {// 旋转图片 动作
                            matrix.preRotate(degree);
                        }
                        LogHelper.log("Huang","imageFileUri != null--picPath=" + picPath);
                        Uri originalUri = ObjectUtils.isEmpty((Object) picPath) ? cameraImageUri : Uri.fromFile(new File(picPath));
                        startPhotoZoom(originalUri);
                    } else {
                        ToastUtil.cancel();
                        ToastUtil.show(this, "", 0);
                    }
                    break;
                case 3:
                    // The crop screen was told not to return data, so the image is read from
                    // photoUri, where the cropper wrote it.
                    Bitmap photo = null;
                    try {
                        if (photoUri != null) {
                            photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri));
                        } else {
                            ToastUtil.cancel();
                            ToastUtil.show(this, "", 0);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (photo != null) {
                        Log.e("TAG","photo  :===" + photo.getWidth() + "----" + photo.getHeight());
                    	progressDialog.show();
                        // Each side under 100 is raised to 100 on its own, without keeping the
                        // aspect ratio. Example: 80x640 becomes 100x640, while 640x640 is left
                        // untouched because both sides are at least 100.
                        int w = 100;
                        int h = 100;
                        if (photo.getWidth() >= 100) {
                            w = photo.getWidth();
                        }
                        if (photo.getHeight() >= 100) {
                            h = photo.getHeight();
                        }
                        if (photo.getWidth() < 100 || photo.getHeight() < 100) {
                            photo = Bitmap.createScaledBitmap(photo, w, h, false);
                        }
                        try {
                            // JPEG at quality 100, overwriting headPhotoFile.
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(headPhotoFile));
                        } catch (FileNotFoundException e) {
                            Log.i("priritor3.5", e.toString());
                            e.printStackTrace();
                        }
                        // Upload starts only when the file exists; otherwise the upload-fail toast
                        // appears.
                        boolean isFile = headPhotoFile.exists();
                        Log.e("TAG","setPicToView profileImgFile: " + headPhotoFile.getAbsolutePath());
                        if (!isFile) {
                            ToastUtil.cancel();
                            ToastUtil.show(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
                        } else {
                            if (user != null) {
                            	NetworkUtils.init();
                                if(NetworkUtils.isNetworkAvailable(this)){
                                	// This activity is passed as the upload callback, and the
                                	// progress dialog stays up until the profile update finishes
                                	// or fails.
                                	AvatarUploader.upload(this, user.userId(), headPhotoFile);
                        		} else {
                        			progressDialog.dismiss();
									ToastUtil.cancel();
									ToastUtil.show(this, R.string.neterror, Toast.LENGTH_SHORT);
                        		}
                            } else {
                                ToastUtil.cancel();
                                ToastUtil.show(this, R.string.token_error, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                    break;
            }
        }
    }

    public void startPhotoZoom(Uri uri) {
        try {
            Log.e("TAG","startPhotoZoom URL: " + uri);
            // The crop action is handled by another app; any failure to build or launch it is
            // caught below and shown as a toast.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");

            // aspectX , aspectY :宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX , outputY : 剪裁图片的宽高
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            // Together with scaleUpIfNeeded, this lets the cropper enlarge a small selection to
            // the 640x640 output.
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // With return-data false, the result goes to EXTRA_OUTPUT instead of the Intent, which
            // is why request 3 reads photoUri.
            intent.putExtra("return-data", false);
            new File(getHeadImagePath(context)).mkdirs();
            // Fixed name "head.jpg" under getHeadImagePath, so each crop replaces the last one.
            photoUri = Uri.parse("file://" + getHeadImagePath(context) + "head.jpg");
            Log.i("priritor3.5","startPhotoZoom:" + photoUri.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            ToastUtil.cancel();
            ToastUtil.show(this, "", 0);
        }
    }

    /**
     * The internal cache is used only when external storage is both unmounted and removable.
     * Example: an unmounted removable card gives getCacheDir()+"/priritor/image/", and any other
     * case gives the external root plus the same suffix. The path always ends in a slash, so
     * callers append a file name.
     */
    public static String getHeadImagePath(Context context) {
        String cachePath;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) 
                && Environment.isExternalStorageRemovable()) {
            cachePath = context.getCacheDir().getPath();
        } else {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return cachePath + "/priritor/image/";
    }

    /*
     * 头像上传成功
     */
    public void uploadSuccess(String avatarUrl) {
        // The local JPEG is removed once the upload reports back, whether or not a URL came back.
        if (headPhotoFile.exists()) {
            headPhotoFile.delete();
        }
        LogHelper.log("", "onFinish URL: " + avatarUrl);
        // An empty URL counts as a failed upload.
        if (!TextUtils.isEmpty(avatarUrl)) {
            if(progressDialog != null){
                progressDialog.show();
            }
            if (user != null) {
                // The small and big images both get the new URL in memory; the user is only saved
                // after the server accepts request 50001.
                user.image_$eq(avatarUrl);
                user.setBigImage(avatarUrl);
                UpdateProfileRequest request = new UpdateProfileRequest(50001, this);
                // Only the token and the avatar URL are sent; the other profile fields are passed
                // as null.
                request.setParams(user.token(), avatarUrl, null,null,null);
                requestManager.enqueue(request);
            }
        } else {
            ToastUtil.cancel();
            ToastUtil.show(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
        }
    }
    
    @Override
    public void onHttpResponse(HttpResponse request) {
        // Dispatches on the id given at construction: 50001 for the profile update and 522000 for
        // user info. The 50009 branch stores points and level data, then continues into the 522000
        // branch.
        int code = request.getRequestId();
        switch (code) {
            case 50001:
                updateProfileSuccess();
                break;
            case 50009:
                JsonResponse response = (JsonResponse) request.getResult();
                Gson gson = new Gson();
                MyPoints points = gson.fromJson(response.getJson(), new TypeToken<MyPoints>() {}.getType());
                integralSuccess(points);

                User user = UserManager.getInstance().getUser();
                if (user == null) {
                    user = new User();
                }
                // Level, level title and the current time in milliseconds are written onto the
                // stored user (or a new one) and saved.
                user.user_level_$eq(response.getJson().get("userlevel").getAsString());
                user.user_level_title_$eq(response.getJson().get("userleveltitle").getAsString());
                user.user_level_time_$eq(String.valueOf(System.currentTimeMillis()));
                UserManager.getInstance().saveUser(user);
                // falls through
            case 522000:
            	// The result text is parsed as JSON that must hold a "userInfo" object; a missing
            	// key throws JSONException, which is caught, and the label is left unchanged.
            	String resp = request.getResult().toString().toString();
            	try {
            		JSONObject obj = new JSONObject(resp);
            		// 获取等级
            		JSONObject userInfo = obj.getJSONObject("userInfo");
            		if(userInfo.has("level") && userInfo.has("level_title")){
            			String level = userInfo.getString("level");
            			String level_title = userInfo.getString("level_title");
					
            			// Example: level "3" and title "Lv" display as "3 Lv".
            			levelTipView.setText("" + level + " " + level_title);
            		}else{
            			Log.d("个人中心获取级别信息为空", "");
            			levelTipView.setText("");
            		}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
        }
    }

    @Override
    public void onHttpError(HttpResponse request) {

        // Only profile update errors are handled; other request ids are ignored.
        HttpError error = request.getError();
        int code = request.getRequestId();
        switch (code) {
            case 50001:
                progressDialog.dismiss();
                // Error code 0 shows the message carried in the error's JsonResponse, and any
                // other code shows the generic no-connection text.
                if (error.getCode() == 0) {
                    JsonResponse responseError = error.getResponse();
                    Toast.makeText(this, responseError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.tg_dialog_noconn, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void updateProfileSuccess() {
        // Shows the new avatar from user.image(), which uploadSuccess already set, and then saves
        // the user.
        ImageLoadHelper.imageLoader.displayImage(user.image(), headImageView, ImageLoadHelper.defaultOptions);
        UserManager.getInstance().saveUser(user);
        // 异步通知IM服务
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ImService.getInstance().pushUpdate(4, 0L, user.image());
            }
        });
        ToastUtil.cancel();
        ToastUtil.show(this, R.string.upload_photo_success, Toast.LENGTH_SHORT);
        if (progressDialog != null) {
        	progressDialog.dismiss();
		}
        // The live SDK also receives the current name and the new image URL.
        LiveSdk.updateProfile(user.name(),user.image());
    }
}
