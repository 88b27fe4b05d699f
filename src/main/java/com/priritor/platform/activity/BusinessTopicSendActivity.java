/*
 * Lets the user compose a post or reply, attach up to nine pictures and publish it, in one of four
 * publish types that come from the launching intent. onCreate reads the intent extras, builds the
 * views and loads the tag list, either from cached preferences or from one of two network
 * requests. Pictures come from the camera or a picker. addImagePath shows thumbnails and
 * compresses local files on a worker thread into imageFiles, then sets uploadDone. The complete
 * button validates the input and either calls submitPost directly or runs ImageUploadTask first,
 * which replaces local paths in imagePaths with remote URLs. onHttpResponse routes the save result
 * to savePostsInfoSuccess, which finishes the screen; imagePaths, imageFiles and picContainer's
 * children must stay aligned by index.
 */
package com.priritor.platform.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.module.BusinessCircleInfo;
import com.priritor.platform.module.GoodsInfo;
import com.priritor.platform.utils.LoginLauncher;
import com.tuita.sdk.AppIdResolver;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CircleMemberItem;
import com.veldania.priritor.circle.model.CircleResponseResultItem;
import com.veldania.priritor.circle.model.InterestTag;
import com.veldania.priritor.circle.model.Posts;
import com.veldania.priritor.circle.ui.CircleNavigator;
import com.veldania.priritor.module.SearchResultItem;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.ui.ToastUtil;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.PreferenceUtils;
import com.veldania.priritor.utils.UserManager;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.ydypt.utils.TitleBarHelper;

import businessapi.InterestNewTagRequest;

import adapter.MemberAdapter;

import circleapi.InterestTagsRequest;
import circleapi.SavePostsRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;
import app.util.AppUtils;
import app.util.StatsLogger;
import richtext.RichTextParser;
import upload.UploadException;
import upload.UploadUtils;
import upload.Uploader;

/**
 * Every clickable view registers the activity itself, so onClick switches on the view id.
 * publishType picks the branch taken in submitPost and savePostsInfoSuccess.
 */
public class BusinessTopicSendActivity extends BaseActivity implements OnClickListener {

