/*
 * Lets the signed-in user edit their business profile: name, sex, duty, city, trade, phone, email
 * and WeChat with their privacy codes, plus an optional company card. onCreate fills the form from
 * the BusinessMineInfoBean passed in the intent, and the picker popups and sub-activities write
 * their choices back into the views. Avatar and logo pictures are taken or picked, cropped, saved
 * to the cache and uploaded. The returned URLs go into headUrl and companyLogoUrl. The submit
 * button validates the form and enqueues a SaveUserInfoRequest, and the shared progressDialog is
 * dismissed on its response or error.
 */
package com.priritor.business.activity;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.models.BusinessMineInfoBean.Org;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.WheelPickerPopup;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.FileUriHelper;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.uikit.ListDialogHelper;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.LogHelper;
import com.veldania.priritor.utils.PhoneValidator;
import com.veldania.priritor.utils.StringUtil;
import com.veldania.priritor.utils.UserManager;

import app.request.SaveUserInfoRequest;

import upload.AvatarUploader;

import profile.UpdateProfileRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import app.net2.HttpError;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

/**
 * Handles every form click in one onClick switch and passes itself to AvatarUploader.upload as the
 * upload callback.
 */
public class ChangeMineInfoActivity extends BaseActivity implements OnClickListener, AvatarUploader.UploadCallback {
	/**
	 * Rebuilt by each ShowPickDialog call. It is the crop output target that processCroppedPhoto
	 * decodes, and it stays null until a pick starts.
	 */
	private Uri cropUri;
	/**
	 * Sent as sex "0" when true and "1" when false. Only the two sex click branches change it,
	 * including the performClick calls made in onCreate.
	 */
	private boolean isMale = true;
	private static ImageView maleImage;
	private static ImageView femaleImage;
	private static TextView maleText;
	private static TextView femaleText;
	private RelativeLayout headLayout;
	private ImageView headImage;
	
	private EditText phoneInput;
	private EditText emailInput;
	private EditText weixinInput;
	private TextView phoneTypeText;
	private TextView emailTypeText;
	private TextView weixinTypeText;
	private LinearLayout phoneTypeLayout;
	private LinearLayout emailTypeLayout;
	private LinearLayout weixinTypeLayout;
	private TextView companyNameText;
	private EditText companySloganInput;
	private EditText companyDescInput;
	private EditText companyUrlInput;
	private ImageView companyLogoImage;
	private LinearLayout companyLogoLayout;
	
	private EditText nameInput;
	TextView companyText;
	private EditText departmentInput;
	private TextView cityText;
	private TextView tradeText;
	Button submitButton;
	BusinessMineInfoBean mineInfo;
	
	/**
	 * Fixed external-storage path where the camera writes its photo. Request codes 2 and 12 read
	 * it back, so each new capture overwrites the previous one.
	 */
	private String picPath;
	/**
	 * One dialog serves both image uploads and profile submission. Submit changes its message, so
	 * later uploads show the submit text.
	 */
	private ProgressDialog progressDialog;
	private User user;
	/**
	 * Each label's index equals the privacy code that privacyTextToCode and privacyCodeToText map
	 * it to, so reordering this array breaks both mappings.
	 */
	String[] privacyOptions= new String[] {
			"公开", "私密", "仅好友可见", "仅所在社群成员可见",
			};
	String[] tradeOptions= new String[] {
			"人工智能/IOT", "IT/TMT/互联网+", "金融/投融资", "医疗/医药/大健康", "大农业/林牧渔",
			"建筑/房地产", " 食品/饮料", " 纺织/服装/箱包/首饰",
			" 家具/家居/日用", " 文娱用品/工艺品", " 材料/新材料", " 基础化工",
			" 造纸/印刷/包装", " 电气/机械/高端制造", " 能源/环保", " 车船航空/交通出行",
			" 贸易/物流/新零售", " 商务服务/企业级", " 消费服务",
			" 教育/培训", " 传媒/文化产业",
			" 综合/非营利/其他"
			};
	