	// 上传Blog
	public static final int PUBLISH_TYPE_M_NEW = 1;
	/**
	 * The value arrives in the "publish_type" extra. submitPost reads mblog id, blog id and create
	 * time from originalPost depending on it, and savePostsInfoSuccess returns a different result
	 * for each value.
	 */
	public static final int PUBLISH_TYPE_M_EDIT = 2;
	public static final int PUBLISH_TYPE_C_NEW = 3;
	public static final int PUBLISH_TYPE_C_EDIT = 4;
	/**
	 * Cap on attached pictures: refreshImageCount hides the add button once imagePaths holds this
	 * many, so 9 pictures leave 0 free slots.
	 */
	public static final int MAX_PICTURE_NUM = 9;
	// 表示跳转到这个页面
	public static final int JUMP_TYPE_DEFAULT = 0;// 默认跳转
	/**
	 * onCreate reads jump_type and picks the tag loader: 1 sends request 35010, 2 reads the cached
	 * list from preferences, and any other value sends request 19020.
	 */
	public static final int JUMP_TYPE_BUSINESS = 1;// 企业分类跳转
	public static final int JUMP_TYPE_COMMUNITY = 2;// 社区流（非分类跳转）
	/**
	 * Installed on every thumbnail. It stores the thumbnail's parent item as draggedView before
	 * passing the event on, so DragLongPressListener and dragListener know which item is being
	 * moved. It returns false unless the gesture detector consumes the event, which lets the
	 * thumbnail's click listener still run.
	 */
	private View.OnTouchListener touchListener = new OnTouchListener() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View v, MotionEvent motionevent) {
			draggedView = (View) v.getParent();
			if (gestureDetector.onTouchEvent(motionevent)) {
				return true;
			}

			switch (motionevent.getAction()) {
			default:
				break;
			}

			return false;
		}
	};

	/**
	 * Created lazily in showProcessDialog and dismissed through progressHandler.
	 */
	private ProgressDialog processDialog;
	RelativeLayout imageLayout;
	ImageView anonymousToggle;
	TextView anonymousOffText;
	TextView attrCountText;
	ImageView attrButton;
	private LinearLayout picContainer;
	/**
	 * Holds 0 or 1. The anonymous button toggles it and submitPost sends it unchanged.
	 */
	private int anonymous;
	private MemberAdapter memberAdapter;
	private HorizontalListView memberListView;
	private GestureDetector gestureDetector;
	/**
	 * Ordered attached pictures, starting as local paths; ImageUploadTask overwrites entries with
	 * remote URLs. Delete and drag-drop use a single index for this list, picContainer's children
	 * and imageFiles, so the three must keep the same order.
	 */
	List<String> imagePaths;
	EditText titleEdit;
	EditText contentEdit;
	TextView completeButton;
	private ImageButton backButton;
	private TextView imageNumText;
	private ImageView addPicButton;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Tags offered in the circle picker. Whichever loader onCreate chose fills it, and it is
	 * passed to BusinessCircleListActivity as a Serializable.
	 */
	private List<CommunityTabInfo.TagAllBean> tagList;
	LinearLayout postToLayout;
	private TextView circleNameText;
	/**
	 * memberAdapter holds this same list instance, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	private ArrayList<CircleMemberItem> selectedMembers;
	/**
	 * The post being edited or replied to, from the "posts" extra; it is null when the extra is
	 * absent.
	 */
	private Posts originalPost;
	/**
	 * submitPost fills this post locally, and savePostsInfoSuccess then shows it or returns it to
	 * the caller.
	 */
	private Posts post;
	private String userId;
	private int publishType;
	private String memberIds;
	private String title;
	private String content;
	TextView imageCountText;
	/**
	 * Created once in onCreate and never reassigned; the loaders and the circle picker copy a tag
	 * id and name into it.
	 */
	private CommunityTabInfo.TagAllBean selectedTag;
	/**
	 * Set when a submission starts and cleared by dismissProcessDialog, savePostsInfoSuccess and
	 * ImageUploadTask; while it is set, the complete button does nothing.
	 */
	private boolean isSubmitting;
	private long interestId = 0;
	private String nickName;
	private View draggedView;
	/**
	 * Sent inverted: true becomes 0 and false becomes 1, both in the save request and in the
	 * detail item.
	 */
	private boolean commentEnabled = true;
	private ImageView commentIcon;
	private boolean fromListPublish;
	private String srpId;
	private String keyword;
	private String tagId;
	private int jumpType;
	/**
	 * True while the complete button has the grey style, so the red style is applied once per
	 * change from empty to non-empty.
	 */
	private boolean completeGrey = true;
	// 选择商品
	private ImageView goodsImage;
	private TextView goodsTitleText;
	private TextView goodsDescText;
	private TextView deleteGoodsButton;
	private RelativeLayout addGoodsLayout;
	private RelativeLayout showGoodsLayout;
	private GoodsInfo goodsInfo;
	ImageView picButton;
	public static final String API_IMAGE_KEY = ""; // 图片服务器上API密匙

	public static final String UPDATE_HOST = "http://v0.api.upyun.com/";
	public static final String BUCKET_IMAGE = "image-bucket";
	public static final String HOST_IMAGE = "http://image-host.example";
	public static final String BUCKET_VOICE = "voice-bucket";
	/**
	 * When a submission starts, onClick points this at the same list object as imagePaths, so the
	 * remote URLs written by ImageUploadTask reach submitPost.
	 */
	private List<String> pendingImages;// 用于保存正在提交的文章的图片
	/**
	 * Compressed JPEG per picture, aligned by index with imagePaths. An entry is null for an
	 * "http:" path or when decoding or saving failed.
	 */
	List<File> imageFiles = new ArrayList<File>();
	/**
	 * True once the background compression for the current imagePaths has finished. addImagePath
	 * resets it, and submitting with pictures is refused until it is true again.
	 */
	Boolean uploadDone = false;
	/**
	 * Requested through checkPermissions before the camera or the picker opens.
	 */
	String[] permissions = { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" };
	Dialog addPicDialog;
	private ViewGroup addPicMenu;

	/**
	 * Every extra is read before initView runs, because initView uses publishType and originalPost
	 * to prefill the edit fields, and memberAdapter must exist before initView binds it to the
	 * list view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_topic_send);
		Intent intent = this.getIntent();
		originalPost = (Posts) intent.getSerializableExtra("posts");
		srpId = intent.getStringExtra("");
		keyword = intent.getStringExtra("");
		tagList = new ArrayList<CommunityTabInfo.TagAllBean>();
		interestId = intent.getLongExtra("interest_id", 0);
		publishType = intent.getIntExtra("publish_type", PUBLISH_TYPE_M_NEW);
		nickName = getIntent().getStringExtra("nickName");
		fromListPublish = intent.getBooleanExtra("is_from_list_publish", false);
		tagId = intent.getStringExtra("tag_id");
		jumpType = intent.getIntExtra("jump_type", JUMP_TYPE_DEFAULT);
		pendingImages = new ArrayList<String>();
		post = new Posts();
		userId = UserManager.getInstance().getUserId();
		selectedTag = new CommunityTabInfo.TagAllBean();
		selectedMembers = new ArrayList<CircleMemberItem>();
		imagePaths = new ArrayList<String>();
		memberAdapter = new MemberAdapter(this, selectedMembers);
		context = activityContext;
		initView();

		// In the default branch, when goods are enabled and interestId is 20305, no tag request is
		// sent and tagList stays empty.
		if (jumpType == JUMP_TYPE_BUSINESS) {
			InterestNewTagRequest request = new InterestNewTagRequest(35010, this);
			request.setParams(AppIdResolver.getAppId(this));
			requestManager.enqueue(request);
		} else if (jumpType == JUMP_TYPE_COMMUNITY) {
			getInterestTagsSuccess();
		} else {
			if (!AppUtils.isGoodsEnabled()) {
				InterestTagsRequest.send(19020, this, srpId);
			} else if (AppUtils.isGoodsEnabled() && !(interestId == 20305)) {
				InterestTagsRequest.send(19020, this, srpId);
			}
		}

	}

	/**
	 * Handles the three request ids this screen sends. Only a failure of 19009, the save request,
	 * also closes the progress dialog and clears isSubmitting through dismissProcessDialog.
	 */
	@Override
	public void onHttpError(HttpResponse _request) {
		super.onHttpError(_request);
		switch (_request.getRequestId()) {
		case 19009:
			CircleNavigator.showToast(this, "");
			dismissProcessDialog();
			break;
		case 19020:
			CircleNavigator.showToast(this, "");
			break;
		case 35010:
			CircleNavigator.showToast(this, "");
			break;
		}

	}

	/**
	 * Each response is matched to the request id it was created with, and its result is cast to
	 * JsonResponse before dispatch.
	 */
	@Override
	public void onHttpResponse(HttpResponse _request) {
		super.onHttpResponse(_request);
		switch (_request.getRequestId()) {
		case 19009:
			JsonResponse jsonResponse = (JsonResponse) _request.getResult();
			savePostsInfoSuccess(jsonResponse);
			break;
		case 19020:
			JsonResponse jsonResponse0 = (JsonResponse) _request.getResult();
			getInterestTagsSuccess(jsonResponse0);
			break;
		case 35010:
			JsonResponse jsonResponse1 = (JsonResponse) _request.getResult();
			getInterestNewTagsSuccess(jsonResponse1);
			break;
		}
	}

	/**
	 * The state==1 branch handles success and finishes the activity in every publish type. The
	 * new-post type opens the detail page; the other types hand post back with result code 1792
	 * and publish_type. Any other state shows a toast and keeps the screen open, so the user can
	 * retry.
	 */
	public void savePostsInfoSuccess(JsonResponse json) {
		isSubmitting = false;
		int state = json.getBody().get("state").getAsInt();
		dismissProcessDialog();
		if (state == 1) {
			CircleNavigator.showToast(this, "");
			// A new post gets blog_id from the response. A feed item and a search item are built
			// from the locally assembled post, and the detail page opens with the response's point
			// value and the selected tag.
			if (publishType == PUBLISH_TYPE_M_NEW) {
				long blog_id = json.getBody().get("blog_id").getAsLong();
				post.setBlog_id(blog_id);
				StatsLogger.logPostPublish(this, interestId+".", "", post.getTitle(),String.valueOf(blog_id));
				CircleResponseResultItem itemItem = new CircleResponseResultItem();
				itemItem.setBlog_id(post.getBlog_id());
				itemItem.setNickname(post.getNickname());
				itemItem.setUser_image(post.getImage_url());
				itemItem.setTitle(post.getTitle());
				itemItem.setBrief(post.getContent());
				itemItem.setCreate_time(post.getCreate_time());
				itemItem.setInterest_id(interestId);
				itemItem.setImages(post.getImages());
				itemItem.setUser_id(Long.valueOf(UserManager.getInstance().getUserId()));
				itemItem.setIs_prime(0);
				itemItem.setTop_status(0);
				final int point = json.getBody().get("point").getAsInt();
				SearchResultItem cur = new SearchResultItem();
				cur.setInterest_id(itemItem.getInterest_id());
				cur.keyword_$eq(keyword);
				cur.srpId_$eq(srpId);
				cur.setBlog_id(blog_id);
				// The same inversion as in submitPost: comments enabled becomes 0.
				cur.setIsComment(commentEnabled ? 0 : 1);

				if (selectedTag == null) {
					ActivityNavigator.toPostDetail(this, cur, point, "", "", true);
				} else {
					ActivityNavigator.toPostDetail(this, cur, point, selectedTag.getTag_id() + "",
							selectedTag.getTag_name(), true);
				}
			} else if (publishType == PUBLISH_TYPE_M_EDIT) {
				// An edited main post reuses the launching intent as result data and adds the
				// current member selection to post.
				Intent _data = getIntent();
				post.setSelMembers(selectedMembers);
				_data.putExtra("publishPosts", post);
				_data.putExtra("publish_type", publishType);
				setResult(1792, _data);
			} else if (publishType == PUBLISH_TYPE_C_NEW) {
				// A new reply takes blog_id from the response and starts with a praise count of
				// "0"; originalPost must be non-null here because its blog id is logged.
				long blog_id = json.getBody().get("blog_id").getAsLong();
				post.setBlog_id(blog_id);
				StatsLogger.logReplyPublish(this, interestId+".", "",originalPost.getBlog_id()+"");
				post.setGood_num("0");
				Intent _data = new Intent();
				_data.putExtra("publishPosts", post);
				_data.putExtra("publish_type", publishType);
				setResult(1792, _data);
			} else if (publishType == PUBLISH_TYPE_C_EDIT) {
				Intent _data = new Intent();
				// The praise flag and count are copied from originalPost, so the caller keeps them
				// for the edited reply.
				post.setHas_praised(originalPost.isHas_praised());
				post.setGood_num(originalPost.getGood_num());
				_data.putExtra("publishPosts", post);
				_data.putExtra("publish_type", publishType);
				setResult(1792, _data);
			} else {
				setResult(1792, null);
			}
			finish();
		} else {
			// A body with is_bantalk equal to 1 gets its own toast; both failure branches leave
			// the activity open.
			if(json.getBody().has("is_bantalk") && json.getBody().get("is_bantalk").getAsInt() == 1){
				CircleNavigator.showToast(this, "");
			}else{
				CircleNavigator.showToast(this, "");
			}

		}

	}

	/**
	 * Reads the tag list cached under "post_category", marks the first tag as selected and copies
	 * it into selectedTag. When parsing yields null, tags, selectedTag and interestId are left as
	 * they were.
	 */
	public void getInterestTagsSuccess() {
		PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();// 缓存栏目列表
		String jsonStr = preferenceUtils.getString("post_category", "");
		Gson gson = new Gson();
		CommunityTabInfo tabicCommunityList = gson.fromJson(jsonStr, new TypeToken<CommunityTabInfo>() {
		}.getType());
		if (tabicCommunityList != null) {// 栏目内数据保存
			tagList.clear();
			tagList.addAll(tabicCommunityList.getTag_all());
			CommunityTabInfo.TagAllBean nowTag = tagList.get(0);
			nowTag.setSelect(true);
			selectedTag.setTag_name(nowTag.getTag_name());
			selectedTag.setTag_id(nowTag.getTag_id());
			try {
				// The interest id is concatenated into a string before parsing, so any type is
				// accepted; a null becomes "null", fails to parse and sets interestId to 0.
				interestId = Long.parseLong(tabicCommunityList.getInterest_id() + "");
			} catch (Exception e) {
				interestId = 0l;
			}
			showCircleName();
		}
	}

	/**
	 * Converts the tags of request 35010's response into tagList entries, selects the first one
	 * and takes the interest id. An empty or missing tag list leaves everything unchanged.
	 */
	public void getInterestNewTagsSuccess(JsonResponse json) {
		Gson gson = new Gson();
		BusinessCircleInfo info = gson.fromJson(json.getBody(), BusinessCircleInfo.class);
		if (info != null && info.getTag() != null && info.getTag().size() > 0) {
			tagList.clear();
			for (BusinessCircleInfo.TagBean bean : info.getTag()) {
				CommunityTabInfo.TagAllBean tag = new CommunityTabInfo.TagAllBean();
				tag.setTag_id(bean.getTag_id());
				tag.setTag_name(bean.getTag_name());
				tagList.add(tag);
			}
			CommunityTabInfo.TagAllBean nowTag = tagList.get(0);
			nowTag.setSelect(true);
			selectedTag.setTag_name(nowTag.getTag_name());
			selectedTag.setTag_id(nowTag.getTag_id());
			try {
				interestId = Long.parseLong(info.getInterest_id());
			} catch (Exception e) {
				interestId = 0l;
			}
			showCircleName();
		}
	}

	/**
	 * Selects the first tag by default, then switches to the tag whose id equals the tag_id extra,
	 * if one matches. For example, tags [a, b] with tag_id "b" end with b selected. This loader
	 * sets no select flag on the entries and leaves interestId unchanged.
	 */
	public void getInterestTagsSuccess(JsonResponse json) {
		Gson gson = new Gson();
		List<InterestTag> tags = gson.fromJson(json.getBodyArray().toString(), new TypeToken<List<InterestTag>>() {
		}.getType());
		if (tags != null && tags.size() != 0) {
			tagList.clear();
			selectedTag.setTag_name(tags.get(0).getTag_name());
			selectedTag.setTag_id(tags.get(0).getId());
			for (int i = 0; i < tags.size(); i++) {
				if (tagId != null && tags.get(i).getId().equals(tagId)) {
					selectedTag.setTag_id(tagId);
					selectedTag.setTag_name(tags.get(i).getTag_name());
				}
				InterestTag folder = tags.get(i);
				CommunityTabInfo.TagAllBean bean = new CommunityTabInfo.TagAllBean();
				bean.setTag_id(folder.getId());
				bean.setTag_name(folder.getTag_name());
				tagList.add(bean);
			}
			showCircleName();
		}

	}

	/**
	 * Dismissal runs from a message on this handler. It is skipped when the dialog is missing, not
	 * showing, or the activity is finishing.
	 */
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (processDialog != null && processDialog.isShowing() && BusinessTopicSendActivity.this != null
						&& !BusinessTopicSendActivity.this.isFinishing()) {
					processDialog.dismiss();
				}

			}

		}
	};
	// 添加商品信息
	private String goodsJson;

	/**
	 * Finds and wires the views. Goods mode hides the post-to row and shows the add-goods row, and
	 * the comment switch appears only when comment settings are enabled.
	 */
	public void initView() {
		TitleBarHelper.applyTitleStyle(findViewById(R.id.tv_title_bar_title));
		postToLayout = (LinearLayout) findViewById(R.id.ll_post_to);
		postToLayout.setOnClickListener(this);
		circleNameText = (TextView) findViewById(R.id.tv_post_to_circle_name);
		if (AppUtils.isCommentSettingEnabled()) {
			View commentTopView = findViewById(R.id.comment_setting);
			commentTopView.setOnClickListener(this);
			commentIcon = (ImageView) findViewById(R.id.iv_comment);
			commentEnabled = true;
			commentIcon.setSelected(commentEnabled);
			commentTopView.setVisibility(View.VISIBLE);
		}
		if (AppUtils.isGoodsEnabled()) {
			findViewById(R.id.ll_post_to).setVisibility(View.GONE);
			addGoodsLayout = (RelativeLayout) findViewById(R.id.rl_add_goods);
			addGoodsLayout.setVisibility(View.VISIBLE);// 显示添加商品按钮
			addGoodsLayout.setOnClickListener(this);
			showGoodsLayout = (RelativeLayout) findViewById(R.id.rl_show_goods);
			goodsImage = (ImageView) findViewById(R.id.iv_goods_pic);
			goodsTitleText = (TextView) findViewById(R.id.search_item_text);
			goodsDescText = (TextView) findViewById(R.id.search_item_desc);
			deleteGoodsButton = (TextView) findViewById(R.id.deletegoods);
			deleteGoodsButton.setOnClickListener(this);
		}

		backButton = (ImageButton) findViewById(R.id.goback);
		completeButton = (TextView) findViewById(R.id.tv_complete);
		memberListView = (HorizontalListView) findViewById(R.id.friend_list_view);
		memberListView.bindAdapter(memberAdapter);
		memberListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The position is captured as final, so the confirm button removes the member that
				// was tapped; positions beyond the list are ignored.
				if (selectedMembers.size() > position) {
					AlertDialog dialog = new AlertDialog.Builder(BusinessTopicSendActivity.this).setMessage("")
							.setPositiveButton("", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									selectedMembers.remove(position);
									memberAdapter.notifyDataSetChanged();
									dialog.dismiss();
								}
							}).setNegativeButton("", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
					dialog.show();
				}
			}
		});
		anonymousToggle = (ImageView) findViewById(R.id.post_anonymous);
		anonymousOffText = (TextView) findViewById(R.id.post_anonymous_off);
		titleEdit = (EditText) findViewById(R.id.post_title);
		contentEdit = (EditText) findViewById(R.id.post_content);
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Switches the complete button to grey when the content is empty and to red
				// otherwise. completeGrey keeps the red style from being reapplied on every
				// keystroke.
				if (contentEdit.length() == 0) {
					completeButton.setTextColor(getResources().getColor(R.color.txt_bfbfbf));
					completeButton.setBackgroundResource(R.drawable.business_hueise_fillet);
					completeGrey = true;
				} else {
					if (completeGrey) {
						completeButton.setTextColor(getResources().getColor(R.color.txt_da4644));
						completeButton.setBackgroundResource(R.drawable.business_red_fillet);
						completeGrey = false;
					}

				}

			}
		});

		imageLayout = (RelativeLayout) findViewById(R.id.layout_img);
		gestureDetector = new GestureDetector(context, new DragLongPressListener());
		imageNumText = (TextView) findViewById(R.id.tv_img_num);
		inflater = LayoutInflater.from(context);
		picContainer = (LinearLayout) findViewById(R.id.ll_main_pic);
		picButton = (ImageView) findViewById(R.id.tupian);
		imageCountText = (TextView) findViewById(R.id.tv_img_count);
		attrButton = (ImageView) findViewById(R.id.post_attr);
		attrCountText = (TextView) findViewById(R.id.post_attr_count);
		addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
		addPicButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		attrButton.setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		anonymousToggle.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Prefill happens only for the two edit types with a positive original blog id. The
		// content passes through RichTextParser, and the cursor is placed at the raw content
		// length.
		if ((publishType == PUBLISH_TYPE_M_EDIT) || publishType == PUBLISH_TYPE_C_EDIT) {// 如果是编辑楼中楼,或者企业圈自己编辑
			if (originalPost != null && originalPost.getBlog_id() > 0) {
				completeButton.setText("");
				if (ObjectUtils.isNotEmpty(originalPost.getTitle())) {
					titleEdit.setText(originalPost.getTitle());
				}
				if (ObjectUtils.isNotEmpty(originalPost.getContent())) {
					contentEdit.setText(RichTextParser.getInstance().parse(BusinessTopicSendActivity.this, originalPost.getContent()));
					contentEdit.setSelection(originalPost.getContent().length());
				}
				if (originalPost.getImages() != null && originalPost.getImages().size() > 0) {
					addImagePath(originalPost.getImages());
				}
			}
		}
	}

	/*
	 * add picture into this.
	 */
	public void addImagePath(List<String> imagePaths) {
		// Null or empty input only shows an error toast. Otherwise each non-empty path is
		// appended, every thumbnail is rebuilt, and a new compression pass over the whole list
		// starts.
		if (imagePaths == null || imagePaths.size() == 0) {
			Toast.makeText(context, R.string.self_get_image_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Reset before anything else, so a submit attempted while the new pictures compress is
		// refused.
		uploadDone = false;
		for (String string : imagePaths) {
			if (!ObjectUtils.isEmpty(string)) {
				this.imagePaths.add(string);
			}
		}
		// All items are rebuilt in list order, so child i of picContainer shows imagePaths entry
		// i.
		picContainer.removeAllViews();
		for (int i = 0; i < this.imagePaths.size(); i++) {
			View tempView = inflater.inflate(R.layout.circle_follow_image_item, null);
			ImageView imageItem = (ImageView) tempView.findViewById(R.id.imgBtn_bolg_image);
			imageItem.setOnTouchListener(touchListener);
			// The drag-and-drop API needs API level 11.
			if (VERSION.SDK_INT >= 11) {
				imageItem.setOnDragListener(dragListener);
			}

			imageItem.setOnClickListener(this);
			ImageView deleteImageBtn = (ImageView) tempView.findViewById(R.id.cicle_follow_delete_img);
			deleteImageBtn.setOnClickListener(this);
			// The "!android" suffix is the one ImageUploadTask appends to remote URLs, so those
			// paths go to the image loader. Other paths are decoded locally by BlogImageLoadTask.
			if (this.imagePaths.get(i).toLowerCase().contains("!android")) {
				ImageLoadHelper.imageLoader.displayImage(this.imagePaths.get(i),imageItem,ImageLoadHelper.defaultOptions);
			} else{
				new BlogImageLoadTask(imageItem).execute(new String[] { this.imagePaths.get(i) });
			}
			picContainer.addView(tempView);
		}
		refreshImageCount();

		// 处理没有压缩的图片路径,最后执行。否则图片路径未加载前，会造成判断错误。

		class HandlerHolder {

			/**
			 * The Handler is created on the thread that calls addImagePath, so the Runnable posted
			 * from the worker runs back on that thread.
			 */
			Handler handler = new Handler();

			HandlerHolder() {
				// A snapshot, so the worker is unaffected by pictures added, removed or moved
				// while it runs.
				final List<String> paths = new ArrayList<String>(BusinessTopicSendActivity.this.imagePaths);
				final List<File> files = new ArrayList<File>();

				Thread comprssing = new Thread() {

					@Override
					public void run() {

						if (paths != null) {
							for (int i = 0; i < paths.size(); i++) {
								String imagePath = paths.get(i);
								File imageFile = null;
								// A path containing "http:" is not compressed and gets a null
								// entry, which keeps files aligned with paths by index.
								if (!imagePath.toLowerCase().contains("http:")) {
									// The size limit passed is 960 * 960 = 921600.
									Bitmap bitmap = BitmapUtils.loadBitmap(imagePath, 960 * 960);
									if (bitmap != null) {
										// The timestamp plus the index keeps the names distinct
										// within one pass, for example "<millis>_2.jpg".
										imageFile = saveBitmap(bitmap, System.currentTimeMillis() + "_" + i + ".jpg");
									}

								}
								files.add(imageFile);
							}
						}
						// 压缩完成后才允许发帖
						handler.post(new Runnable() {

							@Override
							public void run() {
								// When the current list still matches the snapshot, imageFiles is
								// rebuilt in the current order by looking each path up in the
								// snapshot. Deletes and moves made meanwhile are therefore
								// honoured: with snapshot [a,b,c] and b deleted, imageFiles
								// becomes [files[0], files[2]].
								if (!paths.containsAll(BusinessTopicSendActivity.this.imagePaths)) {
									return; // the compression started for the pictures added since covers these
								}
								imageFiles.clear();
								for (String path : BusinessTopicSendActivity.this.imagePaths) {
									imageFiles.add(files.get(paths.indexOf(path)));
								}
								uploadDone = true;
							}
						});
					}
				};
				// The worker never touches imageFiles or uploadDone itself; both are written only
				// in the posted Runnable.
				comprssing.start();

			}
		}
		new HandlerHolder();

	}

	/**
	 * Writes the bitmap as a quality-50 JPEG into the external cache directory. Any exception, for
	 * example when that directory is unavailable, is logged and returns null.
	 */
	@SuppressLint("SdCardPath")
	private File saveBitmap(Bitmap bitmap, String fileName) {
		File file = null;
		try {
			file = new File(getExternalCacheDir().getPath(), fileName);
			file.createNewFile();// 创建文件
			OutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
			// 把位图输出到指定的文件中
			output.flush();
			output.close();
		} catch (Exception e) {
			Log.e("app3.5", "Error writing bitmap", e);
			file = null;
		}
		return file;
	}

	/*
	 * repair the menu info, for example add add button or not etc.
	 */
	private void refreshImageCount() {
		// At MAX_PICTURE_NUM the add button is hidden. For example, 3 pictures show "3张，还可以选6".
		int size = imagePaths.size();
		addPicButton.setVisibility(size == MAX_PICTURE_NUM ? View.GONE : View.VISIBLE);
		imageNumText.setText("" + size + "张，还可以选" + (MAX_PICTURE_NUM - size) + "");
		chang_tupian_count();
	}

	/**
	 * The cached view is first detached from any old parent, because a view can have only one
	 * parent and the menu is reused. The dialog spans the full width at the given gravity, with x
	 * 0 and y -1000 set as the window offset.
	 */
	public Dialog showAlert(Context context, ViewGroup vieTemp, int Gravity) {
		if (vieTemp.getParent() != null) {
			((ViewGroup) vieTemp.getParent()).removeView(vieTemp);
		}
		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;// 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity; // 设置重心
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		dlg.setContentView(vieTemp);
		dlg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;

	}

	Dialog postDialog;
	private ViewGroup postDialogContent;

	/*
	 * if input content is null, then handle it
	 */
	public void textIsNull() {
		// The hint view and its dialog are each created once; later calls reshow the cached
		// dialog.
		if (postDialogContent == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			postDialogContent = (ViewGroup) inflater.inflate(R.layout.business_toc_post_dialog, null, false);
			Button ok_btn = (Button) postDialogContent.findViewById(R.id.ok_btn);
			ok_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					postDialog.dismiss();
				}
			});
		}
		if (postDialog == null) {
			postDialog = post_showAlert(this, postDialogContent, Gravity.BOTTOM);
		} else {
			postDialog.show();
		}
	}

	/**
	 * Offsets the dialog from the gravity edge by half the screen height, so a 1920 px tall
	 * display gives y = 960; the window wraps its content.
	 */
	public Dialog post_showAlert(Context context, ViewGroup vieTemp, int Gravity) {
		if (vieTemp.getParent() != null) {
			((ViewGroup) vieTemp.getParent()).removeView(vieTemp);
		}
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();
		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.y = height / 2; // 新位置Y坐标
		lp.gravity = Gravity; // 设置重心
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		dlg.setContentView(vieTemp);
		dlg.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;

	}

	/**
	 * Branches are tested in order and the first match wins: camera request 2, result 512 from the
	 * picker, result 1792 from member selection, request 10 from the circle picker, then request
	 * 1001 from the goods picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// photoUri comes from openCamera. When the photo carries a rotation, for example 90
		// degrees, a rotated copy is saved and its path is used instead.
		if (requestCode == 2 && resultCode != RESULT_CANCELED) {
			if (photoUri != null) {
				String imagePath = IntentUtils.getPathFromUri(photoUri, this);
				int degree = 0;
				if (!ObjectUtils.isEmpty(imagePath)) {
					degree = BitmapUtils.readPictureDegree(imagePath);
				}
				Matrix matrix = new Matrix();
				if (degree != 0) {
					matrix.preRotate(degree);
					imagePath = BitmapUtils.saveTransformedCopy(imagePath, matrix);
				}
				ArrayList<String> imagePaths = new ArrayList<String>();
				imagePaths.add(imagePath);
				addImagePath(imagePaths);
			} else {
				Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
			}

		} else if (resultCode == 512) {
			// The picker's list goes straight to addImagePath, which shows an error toast if the
			// list is null or empty.
			List<String> list = data.getStringArrayListExtra("imgseldata");
			addImagePath(list);
		} else if (resultCode == 1792) {
			if (data != null) {
				// The shared list is cleared and refilled rather than replaced, because
				// memberAdapter holds the same instance.
				selectedMembers.clear();
				ArrayList<CircleMemberItem> members = (ArrayList<CircleMemberItem>) data.getSerializableExtra("selMembers");
				if (members != null && members.size() > 0) {
					findViewById(R.id.layout_friend).setVisibility(View.VISIBLE);
					findViewById(R.id.view_friend_divider).setVisibility(View.VISIBLE);
					selectedMembers.addAll((ArrayList<CircleMemberItem>) data.getSerializableExtra("selMembers"));
					memberAdapter.notifyDataSetChanged();
				} else {
					findViewById(R.id.layout_friend).setVisibility(View.GONE);
					findViewById(R.id.view_friend_divider).setVisibility(View.GONE);
					memberAdapter.notifyDataSetChanged();
				}

				change_Post_Attr_count();
			}

		} else if (requestCode == 10 && resultCode == RESULT_OK) {// 选择圈子
			if (data != null) {
				ArrayList<CommunityTabInfo.TagAllBean> columns = (ArrayList<CommunityTabInfo.TagAllBean>) data
						.getSerializableExtra("interest_circle_column_list");
				// 选择完圈子之后刷新当前选择圈子内容
				for (CommunityTabInfo.TagAllBean column : columns) {
					if (column.isChoice()) {
						selectedTag.setTag_id(column.getTag_id());
						selectedTag.setTag_name(column.getTag_name());
						break;
					}
				}
				showCircleName();
			}
		} else if (requestCode == 1001 && resultCode == RESULT_OK) {// 选择商品
			// The picked goods replace the add row with a preview showing the thumbnail, title and
			// market price.
			goodsInfo = (GoodsInfo) data.getSerializableExtra("goodsinfor");
			if (goodsInfo != null) {
				final GoodsInfo q = goodsInfo;
				addGoodsLayout.setVisibility(View.GONE);
				showGoodsLayout.setVisibility(View.VISIBLE);
				ImageLoadHelper.imageLoader.displayImage(q.getThumb(),goodsImage,ImageLoadHelper.goodsOptions);
				goodsTitleText.setText(q.getTitle());
				goodsDescText.setText(q.getMarketprice());
			}
		}

	}

	/**
	 * Each tag loader and the circle picker end here, so the post-to row becomes visible again
	 * even after goods mode hid it in initView.
	 */
	private void showCircleName() {
		postToLayout.setVisibility(View.VISIBLE);
		circleNameText.setText(selectedTag.getTag_name());
	}

	/**
	 * 刷新图片数量
	 */
	public void chang_tupian_count() {
		if (imagePaths.size() == 0) {
			imageCountText.setVisibility(View.INVISIBLE);
		} else {
			imageCountText.setText("" + imagePaths.size() + "");
			imageCountText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新提醒好友数量
	 */
	public void change_Post_Attr_count() {
		if (selectedMembers.size() == 0) {
			attrCountText.setVisibility(View.INVISIBLE);
		} else {
			attrCountText.setText("" + selectedMembers.size() + "");
			attrCountText.setVisibility(View.VISIBLE);
		}

	}

	private boolean uploadPending = false;

	/**
	 * 隐藏图片栏
	 */
	public void pictureLayType() {
		// Runs when the title or content field is tapped, so the picture panel does not stay open
		// while typing.
		if (imageLayout.getVisibility() == View.VISIBLE) {
			imageLayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Handles every view that registered the activity as its click listener.
		switch (v.getId()) {
		case R.id.goback:
			hideKeyboard();
			finish();
			break;
		case R.id.tv_complete: {
			// 输入内容为空
			if (this.contentEdit.getText().toString().equals("") || this.contentEdit.getText() == null) {
				textIsNull();
				return;
			}
			// 是否网络
			if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
				CircleNavigator.showToast(BusinessTopicSendActivity.this, "");
				return;
			}
			// 是否提交中

			if (isSubmitting) {
				return;
			}
			// 是否网络
			if (!NetworkUtils.getInstance().isNetworkAvailable(this)) {
				CircleNavigator.showToast(BusinessTopicSendActivity.this, R.string.networkerror);
				return;
			}

			title = titleEdit.getText().toString();
			content = contentEdit.getText().toString();
			// title and content are captured before the login check; launching login returns
			// without submitting.
			if (!ActivityNavigator.isLoggedIn()) {
				LoginLauncher.startLogin(BusinessTopicSendActivity.this, true);
				return;
			}
			// The checks run in order and only the first failure is reported: title over 32
			// characters, blank content, content over 20000 characters, then nothing entered. A
			// 40-character title therefore reports the title message even when the content is
			// blank.
			boolean isInputDone = false;
			if (title.length() > 32) {
				showToast(R.string.self_bolg_title_count_long);
			} else if (content == null || content.trim().length() == 0) {
				textIsNull();
			} else if (content.length() > 20000) {
				showToast(R.string.self_bolg_content_count_long_20000);
			} else if (ObjectUtils.isEmpty(title) && ObjectUtils.isEmpty(content)
					&& (imagePaths == null || imagePaths.size() == 0)) {
				showToast(R.string.self_content_input);
			} else {
				isInputDone = true;
			}
			if (isInputDone) {
				isSubmitting = true;
				pendingImages = imagePaths;
				// Without pictures the post is sent at once. With pictures, ImageUploadTask
				// uploads them and calls submitPost itself on success.
				if (imagePaths.size() == 0) {
					showProcessDialog();
					submitPost();
				} else {
					if (uploadDone) { // 图片处理完成后才发帖子
						showProcessDialog();
						new ImageUploadTask().execute(imagePaths);
					} else {
						isSubmitting = false;
						Toast.makeText(this, "图片还没上传完。请稍后", Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
			break;
		case R.id.post_title:
			pictureLayType();
			break;
		case R.id.post_content:
			pictureLayType();
			break;
		case R.id.rl_add_goods:
			SearchGoodsActivity.invoke(BusinessTopicSendActivity.this);
			break;
		case R.id.deletegoods:
			goodsInfo = null;
			showGoodsLayout.setVisibility(View.GONE);
			addGoodsLayout.setVisibility(View.VISIBLE);
			break;
		// Opening the picture panel also hides the keyboard.
		case R.id.tupian: // 显示隐藏图片行
			if (imageLayout.getVisibility() == View.GONE) {
				hideKeyboard();
				imageLayout.setVisibility(View.VISIBLE);
			} else {
				imageLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.post_attr: // 提醒好友
			CircleNavigator.toSelectMembers(this, interestId, selectedMembers);
			break;
		case R.id.post_anonymous: // 匿名
			// The visibility of anonymousOffText doubles as the state: shown means anonymous is 1.
			if (anonymousOffText.getVisibility() == View.VISIBLE) {
				anonymous = 0;
				anonymousOffText.setVisibility(View.INVISIBLE);
			} else {
				anonymous = 1;
				anonymousOffText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.comment_setting:
			if (commentEnabled) {
				commentEnabled = false;
				commentIcon.setSelected(false);
			} else {
				commentEnabled = true;
				commentIcon.setSelected(true);
			}
			break;
		case R.id.ll_post_to: {
			// Request code 10 matches the circle-picker branch of onActivityResult.
			Intent circleListIntent = new Intent(BusinessTopicSendActivity.this, BusinessCircleListActivity.class);
			circleListIntent.putExtra("interest_circle_column_list", (Serializable) tagList);
			startActivityForResult(circleListIntent, 10);
		}

			break;
		case R.id.iv_add_pic:
			// The menu is inflated once. Each option closes the dialog, and the first two ask for
			// permissions with codes 101 and 100; onPermissionResult maps 101 to the image picker
			// and 100 to the camera.
			if (addPicMenu == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				addPicMenu = (ViewGroup) inflater.inflate(R.layout.circle_follow_add_img_menu, null, false);
				TextView xiangceTextView = (TextView) addPicMenu.findViewById(R.id.textView_xiangce);
				TextView photoTextView = (TextView) addPicMenu.findViewById(R.id.textView_photo);
				TextView cancleTextView = (TextView) addPicMenu.findViewById(R.id.textView_cancel);
				cancleTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addPicDialog.dismiss();
					}
				});
				xiangceTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addPicDialog.dismiss();
						checkPermissions(permissions, 101);
					}
				});
				photoTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addPicDialog.dismiss();
						checkPermissions(permissions, 100);

					}
				});
			}
			if (addPicDialog == null) {
				addPicDialog = showAlert(this, addPicMenu, Gravity.BOTTOM);
			} else {
				addPicDialog.show();
			}
			break;
		case R.id.imgBtn_bolg_image:
			// The tapped thumbnail's item is located among picContainer's children, and the
			// gallery opens at that index over imagePaths.
			int childCount = picContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (picContainer.getChildAt(i) == v.getParent()) {
					Intent intent = new Intent();
					intent.setClass(context, TouchGalleryActivity.class);
					TouchGallerySerializable gallery = new TouchGallerySerializable();
					gallery.setItems(imagePaths);
					gallery.setClickIndex(i);
					Bundle extras = new Bundle();
					extras.putSerializable("touchGalleryItems", gallery);
					intent.putExtras(extras);
					context.startActivity(intent);
					break;
				}
			}
			break;

		case R.id.cicle_follow_delete_img:
			// The same index is removed from the container, imagePaths and imageFiles. imageFiles
			// can be shorter while compression runs, hence the bounds check.
			int childCount1 = picContainer.getChildCount();
			for (int i = 0; i < childCount1; i++) {
				if (picContainer.getChildAt(i) == v.getParent()) {

					picContainer.removeViewAt(i);
					imagePaths.remove(i);
					if (i < imageFiles.size()) {
						imageFiles.remove(i);
					}
					refreshImageCount();
					break;
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Clears isSubmitting, hides the keyboard from the focused view, then dismisses the dialog
	 * through progressHandler.
	 */
	public void dismissProcessDialog() {
		isSubmitting = false;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		View outterView = getCurrentFocus();
		if (outterView!= null)
		  imm.hideSoftInputFromWindow(outterView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		progressHandler.sendEmptyMessage(0);

	}

	/**
	 * Fills post and builds request 19009 from the images in pendingImages (serialized as a JSON
	 * array), ids chosen by publishType, a member id list and the selected tag. The edit-main-post
	 * and new-reply types require originalPost to be non-null, because its mblog id is read.
	 */
	private void submitPost() {
		List<String> s_uploadedImgUrls = new ArrayList<String>();
		if (pendingImages != null) {
			for (String url : pendingImages) {
				if (url.contains("upaiyun.com")) {
					s_uploadedImgUrls.add(url);
				} else {
					s_uploadedImgUrls.add(url);
				}
			}
		}

		Gson gson = new Gson();
		String s_images = gson.toJson(s_uploadedImgUrls);
		// The blog id comes from originalPost and is zeroed for type 3, so a reply is saved as a
		// new entry.
		long blog_id = originalPost == null ? 0 : originalPost.getBlog_id();
		long mblogId = (publishType == PUBLISH_TYPE_M_EDIT || publishType == PUBLISH_TYPE_C_NEW) ? originalPost
				.getMblog_id() : 0;
		if (publishType == 3) {
			blog_id = 0;
		}
		memberIds = "";
		// Joins member user ids with commas, for example users 12 and 34 give "12,34"; no members
		// gives "".
		if (selectedMembers != null && selectedMembers.size() > 0) {
			for (CircleMemberItem member : selectedMembers) {
				if ("".equals(memberIds)) {
					memberIds = memberIds + member.getUser_id();
				} else {
					memberIds = memberIds + "," + member.getUser_id();
				}
			}
		}
		// A positive blog id updates an existing post, so author fields come from originalPost;
		// otherwise the current user is the author.
		if (blog_id > 0) {
			long op_user_id = originalPost.getUser_id();
			post.setUser_id(originalPost.getUser_id());
			post.setImage_url(originalPost.getImage_url());
			post.setNickname(originalPost.getNickname());
			post.setIs_mblog(originalPost.getIs_mblog());
		} else {
			long pub_user_id = Long.valueOf(UserManager.getInstance().getUserId());
			post.setUser_id(pub_user_id);
		}

		post.setMblog_id(mblogId);
		post.setBlog_id(blog_id);

		// New types stamp the current millis as create time, while edits keep the original create
		// time and floor number.
		if (publishType == PUBLISH_TYPE_M_NEW || publishType == PUBLISH_TYPE_C_NEW) {
			post.setCreate_time("" + String.valueOf(System.currentTimeMillis()));
		} else if (originalPost != null) {
			post.setCreate_time(originalPost.getCreate_time());
			post.setFloor_num(originalPost.getFloor_num());
		}
		post.setImages(s_uploadedImgUrls);
		post.setTitle(title);
		post.setContent(content);
		String tagId = "";
		if (selectedTag != null) {
			tagId = selectedTag.getTag_id() + "";
		}
		// 附带商品信息
		if (AppUtils.isGoodsEnabled() && goodsInfo != null) {
			goodsJson = gson.toJson(goodsInfo);
			post.setGoodsInfo(goodsJson);
			SavePostsRequest request = new SavePostsRequest(19009, this);
			request.setParamsWithGoods(mblogId, blog_id, interestId, title, content, s_images, memberIds, tagId, anonymous,
					commentEnabled ? 0 : 1, goodsJson);
			NetworkUtils.getInstance().enqueue(request);
		} else {
			SavePostsRequest request = new SavePostsRequest(19009, this);
			request.setParams(mblogId, blog_id, interestId, title, content, s_images, memberIds, tagId, anonymous,
					commentEnabled ? 0 : 1);
			NetworkUtils.getInstance().enqueue(request);
		}

	}

	/**
	 * Created once and made non-cancelable, so the user cannot close it while the request runs.
	 */
	public void showProcessDialog() {
		if (processDialog == null) {
			processDialog = new ProgressDialog(BusinessTopicSendActivity.this);
			processDialog.setIndeterminate(true);
			processDialog.setMessage("");
			processDialog.setCancelable(false);
			processDialog.setCanceledOnTouchOutside(false);
		}
		processDialog.show();
	}

	public void showToast(int resId) {
		ToastUtil.makeText(this, getResources().getString(resId), android.widget.Toast.LENGTH_SHORT);
		ToastUtil.show();
	}

	/**
	 * Every thumbnail is both a drag source and a drop target. On drop, the dragged item (the
	 * local state from onLongPress) and the target item are located in picContainer, and the same
	 * move is applied to the container, imagePaths and imageFiles.
	 */
	@SuppressLint("NewApi")
	private View.OnDragListener dragListener = new OnDragListener() {

		@Override
		public boolean onDrag(View v, DragEvent event) {

			final int action = event.getAction();

			switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				draggedView.setAlpha(0);

				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				v.setAlpha(0.5f);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				v.setAlpha(1f);
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				v.setAlpha(1f);
				draggedView.setAlpha(1f);

				break;
			case DragEvent.ACTION_DROP:
				View view = (View) event.getLocalState();

				int startPos = 0;
				int endPos = 0;
				int count = picContainer.getChildCount();
				for (int i = 0; i < count; i++) {
					if (picContainer.getChildAt(i) == v.getParent()) {
						endPos = i;
						int count2 = picContainer.getChildCount();
						for (int j = 0; j < count2; j++) {
							if (picContainer.getChildAt(j) == view) {
								startPos = j;
								Log.e("ACTION_DROP", startPos + "");
							}
						}

						Log.e("ACTION_DROP", endPos + "");

						picContainer.removeView(view);
						picContainer.addView(view, endPos);

						// With paths [a,b,c] and a dropped on c, startPos is 0 and endPos is 2.
						// Removing and inserting gives [b,c,a] in both the container and the list.
						// imageFiles moves only when its size matches, that is, once compression
						// has finished.
						String record = imagePaths.get(startPos);
						imagePaths.remove(startPos);
						imagePaths.add(endPos, record);
						if (imageFiles.size() == imagePaths.size()) {
							imageFiles.add(endPos, imageFiles.remove(startPos));
						}
						break;
					}
				}

				break;
			default:
				break;
			}

			// Returning true accepts the drag, so this view keeps receiving its later drag events.
			return true;
		}
	};

	public void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 2);
	}

	private Uri photoUri;

	/**
	 * Inserts an empty MediaStore record to get a URI for the camera to write into; request 2
	 * matches onActivityResult. A null URI or any exception shows the album error toast.
	 */
	final void openCamera() {
		try {
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			if (photoUri != null) {
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

				if (IntentUtils.isIntentAvailable(this, intent)) {
					startActivityForResult(intent, 2);
				} else {
					ToastUtil.makeText(this, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT);
					ToastUtil.show();
				}

			} else {
				ToastUtil.makeText(this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
				ToastUtil.show();
			}
		} catch (Exception e) {
			ToastUtil.makeText(this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
			ToastUtil.show();
		}
	}

	/**
	 * A long press on a thumbnail starts a platform drag with empty clip data, a scaled shadow and
	 * draggedView as the local state that dragListener reads on drop.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class DragLongPressListener extends SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {

			super.onLongPress(e);
			if (VERSION.SDK_INT >= 11) {
				ClipData dragData = ClipData.newPlainText("", "");
				DragShadowBuilder shadowBuilder = new ScaledDragShadowBuilder(draggedView);
				draggedView.startDrag(dragData, shadowBuilder, draggedView, 0);
			}

		}

		/**
		 * Returning false leaves the down event unconsumed, so the thumbnail still receives
		 * clicks; long-press detection does not depend on this return value.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	}

	/**
	 * Draws the shadow at 1.2 times the view's size, so a 100x80 view gives a 120x96 shadow held
	 * at its centre (60, 48). If the view has been collected, the metrics are left unset.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final class ScaledDragShadowBuilder extends DragShadowBuilder {
		private final WeakReference<View> viewRef;
		private final float scale = 1.2f;

		public ScaledDragShadowBuilder(View view) {
			super(view);
			viewRef = new WeakReference<View>(view);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			canvas.scale(scale, scale);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
			View view = viewRef.get();
			if (view != null) {
				int width = (int) (view.getWidth() * scale);
				int height = (int) (view.getHeight() * scale);

				shadowSize.set(width, height);
				shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyboard();
		imageLayout.setVisibility(View.GONE);
	}

	/**
	 * 异步加载图片并且显示小图
	 */
	final class BlogImageLoadTask extends AsyncTask<Object, Integer, Object> {
		/**
		 * Decodes a local picture bounded by the screen width squared, recompresses it as a
		 * quality-60 JPEG, saves it to the image cache and shows it. A 1080 px wide screen gives a
		 * bound of 1166400.
		 */
		private final WeakReference<ImageView> imageViewRef;
		private String imageUrl = "";
		private String localPath = "";

		public BlogImageLoadTask(ImageView imageView) {
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		/***
		 * 加载图片
		 */
		@Override
		protected Object doInBackground(Object... params) {
			/**
			 * 获取url并生成图片在本地保存路径
			 */
			imageUrl = ((String[]) params)[0];
			// The cache file is named from the current millis plus "blog_image".
			localPath = new File(BitmapUtils.getImageCacheDir(), System.currentTimeMillis() + "blog_image").getAbsolutePath();

			/**
			 * 缩略图大小
			 */
			int maxSize = MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
			maxSize *= maxSize;

			/**
			 * 加载并显示缩略图
			 */
			Bitmap originBitmap = BitmapUtils.loadBitmap(imageUrl, maxSize);
			ByteArrayOutputStream outStr = new ByteArrayOutputStream();
			Bitmap bitmap = null;
			if (originBitmap != null) {
				originBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStr);
				byte[] buffer = outStr.toByteArray();
				ByteArrayInputStream inStr = new ByteArrayInputStream(buffer);
				// The original bitmap is recycled only after its bytes are copied out, and the
				// thumbnail is decoded from those bytes.
				originBitmap.recycle();
				bitmap = BitmapFactory.decodeStream(inStr);
			}

			/**
			 * 保存压缩图片
			 */
			if (bitmap != null) {
				BitmapUtils.saveBitmap(bitmap, localPath);
			} else {
				// When decoding failed, the tag keeps the original path instead of a cache file.
				localPath = imageUrl;
			}
			return bitmap;
		}

		/**
		 * 显示图片
		 */
		@Override
		protected void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			// The view is held weakly, and the bitmap is set only if the view still exists.
			if (imageViewRef != null) {
				ImageView imageView = imageViewRef.get();
				if (imageView != null) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
					imageView.setTag(localPath);
				}
			}
		}
	}

	/**
	 * 把图片上传又拍云
	 */
	final class ImageUploadTask extends ZSAsyncTask<List<String>, Object, Boolean> {
		/**
		 * Uploads imageFiles in order and writes each remote URL into the same index of the list
		 * it receives, which is imagePaths itself. Null or unreadable files are skipped and keep
		 * their entry, and the first failed upload stops the loop.
		 */
		UpyunUploader uploader;
		/**
		 * 图片url集合
		 */
		private List<String> imageUrls = null;

		/**
		 * 开始执行前处理
		 */
		@Override
		protected void onPreExecute() {
			// A new uploader is created for every run, before the base preparation.
			uploader = new UpyunUploader();
			super.onPreExecute();
		}

		/**
		 * 异步上传图片方法
		 */
		@Override
		protected Boolean doInBackground(List<String>... params) {
			imageUrls = params[0];
			if (imageUrls == null) {
				return false;
			}
			UpyunUploader image = uploader;
			Log.e("app3.5", "upload image...");
			/**
			 * 将图片上传又拍云
			 */
			for (int i = 0; i < imageFiles.size(); i++) {
				File file = imageFiles.get(i);
				if (file != null && file.canRead()) {
					String imagePath = file.getAbsolutePath();
					String remoteUrl = null;
					if (!imagePath.toLowerCase().contains("http:")) { // 本地图片
						remoteUrl = image.uploadImage(file);
					}
					// After a failed upload its entry still holds a local path, so
					// allImagesUploaded reports failure.
					if (ObjectUtils.isEmpty(remoteUrl)) {// 上传失败或非本地图片
						break;// 跳出循环
					}
					// The returned storage path gets HOST_IMAGE in front and "!android" behind it;
					// addImagePath looks for that suffix to load the picture remotely.
					remoteUrl = HOST_IMAGE + remoteUrl + "!android";
					imageUrls.set(i, remoteUrl);
				}
			}
			/**
			 * 判断图片是否全部上传成功
			 */
			return allImagesUploaded();
		}

		/**
		 * 全部图片上传完成后的处理
		 */
		@Override
		protected void onPostExecute(Boolean flag) {
			// Success sends the save request; failure closes the dialog and shows a toast, so the
			// user can submit again.
			if (flag) {
				submitPost();
			} else {
				dismissProcessDialog();
				CircleNavigator.showToast(BusinessTopicSendActivity.this, "");
			}
			isSubmitting = false;
			super.onPostExecute(flag);
		}

		/**
		 * 图片是否全部上传成功
		 * 
		 * @return true said yes OR false said no
		 */
		private boolean allImagesUploaded() {
			// Every entry must contain "http:" in any case. For example, [remote, local] gives
			// false, and a null list also gives false.
			if (imageUrls != null) {
				boolean success = true;
				for (String url : imageUrls) {
					if (!url.toLowerCase().contains("http:")) {
						success = false;
						break;
					}
				}
				return success;
			} else {
				return false;
			}
		}

		public ImageUploadTask() {
			super();
		}
	}

	/**
	 * 
	 * 向又拍云上传图片
	 * 
	 */
	final class UpyunUploader {
		/**
		 * Builds the storage path from userId left-padded with zeros to 8 characters, with a slash
		 * after the fourth. User 123 becomes "/user/0000/0123" followed by the millis and ".jpg".
		 * It signs a policy for that path and returns the upload result; an UploadException
		 * returns null.
		 */
		public final String uploadImage(File imageFile) {
			String upYunUrl = null;

			try {

				StringBuffer buffer = new StringBuffer("" + userId);
				while (buffer.length() < 8) {
					buffer.insert(0, '0');
				}

				/**
				 * 生成又拍云存储地址
				 */
				String path = buffer.insert(4, '/').insert(0, "/user/").append(String.valueOf(System.currentTimeMillis()))
						.append(".jpg").toString();
				// The policy combines the path, the uploader's expiration and the image bucket,
				// and the signature is made from the policy joined with API_IMAGE_KEY.
				String policy = UploadUtils.makePolicy(path, Uploader.getExpiration(), BUCKET_IMAGE, null);
				String signature = UploadUtils.makeSignature(policy + API_IMAGE_KEY);

				/**
				 * 执行图片上传方法
				 */
				upYunUrl = Uploader.upload(policy, signature, UPDATE_HOST + BUCKET_IMAGE, imageFile);

			} catch (UploadException e) {
				e.printStackTrace();
			}
			return upYunUrl;
		}
	}

	/**
	 * The codes match the add-picture menu: 100 opens the camera, and 101 opens the picker with
	 * the current picture count.
	 */
	@Override
	protected final void onPermissionResult(int requestCode) {
		super.onPermissionResult(requestCode);
		switch (requestCode) {
		case 100:
			openCamera();
			break;

		case 101:
			ActivityNavigator.toSelectImages(this, imagePaths.size());
			break;
		}
	}
}