	/**
	 * The bean travels as a Serializable extra under "BUSINESSMINEINFOBEAN", and onCreate reads it
	 * back with the same key.
	 */
	public static void startChangeMineInfoActivity(Activity activity, BusinessMineInfoBean mineInfo) {
		activity.startActivity(new Intent(activity, ChangeMineInfoActivity.class).putExtra("BUSINESSMINEINFOBEAN", mineInfo));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_mine_info_layout);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在上传，请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);
		user = UserManager.getInstance().getUser();
		// May be null if the caller put no extra. The form then starts empty, and submit falls
		// back to company id "0".
		mineInfo = (BusinessMineInfoBean) getIntent().getSerializableExtra("BUSINESSMINEINFOBEAN");
		headLayout= (RelativeLayout) findViewById(R.id.mine_head_layout);
		headLayout.setOnClickListener(this);
		headImage= (ImageView) findViewById(R.id.mine_head_img);
		nameInput= (EditText) findViewById(R.id.et_name);
		// Only warns through a toast when the field is emptied. The hard check that blocks saving
		// is the trimmed-name test in onClick.
		nameInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (null == s || 0 == s.length()) {
					ToastUtil.cancel();
					ToastUtil.show(ChangeMineInfoActivity.this, "控件名称不能为空", Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (null == s || 0 == s.length()) {
					ToastUtil.cancel();
					ToastUtil.show(ChangeMineInfoActivity.this, "控件名称不能为空", Toast.LENGTH_SHORT);
				}
			}
		});
		companyText= (TextView) findViewById(R.id.et_company);
		companyText.setOnClickListener(new OnClickListener() {
						@Override
			public void onClick(View v) {
				// Request code 1002 routes the chosen company back through onActivityResult, and
				// the current text is passed as the starting value.
				BusinessSelectCompanyActivity.invokeForResult(ChangeMineInfoActivity.this, 1002, companyText.getText().toString());
			}
		});
		departmentInput= (EditText) findViewById(R.id.et_department);
		cityText= (TextView) findViewById(R.id.et_city);
		tradeText= (TextView) findViewById(R.id.et_trade);
		submitButton= (Button) findViewById(R.id.btn_login_register);
		findViewById(R.id.et_trade_layout).setOnClickListener(this);
		findViewById(R.id.et_city_layout).setOnClickListener(this);
		cityText.setOnClickListener(this);
		tradeText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		maleImage = (ImageView) findViewById(R.id.iv_my_sex_male);
		maleImage.setOnClickListener(this);
		maleText = (TextView) findViewById(R.id.iv_my_sex_maleText);
		maleText.setOnClickListener(this);
		femaleImage = (ImageView) findViewById(R.id.iv_my_sex_female);
		femaleImage.setOnClickListener(this);
		femaleText = (TextView) findViewById(R.id.iv_my_sex_female_text);
		femaleText.setOnClickListener(this);
		((TextView)findViewById(R.id.activity_bar_title)).setText("基本信息");
		phoneInput= (EditText) findViewById(R.id.et_phone);
		emailInput= (EditText) findViewById(R.id.et_email);
		weixinInput= (EditText) findViewById(R.id.et_weixin);
		phoneTypeText= (TextView) findViewById(R.id.et_phone_type);
		emailTypeText= (TextView) findViewById(R.id.et_email_type);
		weixinTypeText= (TextView) findViewById(R.id.et_weixin_type);
		
		phoneTypeLayout= (LinearLayout) findViewById(R.id.phone_type_layout);
		phoneTypeLayout.setOnClickListener(this);
		emailTypeLayout= (LinearLayout) findViewById(R.id.email_type_layout);
		emailTypeLayout.setOnClickListener(this);
		weixinTypeLayout= (LinearLayout) findViewById(R.id.weixin_type_layout);
		weixinTypeLayout.setOnClickListener(this);
		
		companyNameText= (TextView) findViewById(R.id.et_company_name);
		companySloganInput= (EditText) findViewById(R.id.et_company_kouhao);
		companyDescInput= (EditText) findViewById(R.id.et_company_desc);
		companyUrlInput= (EditText) findViewById(R.id.et_company_url);
		companyLogoImage= (ImageView) findViewById(R.id.company_img);
		companyLogoLayout= (LinearLayout) findViewById(R.id.companyLogoLayout);
		companyLogoLayout.setOnClickListener(this);
		// Without a bean, every field keeps its layout default, and headUrl and companyLogoUrl
		// stay "".
		if(null != mineInfo){
			ImageLoadHelper.imageLoader.displayImage(mineInfo.getPerson().getHead_url(), headImage, ImageLoadHelper.headCircleOptions);
			nameInput.setText(mineInfo.getPerson().getName());
			departmentInput.setText(mineInfo.getPerson().getDuty());
			cityText.setText(mineInfo.getPerson().getCity());
			tradeText.setText(mineInfo.getPerson().getTrade());
			phoneInput.setText(mineInfo.getPerson().getPhone());
			emailInput.setText(mineInfo.getPerson().getEmail());
			// performClick runs onClick's sex branch, so isMale and both backgrounds are set. Any
			// value other than "0", including null, selects female.
			if("0".equals(mineInfo.getPerson().getSex())){
				maleImage.performClick();
			}else{
				femaleImage.performClick();
			}
			weixinInput.setText(mineInfo.getPerson().getWechart());
			// Missing or unknown status codes show as the first privacy label, matching code "0".
			phoneTypeText.setText(privacyCodeToText(mineInfo.getPerson().getPhoneStatus()));
			emailTypeText.setText(privacyCodeToText(mineInfo.getPerson().getEmailStatus()));
			weixinTypeText.setText(privacyCodeToText(mineInfo.getPerson().getWechartStatus()));
			companyNameText.setText(mineInfo.getPerson().getCompanyName());
			
			// Keeps the current avatar URL, so a save without a new upload sends the existing
			// picture instead of "".
			headUrl = mineInfo.getPerson().getHead_url();
			
			BusinessMineInfoBean.Company company = mineInfo.getCompany();
			
			// With no company or an empty title, both company sections are hidden. They become
			// visible again only when a company is picked through request 1002.
			if(company == null || StringUtil.isEmpty(company.getTitle())){
				findViewById(R.id.company_layout).setVisibility(android.view.View.GONE);
				findViewById(R.id.edit_company_card).setVisibility(android.view.View.GONE);
			}else{
				ImageLoadHelper.imageLoader.displayImage(mineInfo.getCompany().getLogo(), companyLogoImage, ImageLoadHelper.logoOptions);
				companyLogoUrl = mineInfo.getCompany().getLogo();
				companyText.setText(mineInfo.getCompany().getTitle());
				companySloganInput.setText(mineInfo.getCompany().getSlogan());
				companyDescInput.setText(mineInfo.getCompany().getIntroduce());
				companyUrlInput.setText(mineInfo.getCompany().getIndex_url());
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_login_register:
			// Name is the only required field, and it is checked after trimming, so blanks alone
			// are rejected.
			String name= nameInput.getText().toString().trim();
			if(StringUtil.isEmpty(name)){
				Toast.makeText(this,"请输入姓名",Toast.LENGTH_SHORT).show();
				return;
			}
			String company= StringUtil.isEmpty(companyText.getText().toString())?"":companyText.getText().toString();
			// The id sent is "0" when no company name is set. A picked Org with a usable id wins.
			// Otherwise the loaded profile's company id is used, falling back to "0". That covers
			// no tag, the "0" tag set for a typed name, an empty id, and the literal "null". Without a
			// loaded profile the id is "0".
			String companyId = "0";
			if(company.length()>0){
				Org org = null;
				Object objTag = companyText.getTag();
				if(objTag instanceof Org){
					org = (Org) objTag;
				}
				if(null == org || org.getId().length()<=0 || org.getId().equals("null")){
					companyId = null == mineInfo ? "0" : mineInfo.getPerson().getCompanyId();
					if(StringUtil.isEmpty(companyId)){
						companyId = "0";
					}
				}else{
					companyId = org.getId();
				}
			}
			String duty= StringUtil.isEmpty(departmentInput.getText().toString())?"" : departmentInput.getText().toString();
			String city= StringUtil.isEmpty(cityText.getText().toString())?"" : cityText.getText().toString();
			String trade= StringUtil.isEmpty(tradeText.getText().toString())?"" : tradeText.getText().toString();
			// Maps the radio state to "0" for male and "1" for female, the same codes onCreate
			// reads from the profile.
			String sex= isMale ? "0" : "1";
			String phone= StringUtil.isEmpty((phoneInput.getText().toString()))?"" : phoneInput.getText().toString();
			// An empty phone is allowed. Only a non-empty value must pass PhoneValidator.
			if(phone.length()>0 && !PhoneValidator.isValid(phone)){
				ToastUtil.cancel();
				ToastUtil.show(ChangeMineInfoActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
				return;
			}
			String phoneStatus= privacyTextToCode(phoneTypeText);
			String email= StringUtil.isEmpty(emailInput.getText().toString())?"" : emailInput.getText().toString();
			// Skips the regex when the email is empty or the literal "无". For example,
			// "a.b@x-y.com" matches and is saved, while "a@b" has no dot part and is rejected.
			if(!"无".equals(email) && email.length()>0 && !Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(email).find()){
				ToastUtil.cancel();
				ToastUtil.show(ChangeMineInfoActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT);
				return;
			}
			String emailStatus= privacyTextToCode(emailTypeText);
			String weixin= StringUtil.isEmpty(weixinInput.getText().toString())?"" : weixinInput.getText().toString();
			String weixinStatus= privacyTextToCode(weixinTypeText);
			String company_kouhao= StringUtil.isEmpty(companySloganInput.getText().toString())?"" : companySloganInput.getText().toString();
			String company_desc= StringUtil.isEmpty(companyDescInput.getText().toString())?"" : companyDescInput.getText().toString();
			String company_url= StringUtil.isEmpty(companyUrlInput.getText().toString())?"" : companyUrlInput.getText().toString();
			// Request id 50001 is the id that onHttpResponse and onHttpError switch on to
			// recognise this save.
			SaveUserInfoRequest saveUser = new SaveUserInfoRequest(50001, ChangeMineInfoActivity.this);
			saveUser.fillUpdateParams(user.userId()+"", name, sex, duty, city, phone, phoneStatus,
					headUrl, weixin, weixinStatus,
					companyId, company_kouhao, trade, company_url, companyLogoUrl, email, emailStatus, company_desc,
					companyText.getText().toString());
			// The dialog opens right after enqueueing. It is closed only by updateProfileSuccess
			// or the 50001 branch of onHttpError.
			NetworkUtils.getInstance().enqueue(saveUser);
			progressDialog.setMessage("正在提交信息，请稍后");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			break;
		case R.id.phone_type_layout:
			setViewText(privacyOptions, "", phoneTypeText);
			break;
		case R.id.email_type_layout:
			setViewText(privacyOptions, "", emailTypeText);
			break;
		case R.id.weixin_type_layout:
			setViewText(privacyOptions, "", weixinTypeText);
			break;
		case R.id.mine_head_layout:
			// Base 0 yields request codes 1 (gallery), 2 (camera) and 3 (crop) for the avatar.
			// Base 10 below yields 11, 12 and 13 for the logo.
			ShowPickDialog(0);
			break;
		case R.id.companyLogoLayout:
			ShowPickDialog(10);
			break;
		case R.id.iv_my_sex_male:
		case R.id.iv_my_sex_maleText:
			isMale = true;
			maleImage.setBackgroundResource(R.drawable.business_btn_selected);
			femaleImage.setBackgroundResource(R.drawable.shangmai_check_normal);
			break;
		case R.id.iv_my_sex_female:
		case R.id.iv_my_sex_female_text:
			isMale = false;
			maleImage.setBackgroundResource(R.drawable.shangmai_check_normal);
			femaleImage.setBackgroundResource(R.drawable.business_btn_selected);
			break;
		case R.id.et_city:
		case R.id.et_city_layout:
			// Request code 4 delivers "city_name" back to cityText in onActivityResult.
			BusinessSelectCityActivity.invokeForResult(this, 4);
			break;
		case R.id.et_trade:
		case R.id.et_trade_layout:
			// The trade picker writes the chosen label, including any leading space in
			// tradeOptions, straight into tradeText.
			setViewText(tradeOptions, "暂无行业信息", tradeText);
			break;
		}
		
	}
	/**
	 * Reads back the label a picker wrote. An empty or unrecognised label yields "0", so a missing
	 * choice is saved as the first privacy option.
	 */
	private static String privacyTextToCode(TextView textView){
		String text= textView.getText().toString();
		if(text==null || text.length() == 0){
			return "0";
		}
		if(text.equals("公开")){
			return "0";
		}else if(text.equals("私密")){
			return "1";
		}else if(text.equals("仅好友可见")){
			return "2";
		}else if(text.equals("仅所在社群成员可见")){
			return "3";
		}else{
			return "0";
		}
	}
	
	/**
	 * The inverse of privacyTextToCode. Null and unknown codes give the first label, so for
	 * example "7" shows the same label as "0".
	 */
	private static String privacyCodeToText(String code){
		if(code == null){
			return "公开";
		}
		if(code.equals("0")){
			return "公开";
		}else if(code.equals("1")){
			return "私密";
		}else if(code.equals("2")){
			return "仅好友可见";
		}else if(code.equals("3")){
			return "仅所在社群成员可见";
		}else{
			return "公开";
		}
	}
	
	 /**
	  * num is the request-code base: 0 for the avatar, 10 for the logo. Camera results arrive as
	  * num+2 and gallery picks as num+1.
	  */
	 public void ShowPickDialog(final int num) {
			String shareDialogTitle = getString(R.string.pick_dialog_title);
			// Both paths are recomputed on every call and use fixed names, so only one capture and
			// one crop exist at a time.
			picPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
			cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg"));

			ListDialogHelper.showListDialog(this,
					shareDialogTitle,
					getResources().getStringArray(R.array.picks_item),
					null,
					new ListDialogHelper.OnItemPickListener() {

						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:// 照相机
								try {
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// Below API 24 a plain file Uri is passed. Newer versions get
									// the Uri built by FileUriHelper for the same path.
									if(Build.VERSION.SDK_INT< 24){
										intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));// 暂存图片
										
										startActivityForResult(intent, num + 2);
									}else{
										Uri imageFileUri = FileUriHelper.getUriForFile(ChangeMineInfoActivity.this,picPath);
										intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
										startActivityForResult(intent, num + 2);
									}
								} catch (Exception e) {
									ToastUtil.cancel();
									ToastUtil.show(ChangeMineInfoActivity.this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
								}
								break;
							// A gallery pick returns its Uri in the result data, not at picPath,
							// so onActivityResult reads data.getData().
							case 1: {// 相册 
								Intent intent1 = new Intent(Intent.ACTION_PICK);
								intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(intent1, num + 1);
								break;
							}
							default:
								break;
							}
						}
					});
		}
	 
	 
	 /**
	  * An empty options array only toasts emptyTitle. Otherwise the wheel popup opens at the
	  * bottom of the screen, anchored to view.
	  */
	 public void setViewText(String[] options, String emptyTitle, final TextView view){
		 if(options.length==0){
			 Toast.makeText(this, emptyTitle, Toast.LENGTH_SHORT).show();
			 return;
		 }
		 WheelPickerPopup timeWidgit = new WheelPickerPopup(this, new WheelPickerPopup.SelectionListener() {
			@Override
			public void onSelected(Object object) {
				// The selected item is stored only as the view's text. Submit later parses it
				// back, for example through privacyTextToCode.
				view.setText((String)object);
			}
		});
	        timeWidgit.setData(this, options);
	        timeWidgit.setAnimationStyle(R.style.pop_style_oa);
	        timeWidgit.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	        timeWidgit.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            }
	        });
	 }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the form keeps its previous values.
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			// Avatar gallery result: the picked Uri goes straight to cropping with base 0, so the
			// crop returns as code 3.
			case 1:// PICK_FROM_FILE 相册结果
				if (data != null) {
					uri = data.getData(); // 获取头像图片文件uri
					startPhotoZoom(uri, 0);
				}
				break;
			// Avatar camera result: the photo is read from picPath rather than from data, because
			// the capture intent wrote it there.
			case 2: // TAKE_FROM_IMAGE_FILE 拍照结果
				int degree = BitmapUtils.readPictureDegree(picPath);
				Matrix matrix = new Matrix();
				if (degree != 0) {
					matrix.preRotate(degree);
				}
				LogHelper.d("Huang", "imageFileUri != null--picPath=" + picPath);
				if(Build.VERSION.SDK_INT<24){
					File temp = new File(picPath);
					startPhotoZoom(Uri.fromFile(temp), 0);
				}else{
					uri = FileUriHelper.getUriForFile(this,picPath);
					startPhotoZoom(uri, 0);
				}
				break;
			// Avatar crop result: "3" names the cache file headphoto_3, which uploadSuccess later
			// uses to recognise an avatar upload.
			case 3:// CROP_FROM_FILE  剪切照相或者拍照后的结果
				if (data != null) {
					processCroppedPhoto(data, "3");
				}
				break;
			// Logo gallery result. Cropping with base 10 makes the crop return as 13, which marks
			// the logo path.
			case 11:
				if (data != null) {
					uri = data.getData();
					startPhotoZoom(uri,10);
				}
				break;
			case 12:
				int degreel = BitmapUtils.readPictureDegree(picPath);
				Matrix matrixl = new Matrix();
				if (degreel != 0) {
					matrixl.preRotate(degreel);
				}
				LogHelper.d("Huang", "imageFileUri != null--picPath=" + picPath);
				if(Build.VERSION.SDK_INT<24){
					File temp = new File(picPath);
					startPhotoZoom(Uri.fromFile(temp), 10);
				}else{
					uri = FileUriHelper.getUriForFile(this,picPath);
					startPhotoZoom(uri, 10);
				}
				break;
			case 13:// CROP_FROM_FILE  剪切照相或者拍照后的结果
				if (data != null) {
					processCroppedPhoto(data, "13");
				}
				break;
				
			case 4:
				if(data!=null){
					String city_name = data.getStringExtra("city_name");
					cityText.setText(city_name);
				}
				break;
			// Company picker result: "NAME" is the shown title, and "ORG" is an optional Org
			// describing an existing company.
			case 1002:
				if(data!=null){
					String tiltle = data.getStringExtra("NAME");
					Object object = data.getSerializableExtra("ORG");
					findViewById(R.id.company_layout).setVisibility(android.view.View.VISIBLE);
					findViewById(R.id.edit_company_card).setVisibility(android.view.View.VISIBLE);
					companyText.setText(tiltle);
					// Storing the Org as the tag lets submit send org.getId(). Its logo URL
					// replaces companyLogoUrl.
					if(object!=null){
						Org org= (Org) object;
						companyText.setTag(org);
						companyNameText.setText(org.getTitle());
						companySloganInput.setText(org.getSlogan());
						companyDescInput.setText(org.getIntroduce());
						companyUrlInput.setText(org.getIndex_url());
						companyLogoUrl = org.getLogo();
						ImageLoadHelper.imageLoader.displayImage(org.getLogo(), companyLogoImage, ImageLoadHelper.logoOptions);
					}else{
						// An empty or all-blank typed title hides the company sections again.
						if(tiltle==null || tiltle.length() == 0 || tiltle.trim().length() == 0){
							findViewById(R.id.company_layout).setVisibility(android.view.View.GONE);
							findViewById(R.id.edit_company_card).setVisibility(android.view.View.GONE);
						}else{
							companyNameText.setText(tiltle);
							// A String tag fails the instanceof Org test in submit, so the id
							// falls back to the profile's company id or "0".
							companyText.setTag("0");
							companySloganInput.setText("");
							companyDescInput.setText("");
							companyUrlInput.setText("");
							companyLogoUrl = "";
							ImageLoadHelper.imageLoader.displayImage("", companyLogoImage, ImageLoadHelper.logoOptions);
						}
					}
				}
			}
		}
	}


	// 裁剪
	public void startPhotoZoom(Uri uri, int num) {
		try {	
			LogHelper.d("FAN", "startPhotoZoom URL: "+uri);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop=true是设置在开启的Intent中设置显示的view可以剪裁  
			intent.putExtra("crop", "true");
			// Asks for a square 1:1 crop scaled to 300 by 300 pixels.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			// The cropped picture is written to cropUri, where processCroppedPhoto reads it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
			// Returns as code 3 for the avatar (num 0) or 13 for the logo (num 10).
			startActivityForResult(intent, num + 3);
		} catch (Exception e) {
			ToastUtil.cancel();
			ToastUtil.show(this, "图片裁剪异常", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * name is "3" for the avatar or "13" for the logo. It names the cache file, whose presence
	 * later tells uploadSuccess which picture was uploaded.
	 */
	private void processCroppedPhoto(Intent picdata, final String name) {
		File profileImgFile = new File(getCacheDir(), "headphoto_"+name);
		// Deletes the other kind's cache file, so at most one of headphoto_3 and headphoto_13
		// exists while an upload runs.
		new File(getCacheDir(), "headphoto_" + ("3".equals(name) ? "13" : "3")).delete();
		progressDialog.show();
		Bitmap photo = null;
		try {
			// Decodes the crop from cropUri, not from the intent extras. A decode failure or
			// missing Uri leaves photo null.
			if(cropUri != null){
				photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));
			}else{
				ToastUtil.cancel();
				ToastUtil.show(this, "图片获取异常", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (photo == null) {
			progressDialog.dismiss();
			return;
		}
		
		// Each side below 100 pixels is raised to 100, and the other side is kept. For example,
		// 80x300 becomes 100x300, while 120x150 is left as it is.
		int newWidth = 100;
		if(photo.getWidth()>=100){
			newWidth = photo.getWidth();
		}
		int newHeight = 100;
		if(photo.getHeight()>=100){
			newHeight = photo.getHeight();
		}
		
		if(photo.getWidth()<100 || photo.getHeight()<100){
			photo = Bitmap.createScaledBitmap(photo, newWidth, newHeight, false);
		}
		
		try {
			// JPEG at quality 80 into the cache file. If the file cannot be opened, the exists
			// check below decides the outcome.
			photo.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(profileImgFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		boolean exit = profileImgFile.exists();
		LogHelper.d("FAN", "setPicToView URL: "+profileImgFile.getAbsolutePath());
		if (!exit) {
			ToastUtil.cancel();
			ToastUtil.show(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
			return;
		}
		//上传
		if (user !=null) {
			// Uploads only when a network is reported. Otherwise the dialog closes and a
			// network-error toast is shown.
			boolean netConnected = NetworkUtils.getInstance().isNetworkAvailable(
					ChangeMineInfoActivity.this);
			
			if (netConnected) {  
				
				AvatarUploader.upload(this, user.userId(), profileImgFile);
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
	
	/**
	 * Both URLs start as "" and are sent as-is at submit, whether set from the profile, an upload
	 * result or a picked Org.
	 */
	String headUrl = "";
	String companyLogoUrl = "";
	/**
	 * Tells the upload's kind from the leftover cache file. Finding headphoto_3 stores result as
	 * headUrl, and finding headphoto_13 stores it as companyLogoUrl. The file found is deleted.
	 */
	public void uploadSuccess(String result){
		
		File profileImgFile3 = new File(getCacheDir(), "headphoto_3");
		if(profileImgFile3.exists()){
			profileImgFile3.delete();
			headUrl = result;
		}
		
		
		// The logo branch shows the new logo at once. The avatar is only shown in the else branch
		// when result is non-empty.
		File profileImgFile13 = new File(getCacheDir(), "headphoto_13");
		if(profileImgFile13.exists()){
			profileImgFile13.delete();
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			companyLogoUrl = result;
			ImageLoadHelper.imageLoader.displayImage(companyLogoUrl, companyLogoImage, ImageLoadHelper.logoOptions);
		}else{
			LogHelper.d("FAN", "onFinish URL: "+result);
			if (!TextUtils.isEmpty(result)) {// 上传成功 result fullPath
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					
					// Shows headUrl, which the headphoto_3 branch above has just replaced with
					// result.
					ImageLoadHelper.imageLoader.displayImage(headUrl, headImage, ImageLoadHelper.headCircleOptions);
					
			} else {
				ToastUtil.cancel();
				ToastUtil.show(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	public void onHttpResponse(HttpResponse jsonResponse) {
		// Only request 50001, the profile save, is handled here. Other ids fall through without
		// action.
		switch (jsonResponse.getRequestId()) {
		case 50001:
			updateProfileSuccess();
			break;
		}
	}
	
	@Override
	public void onHttpError(HttpResponse jsonResponse) {
		HttpError error = jsonResponse.getError();
		switch (jsonResponse.getRequestId()) {
		  case 50001:
			    if (progressDialog != null)
					progressDialog.dismiss();
				// Code 0 means the server answered with an error body, whose message is shown. Any
				// other code gets the no-connection message.
				if (error.getCode() == 0) {// 服务器返回错误
					JsonResponse respo = error.getResponse();
					Toast.makeText(this, respo.getMessage(),Toast.LENGTH_LONG).show();
				} else {
					//请检查你的网络
					Toast.makeText(this,R.string.tg_dialog_noconn,Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	
	/**
	 * Copies headUrl into the cached user's image fields and saves the user. It then enqueues
	 * UpdateProfileRequest 26213 with the token and that URL.
	 */
	public void updateProfileSuccess(){
		if(user!=null){
			user.image_$eq(headUrl);
			user.setBigImage(headUrl);
			MySelfInfo.getInstance().setAvatar(headUrl);
			UserManager.getInstance().saveUser(user);
			UpdateProfileRequest info = new UpdateProfileRequest(26213, this);
			info.setParams(user.token(), headUrl, null, null, null);
			NetworkUtils.getInstance().enqueue(info);
		}
		ToastUtil.cancel();
		ToastUtil.show(this, "用户信息保存成功", Toast.LENGTH_SHORT);
		// Saves the cached user again after the toast, whether or not the null check above ran.
		UserManager.getInstance().saveUser(user);
		if(null != progressDialog){
			progressDialog.dismiss();
		}
	}
}
