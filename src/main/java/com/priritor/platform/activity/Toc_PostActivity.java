/*
 * Lets the user compose a post or comment, or edit one, with a title, body text, images, mentioned
 * members, an optional tag and an anonymous switch; the publish_type extra picks which of the four
 * cases runs. Picked or photographed images enter imagePaths through addImagePath, which redraws
 * the thumbnail strip and starts a background job that fills the parallel imageFiles list and then
 * sets imagesUploaded. Pressing send validates the input, may ask for a tag, uploads local images
 * through ImageUploadTask and then calls publishPost. The save request, id 19009, is answered in
 * savePostsInfoSuccess, and the submitting flag blocks a second send until that answer or an error
 * resets it.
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
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.utils.LoginLauncher;
import com.zaipingshan.R;
import com.veldania.priritor.MainApplication;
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
import com.veldania.priritor.utils.ActivityNavigator;
import com.veldania.priritor.utils.BitmapUtils;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.utils.ObjectUtils;
import com.veldania.priritor.utils.UserManager;

import adapter.MemberAdapter;

import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import circleapi.InterestTagsRequest;
import circleapi.SavePostsRequest;

import app.util.StatsLogger;

import richtext.RichTextParser;

import upload.UploadException;
import upload.UploadUtils;
import upload.Uploader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表帖子 
 */
public class Toc_PostActivity  extends BaseActivity implements OnClickListener
{
	/**
	 * Set from the inherited context field in onCreate; used for inflating, gesture detection,
	 * toasts and starting the gallery.
	 */
	private Context appContext;
	
	/**
	 * After submitPost runs this is the same list object as imagePaths, so the server URLs the
	 * upload task writes into imagePaths are what publishPost serializes.
	 */
	private List<String> submitImagePaths;
	
	/**
	 * Set in submitPost and cleared by dismissProcessDialog, the save response or the end of the
	 * upload task; the send handler ignores taps while it is true.
	 */
	private boolean submitting;
	/**
	 * Filled by the 19020 response; while it is still empty, the send path skips tag choice.
	 */
	private List<InterestTag> interestTags;
	

	
	private boolean fromListPublish = false;
	private LayoutInflater inflater;
	/**
	 * Fed every thumbnail touch by touchListener; its long press starts the drag that reorders
	 * thumbnails.
	 */
	private GestureDetector gestureDetector;
	/**
	 * The item view (parent of the touched thumbnail), recorded on each touch so the drag starts
	 * from, hides and restores the whole item.
	 */
	private View dragSource;
	/**
	 * Holds one inflated item per entry of imagePaths in the same order; the click, delete and
	 * drop handlers find an image's index from its position here.
	 */
	private LinearLayout imageContainer;
	
	private ImageView addPicButton;// 添加图片按钮
    private ImageButton backButton;
    private String nickName;	
	Button sendButton;
	/**
	 * Members to mention; the same list object is held by memberAdapter, so it is cleared and
	 * refilled rather than replaced.
	 */
	private ArrayList<CircleMemberItem> members;
	private String memberIds;
	private String title;
	private String content;
	private String userId;
	/**
	 * The image panel, toggled by the picture button and collapsed when a text field is tapped.
	 */
	RelativeLayout imageLayout;// 显示图片列表

	private TextView imageNumText;// 有多少张图片
	private MemberAdapter memberAdapter;// 添加人的适配器
	private HorizontalListView memberListView;
	/**
	 * Filled by publishPost before the request and read again in savePostsInfoSuccess to build the
	 * broadcast item or the activity result.
	 */
	private Posts newPost;// 本地缓存的新发布内容
	private ViewGroup addImageMenu;// 添加图片下面的菜菜单 相册还是相机
	ImageView anonymousButton;// 是否匿名
	EditText contentEdit;
	EditText titleEdit;
	ImageView attrButton;
	TextView attrCountText;
	TextView imageCountText;
	TextView anonymousOffText;
	
	Uri cameraUri;
	/**
	 * Local file paths or server URLs in display order; upload replaces local entries in place,
	 * and the add button hides when the list holds MAX_PICTURE_NUM.
	 */
	List<String> imagePaths;
	/**
	 * Kept index-aligned with imagePaths by the HandlerHolder callback; an entry is null for a
	 * server image or for a path whose bitmap could not be loaded or saved.
	 */
	List<File> imageFiles = new ArrayList<File>();// 考虑上传   这里面是图片的File 不是路径
	
	private Posts post;
	private String srpId;
	private String keyword;
	/**
	 * Set from tagId in onCreate, by the single-tag auto choice or by TagDialog; its id is sent
	 * with the save request, or an empty id when it is null.
	 */
	private InterestTag selectedTag;
	private String tagId;
	private int publishType;
	/**
	 * Created on first use by showProcessDialog and dismissed through handler message 0.
	 */
	private ProgressDialog progressDialog;

	
	/**
	 * 0 or 1, toggled by the anonymous button and sent as the last argument of the save request.
	 */
	private int anonymousFlag;

	/**
	 * Values of the publish_type extra; when the extra is absent onCreate uses 0, which matches
	 * none of them, so publishPost and savePostsInfoSuccess take their default branches.
	 */
	public static final int PUBLISH_TYPE_M_NEW = 1;// 开始发表新主贴
	public static final int PUBLISH_TYPE_M_EDIT = 2;// 编辑主帖
	public static final int PUBLISH_TYPE_C_NEW = 3;// 新评论
	public static final int PUBLISH_TYPE_C_EDIT = 4;// 编辑评论

	/**
	 * Records which state the send button was last painted for, so its colours change only on a
	 * transition.
	 */
	private Boolean contentEmpty = true; //判断 评论内容是否为空
	
	/**
	 * The add button hides once imagePaths holds this many; refreshImageCount shows how many
	 * remain.
	 */
	public static final int MAX_PICTURE_NUM = 9;

	/** Broadcast after a new post was published: resultType (the publish type) and ACTION_KEY_RESPONSEITEM (the post). */
	public static final String ACTION_NEW_POST = "com.veldania.priritor.action.NEW_POST";
    /**
     * Reads the extras, starts the tag request and builds state before the views; initData must
     * run before initView because initView binds memberAdapter and, when editing, adds to
     * imagePaths, and both are created in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_post);
        
        Intent intent = getIntent();
        post = (Posts) intent.getSerializableExtra("posts");
        srpId = intent.getStringExtra("");
        keyword = intent.getStringExtra("");

        interestTags = new ArrayList<InterestTag>();
        interestId = intent.getLongExtra("interest_id", 0);// 圈子id
       
        publishType = intent.getIntExtra("publish_type", 0);// 发帖类型
        nickName = getIntent().getStringExtra("nickName");
        fromListPublish = intent.getBooleanExtra("is_from_list_publish", false);// 是否从帖子列表中过来的

        tagId = intent.getStringExtra("tag_id");
        submitImagePaths = new ArrayList<String>();
        newPost = new Posts();// 本地帖子对象

        userId = UserManager.getInstance().getUserId();// 帖子作者id
        // Request id 19020 routes the reply to getInterestTagsSuccess in onHttpResponse and to the
        // tag error toast in onHttpError.
        InterestTagsRequest.send(19020, Toc_PostActivity.this, srpId);// 获取标签   
        // A preset tag id becomes selectedTag at once, holding only the id; getInterestTagsSuccess
        // adds the name if that tag is among the fetched ones.
        if(tagId != null){
        	if(selectedTag == null){
        		selectedTag = new InterestTag();
        	}
        	selectedTag.setId(tagId);
        }
        appContext = context;
        initData();
        initView();
    }
    

    /**
     * Creates the member list, the path list and the member adapter that shares the member list;
     * must run before initView.
     */
    public void initData() {
    	members = new ArrayList<CircleMemberItem>();
        imagePaths = new ArrayList<String>();
        memberAdapter = new MemberAdapter(this, members);//  初始化该条帖子@的人的适配器
    }
 
    @Override
    public void onHttpError(HttpResponse response) {   
    	super.onHttpError(response);
    	switch (response.getRequestId()) {
		case 19009:
			CircleNavigator.showToast((Context) this, "");
			dismissProcessDialog(); 
			break;
		case 19020:
			CircleNavigator.showToast((Context) this, "");
			break;

		default:
			break;
		}
    }
    
    
    @Override
    public void onHttpResponse(HttpResponse response) {
    	super.onHttpResponse(response);
    	switch (response.getRequestId()) {
		case 19020:
			getInterestTagsSuccess((JsonResponse) response.getResult());//获取兴趣标签列表成功
			break;
		case 19009:
			savePostsInfoSuccess((JsonResponse) response.getResult());//发帖成功
			Log.e("post_debug", "onHttpResponseonHttpResponseonHttpResponse");
			break;
		default:
			break;
		}
    }
    
    
    /** 发帖成功 */
    public void savePostsInfoSuccess(JsonResponse res) {
       	// Clearing submitting and the dialog first leaves the screen ready for another try on
       	// every branch, including failure. A state of 1 means success: a new main post is
       	// broadcast and opens its detail page, and every other type returns a result through
       	// setResult before finish.
       	submitting = false;
        int state = res.getBody().get("state").getAsInt();
        dismissProcessDialog(); 
        if (state == 1) {
        	CircleNavigator.showToast((Context) this, "");
        	// New main post: the server's blog_id goes into newPost, a list item built from
        	// newPost is broadcast with ACTION_NEW_POST, and the detail page opens with the
        	// returned point value and the chosen tag's id and name, or empty tag fields when none
        	// was chosen.
        	if(publishType == PUBLISH_TYPE_M_NEW){
        		// 这是发新帖子  采用发表新贴的起始活动
        		long blog_id = res.getBody().get("blog_id").getAsLong();
        		newPost.setBlog_id(blog_id);
        		StatsLogger.logPostPublish(this, (interestId + "."), "", newPost.getTitle(), String.valueOf(blog_id));
        		
        		Posts posts = newPost;
                CircleResponseResultItem item = new CircleResponseResultItem();
                
                item.setBlog_id(posts.getBlog_id());
                item.setNickname(posts.getNickname());
                item.setUser_image(posts.getImage_url());
                item.setTitle(posts.getTitle());
                item.setBrief(posts.getContent());
                item.setCreate_time(posts.getCreate_time());
                item.setInterest_id(interestId);
                item.setImages(posts.getImages());
                item.setUser_id(Long.valueOf(UserManager.getInstance().getUserId()));
                item.setIs_prime(0);
                item.setTop_status(0);
                Intent newPostIntent = new Intent(ACTION_NEW_POST);
                newPostIntent.putExtra("resultType", publishType);
                newPostIntent.putExtra("ACTION_KEY_RESPONSEITEM", item);
                sendBroadcast(newPostIntent);
                
                int point = res.getBody().get("point").getAsInt();
                SearchResultItem searchResultItem = new SearchResultItem();
                searchResultItem.setInterest_id(item.getInterest_id());
                searchResultItem.keyword_$eq(keyword);
                searchResultItem.srpId_$eq(srpId);
                searchResultItem.setBlog_id(blog_id);
                
                if(selectedTag == null){
                	ActivityNavigator.toPostDetail(this, searchResultItem, point, "", "", true);
                }else{
                	ActivityNavigator.toPostDetail(this, searchResultItem, point, selectedTag.getId(), selectedTag.getTag_name(), true);
                }
        	}else
        		if(publishType == PUBLISH_TYPE_M_EDIT){// 编辑帖子
        			Intent i = getIntent();
        			newPost.setSelMembers(members);
                    i.putExtra("publishPosts", newPost);
                    
	                i.putExtra("publish_type", publishType);
	                setResult(1792, i);
	                
        	} else
        		if(publishType == PUBLISH_TYPE_C_NEW){// 发表新评论
        			long blog_id = res.getBody().get("blog_id").getAsLong();
        			newPost.setBlog_id(blog_id);
        			StatsLogger.logReplyPublish(this, (interestId+"."),"", ""+post.getBlog_id());
        			
        			newPost.setGood_num("0");
	                Intent carry = new Intent();
	                carry.putExtra("publishPosts", newPost);
	                carry.putExtra("publish_type", publishType);  	
	                setResult(1792,carry);
        	}
            else
            	if(publishType == PUBLISH_TYPE_C_EDIT){// 编辑评论
	                Intent intent = new Intent();
	                newPost.setHas_praised(post.isHas_praised());
	                newPost.setGood_num(post.getGood_num());
	                intent.putExtra("publishPosts", newPost);
	                intent.putExtra("publish_type", publishType);
	                setResult(1792,intent);
            	}else{
            		setResult(1792,null);
            	}
            // Only the success path finishes; on failure the activity stays open with the text
            // intact.
            finish();
        } else {// 操作失败提示 被禁言不能发帖
        	// An is_bantalk of 1 gets its own toast and returns early, so the generic failure
        	// toast does not follow.
        	if(res.getBody().has("is_bantalk")){// 禁言状态
        		if(res.getBody().get("is_bantalk").getAsInt() == 1 ){
        			CircleNavigator.showToast((Context) this, "");
            		return;
            	}
        	}
        	CircleNavigator.showToast((Context) this, "");
        }
    }
    
    
	public void getInterestTagsSuccess(JsonResponse res) {

		// Parses the body array into tags. A null or empty result keeps whatever list was already
		// there; otherwise the list is replaced. When a tag id came in the intent, selectedTag,
		// which onCreate created in that case, receives the matching tag's name.
		Gson gson = new Gson();
		List<InterestTag> temp = gson.fromJson(res.getBodyArray().toString(),
				new TypeToken<List<InterestTag>>() {
				}.getType());

		if (temp == null || temp.size() == 0) {
			return;
		}
		interestTags.clear();
		for (int i = 0; i < temp.size(); i++) {
			
			if(tagId != null){
				if(temp.get(i).getId().equals(tagId)){
					selectedTag.setId(tagId);
					selectedTag.setTag_name(temp.get(i).getTag_name());
				}
			}
			
		}
		interestTags.addAll(temp);
	}
    
    
    /**
     * Binds views and listeners. For either edit type with a post whose blog_id is positive, the
     * send button text is replaced and the post's title, parsed rich-text content and images are
     * loaded, with the cursor at the end of the content; the images go through addImagePath like
     * newly picked ones.
     */
    public void initView(){
    	
    	backButton = (ImageButton) findViewById(R.id.goback); 
    	sendButton = (Button) findViewById(R.id.post_send);
    	memberListView = (HorizontalListView) findViewById(R.id.friend_list_view);// @的人列表
    	memberListView.bindAdapter(memberAdapter);
        memberListView.setOnItemClickListener(new OnItemClickListener() {// 点击成员时确认删除
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
            	// The position check skips a stale tap; confirming removes the member from the
            	// list memberAdapter shares, so notifyDataSetChanged redraws the strip.
            	if(members.size()>position){
            		AlertDialog dialog = new AlertDialog.Builder(Toc_PostActivity.this)
							.setMessage("")
							.setPositiveButton("",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											members.remove(position);
											memberAdapter.notifyDataSetChanged();
											dialog.dismiss();
										}
									})
							.setNegativeButton("",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create();
	            	dialog.show();
            	}
            }
        });
        
        anonymousButton = (ImageView) findViewById(R.id.post_anonymous);
        anonymousOffText = (TextView) findViewById(R.id.post_anonymous_off);
        
        titleEdit = (EditText) findViewById(R.id.post_title);
        contentEdit = (EditText) findViewById(R.id.post_content);
        contentEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Greys the send button when the content is empty and paints it red on the first
                // character. For example, typing a then b repaints only on a, because contentEmpty
                // is already false when b arrives.
                if (contentEdit.length() == 0) {
                    sendButton.setTextColor(getResources().getColor(R.color.txt_bfbfbf));
                    sendButton.setBackgroundResource(R.drawable.hueise_fillet);
                    contentEmpty =true;
                } else {
                    if(contentEmpty){
                        sendButton.setTextColor(getResources().getColor(R.color.txt_da4644));
                        sendButton.setBackgroundResource(R.drawable.red_fillet);
                        contentEmpty =false;
                    }
                }
            }
        });
        
        
        imageLayout = (RelativeLayout) findViewById(R.id.layout_img);
        // Must exist before addImagePath attaches touchListener, which forwards every thumbnail
        // touch to this detector.
        gestureDetector = new GestureDetector(appContext, new GestureListener());
        imageNumText = (TextView) findViewById(R.id.tv_img_num);
		inflater = LayoutInflater.from(appContext);
		imageContainer = (LinearLayout) findViewById(R.id.ll_main_pic);
		pictureImage = (ImageView) findViewById(R.id.tupian);
		imageCountText = (TextView) findViewById(R.id.tv_img_count);
		
		attrButton = (ImageView) findViewById(R.id.post_attr);
		attrCountText = (TextView) findViewById(R.id.post_attr_count);
		
		addPicButton = (ImageView) findViewById(R.id.iv_add_pic);
		addPicButton.setOnClickListener(this);
		pictureImage.setOnClickListener(this);
		attrButton.setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		contentEdit.setOnClickListener(this);
		anonymousButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
 
        // 编辑初始化
		boolean isEdit = publishType == PUBLISH_TYPE_M_EDIT || publishType == PUBLISH_TYPE_C_EDIT;
        if(isEdit){
        	if(post != null && post.getBlog_id()>0){
                sendButton.setText("");
                if(ObjectUtils.isNotEmpty(post.getTitle())){
                	titleEdit.setText(post.getTitle());
                }
                if(ObjectUtils.isNotEmpty(post.getContent())){
                	contentEdit.setText(RichTextParser.getInstance().parse(this, post.getContent()));
                	contentEdit.setSelection(post.getContent().length());
                }
                if(post.getImages()!=null && post.getImages().size()>0){
                	addImagePath(post.getImages());
                }
            }
        }
    }
   
    private boolean imagesLoading = false;// 是否正在初始化 图片(异步 保证主线程完成了数据初始化)
    
    /**
     * Appends the non-empty paths, rebuilds the strip from the whole of imagePaths and restarts
     * file preparation. A null or empty argument only shows an error toast and changes nothing.
     */
    public void addImagePath(List<String> path) {
        if (path == null || path.size() == 0) {
            Toast.makeText(appContext, R.string.self_get_image_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Send refuses while this is false, until HandlerHolder has built the files for the full
        // new list.
        imagesUploaded = false;
        
        for(String imgPath : path){
        	if(!ObjectUtils.isEmpty(imgPath)){
        		imagePaths.add(imgPath);
        	}
        }
        
        // The strip is rebuilt from scratch so view order matches imagePaths index for index,
        // which the click, delete and drop handlers rely on.
        imageContainer.removeAllViews();
        ImageView barImage;
        
        for (int j = 0; j < imagePaths.size(); j++) {
        	
        	View v = inflater.inflate(R.layout.circle_follow_image_item, null);
        	
        	barImage = (ImageView)v.findViewById(R.id.imgBtn_bolg_image);
        	barImage.setOnTouchListener(touchListener);
            // Drag listeners need API 11; on older devices thumbnails can still be tapped and
            // deleted but not reordered.
            if(Build.VERSION.SDK_INT>=11){
            	barImage.setOnDragListener(dragListener);
            }
            barImage.setOnClickListener(this);
        	
        	ImageView delete = (ImageView) v.findViewById(R.id.cicle_follow_delete_img);
        	delete.setOnClickListener(this);

        	// The upload task appends !android to every URL it writes, so such entries are on the
        	// server and are shown through the image loader instead of being decoded from a local
        	// file.
        	if(imagePaths.get(j).toLowerCase().contains("!android")){
        		// 素材  已经上传过的
        		ImageLoadHelper.imageLoader.displayImage(imagePaths.get(j), barImage, ImageLoadHelper.defaultOptions);
        	}else{// 素材
	            BitmapLoadTask localBitmapLoadTask = new BitmapLoadTask(barImage);
	            String[] arrayOfString = new String[1];
	            arrayOfString[0] = imagePaths.get(j);
	            localBitmapLoadTask.execute(arrayOfString);
            }
			imageContainer.addView(v);
        }
        refreshImageCount();
        // Works on a copy of imagePaths; HandlerHolder decides whether its result still applies
        // when it finishes.
        new HandlerHolder().start(imagePaths);// 异步生成待上传的图片文件
    }
    
    /**
     * Writes the bitmap as JPEG at quality 50 into the external cache directory under the given
     * name and returns that file, or null if anything throws. A null here becomes a null entry in
     * imageFiles, which leaves that path local, so the later upload check fails.
     */
    private File saveBitmap(Bitmap bitmap, String imagePath) {
        File result;
        try {
            File f = new File(getExternalCacheDir().getPath(), imagePath);
            f.createNewFile();

            OutputStream out = new FileOutputStream(f);

            bitmap.compress(CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();

            result = f;
        } catch (Exception e) {
            Log.e("priritor3.5", "Error writing bitmap", e);
            result = null;
        }
        return result;
    }

    /**
     * For example, 3 images keep the add button visible and set the label to 3张，还可以选6; at 9 images
     * the button hides and the label shows 0 left.
     */
    private void refreshImageCount() {
        int count = this.imagePaths.size();
        this.addPicButton.setVisibility(count == MAX_PICTURE_NUM ? View.GONE : View.VISIBLE);
        imageNumText.setText(count + "张，" 
                + "还可以选" + (MAX_PICTURE_NUM - count) + "");
        
        chang_tupian_count();
    }
    
	
	
	
	  /**
	   * Decodes one local image off the main thread for a thumbnail. The bitmap is re-encoded as
	   * JPEG at quality 60 and decoded again, the result is cached under a timestamped file name,
	   * and onPostExecute shows it and tags the view with the cached path, or with the source path
	   * when decoding failed. The view is held weakly, so a rebuilt strip does not keep old views
	   * alive.
	   */
	  final class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
	        private String imagePath = "";
	        private String cachePath = "";
	        
	        private final WeakReference<ImageView> imageViewRef;

	        public BitmapLoadTask(ImageView imageView) {
	            this.imageViewRef = new WeakReference<ImageView>(imageView);
	        }

	        @Override
	        protected Bitmap doInBackground(String[] params) {
	            this.imagePath = params[0];
	            this.cachePath = new File(BitmapUtils.getImageCacheDir(), System.currentTimeMillis() + "blog_image").getAbsolutePath();
	            // Screen width squared is the size argument to loadBitmap; for example, a width of
	            // 1080 pixels gives 1166400.
	            int widthHeight = MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	            
	            Bitmap imageData= BitmapUtils.loadBitmap(this.imagePath, widthHeight * widthHeight);
	            		
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            Bitmap result = null;
	            
	            if (imageData != null) {

	                imageData.compress(CompressFormat.JPEG, 60, out);
	                byte[] data = out.toByteArray();
	                ByteArrayInputStream in = new ByteArrayInputStream(data);
	                // The source bitmap is recycled only after its bytes are in memory; the
	                // thumbnail is decoded from those bytes.
	                imageData.recycle();
	                result = BitmapFactory.decodeStream(in);
	            }
	            
	            if (result != null) {
	                BitmapUtils.saveBitmap(result, cachePath);
	            } else {
	                this.cachePath = this.imagePath;
	            }
	            return result;
	        }

	        protected void onPostExecute(Bitmap bitmap) {
	            if (this.imageViewRef != null) {
	                ImageView localImageView = this.imageViewRef.get();
	                if (localImageView != null) {
	                    if (bitmap != null) {
	                        localImageView.setImageBitmap(bitmap);
	                    }
	                    // The tag is set even when decoding failed, so the view always carries a
	                    // path.
	                    localImageView.setTag(this.cachePath);
	                }
	            }
	        }
	    }
	
	  
	/**
	 * 创建一个带有指定内容的对话框
	 * 
	 * @param context
	 * @param layout
	 * @param gravity
	 *            对话框位置的中心点
	 * @return
	 */
	public Dialog showAlert(Context context, ViewGroup layout, int gravity) {
		// A reused menu layout that is still attached to an earlier dialog must be detached first,
		// since a view can have only one parent and setContentView would throw otherwise.
		if (layout.getParent() != null) {
			ViewGroup prt = (ViewGroup) layout.getParent();
			prt.removeView(layout);// 删除这个布局
		}
		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);// 创建一个dialog实例
		android.view.WindowManager.LayoutParams lp = dlg.getWindow()
				.getAttributes();// 得到窗体的属性
		lp.x = 0;// 设置x坐标
		lp.y = -1000;
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		// Full width and content height; with bottom gravity the menu spans the bottom edge.
		dlg.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);// 这里设置窗体大小
		dlg.show();
		return dlg;
	}

	private ViewGroup textIsNullView;
	Dialog addImageDialog;
	Dialog textIsNullDialog;
	ImageView pictureImage;

	/**
	 * Builds the empty-content dialog once and reuses it; later calls only show it again.
	 */
	public void textIsNull() {

		if (textIsNullView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			textIsNullView = (ViewGroup) layoutInflater.inflate(
					R.layout.toc_post_dialog, null, false);

			Button okButton = (Button) textIsNullView
					.findViewById(R.id.ok_btn);
			okButton.setOnClickListener(new TextIsNullOkListener(this));
		}
		if (textIsNullDialog == null) {
			textIsNullDialog = post_showAlert(this, textIsNullView, Gravity.BOTTOM);
		} else {
			textIsNullDialog.show();
		}
	}
	
	/**
	 * Reads textIsNullDialog when clicked, since the listener is created before textIsNull assigns
	 * the dialog.
	 */
	public class TextIsNullOkListener implements OnClickListener {

		private Toc_PostActivity imageDialog;

		TextIsNullOkListener(Toc_PostActivity imageDialog) {
			this.imageDialog = imageDialog;
		}

		@Override
		public void onClick(View v) {
			imageDialog.textIsNullDialog.dismiss();
		}

	}

	/**
	 * Like the other menu listeners, it reads addImageDialog at click time; onClick assigns it
	 * right after building the menu.
	 */
	public class AddImageCancelListener implements OnClickListener {

		private Toc_PostActivity activity;

		AddImageCancelListener(Toc_PostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.addImageDialog.dismiss();
		}

	}

	/**
	 * Opens the system picker on external images with request code 1; onActivityResult turns the
	 * returned URI into a path.
	 */
	public class AlbumListener implements OnClickListener {

		private Toc_PostActivity activity;

		AlbumListener(Toc_PostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.addImageDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 1);
		}

	}

	public class CameraListener implements OnClickListener {

		private Toc_PostActivity activity;

		CameraListener(Toc_PostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.addImageDialog.dismiss();
			activity.takePhoto();
		}

	}

	/**
	 * 拍照，照片保存到相册
	 */
	private void takePhoto() {
		// Inserts an empty MediaStore row first so the camera writes straight to that URI;
		// cameraUri is kept for onActivityResult under request code 2. A refused insert or any
		// exception shows the same toast and does not start the camera.
		try {
			cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			if (cameraUri != null) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra("output", cameraUri);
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
	 * 创建一个带有指定内容的对话框
	 * 
	 * @param context
	 * @param layout
	 * @param gravity
	 *            对话框位置的中心点
	 * @return
	 */
	public Dialog post_showAlert(Context context, ViewGroup layout, int gravity) {
		// Like showAlert, but the window wraps its content and is offset by half the screen
		// height, for example y = 960 on a 1920-pixel screen, with the given gravity.
		if (layout.getParent() != null) {
			ViewGroup prt = (ViewGroup) layout.getParent();
			prt.removeView(layout);// 删除这个布局
		}
		WindowManager wm = getWindowManager();// 获得屏幕的宽度和高度
		int H = wm.getDefaultDisplay().getHeight();
		int W = wm.getDefaultDisplay().getWidth();

		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);// 创建一个dialog实例
		android.view.WindowManager.LayoutParams lp = dlg.getWindow()
				.getAttributes();// 得到窗体的属性
		lp.y = H / 2;
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		dlg.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);// 这里设置窗体大小
		dlg.show();
		return dlg;
	}


	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
	    // Dispatches on the codes: request 2 is the camera, request 1 the album picker, result 512
	    // a path list under imgseldata, and result 1792 the member picker's selMembers.
	    if (requestCode == 2 && resultCode != RESULT_CANCELED) {
	    	if (cameraUri != null) {
	    		String path = IntentUtils.getPathFromUri(cameraUri, this);
	    		// When the orientation read from the file is not zero, for example 90, a rotated
	    		// copy replaces the path so thumbnails and uploads are upright; an empty path
	    		// keeps rotation 0 and the file is used as it is.
	    		int rotation = 0;
	    		if (!ObjectUtils.isEmpty(path)) {
	    			rotation = BitmapUtils.readPictureDegree(path);
	    		}
	    		Matrix matrix = new Matrix();
	    		if (rotation != 0) {
	    			matrix.preRotate(rotation);
	    			path = BitmapUtils.saveTransformedCopy(path, matrix);
	    		}
	    		List<String> select = new ArrayList<String>();
	    		select.add(path);
	    		addImagePath(select);
	    	} else {
	    		Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
	    	}
	    }else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {// 相册
	    	List<String> select = new ArrayList<String>();
	    	select.add(IntentUtils.getPathFromUri(data.getData(), this));
	    	addImagePath(select);
	    }else if (resultCode == 512) {
	    	List<String> pathList = data.getStringArrayListExtra("imgseldata");
	        addImagePath(pathList);
	    } else if (resultCode == 1792 && data != null) {// 选取人   返回的
	    	// members is cleared and refilled in place because memberAdapter holds this same list;
	    	// an empty pick hides the mention row and its divider.
	    	members.clear();
	    	ArrayList<CircleMemberItem> list = (ArrayList<CircleMemberItem>) data.getSerializableExtra("selMembers");
                if(list!=null && list.size()>0){
                	findViewById(R.id.layout_friend).setVisibility(View.VISIBLE);
                	findViewById(R.id.view_friend_divider).setVisibility(View.VISIBLE);
                	members.addAll((ArrayList<CircleMemberItem>) data.getSerializableExtra("selMembers"));
	               	memberAdapter.notifyDataSetChanged();
                }else{
                	findViewById(R.id.layout_friend).setVisibility(View.GONE);
                	findViewById(R.id.view_friend_divider).setVisibility(View.GONE);
                	memberAdapter.notifyDataSetChanged();
                }
	    	
				// Updates the badge on the mention button for every member result, empty or not.
				change_Post_Attr_count();
			}
    }
	
	
	/**
	 * The picture button's badge is hidden at zero images and otherwise shows the count.
	 */
	public void chang_tupian_count(){
		
		if(imagePaths.size() == 0){
			imageCountText.setVisibility(View.INVISIBLE);
		}else{
			imageCountText.setText(imagePaths.size() + "");
			imageCountText.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void change_Post_Attr_count(){
		
		// Same pattern for the mention button: hidden with no members, otherwise the member count.
		if(members.size() == 0){
			attrCountText.setVisibility(View.INVISIBLE);
		}else{
			attrCountText.setText(members.size() + "");
			attrCountText.setVisibility(View.VISIBLE);
		}
	}
	
	
    /**
     * 隐藏添加图片列表  显示输入按钮
     */
    public void pictureLayType(){
    	// Called when either text field is tapped; it only collapses the panel, never opens it.
    	if(imageLayout.getVisibility() == View.VISIBLE){
    		imageLayout.setVisibility(View.GONE);
    	}
    	
    }
	
	@Override
    public void onClick(View view) {
        // One handler serves every clickable view, including the thumbnail and delete views
        // created in addImagePath, dispatched by view id.
        switch (view.getId())
        {
	        case R.id.goback:
	        	hideKeyboard();
	        	finish();
	        	break;
	        case R.id.post_title:
	        	pictureLayType();
	        	break;
	        case R.id.post_content:
	        	pictureLayType();
	        	break;
            case R.id.tupian:         		
            	// Toggles the image panel; opening it hides the keyboard first.
            	if(imageLayout.getVisibility() == View.GONE){
            		hideKeyboard();
            		imageLayout.setVisibility(View.VISIBLE);
            	}else{
            		imageLayout.setVisibility(View.GONE);
            	}
                break;
                
            case R.id.iv_add_pic:
            	
                  // The add-image menu and its dialog are created on first use and then reused, so
                  // their listeners are bound only once.
                  if (this.addImageMenu == null) {
                      LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                                         Context.LAYOUT_INFLATER_SERVICE);
                      
                      this.addImageMenu = (ViewGroup) layoutInflater.inflate(
                                          R.layout.circle_follow_add_img_menu, null, false);
                      
                      TextView textViewXiangCe = (TextView) this.addImageMenu.findViewById(R.id.textView_xiangce);   
                      TextView textViewPhoto = (TextView) this.addImageMenu.findViewById(R.id.textView_photo);
                      TextView textViewCancel = (TextView) this.addImageMenu.findViewById(R.id.textView_cancel);
                      textViewCancel.setOnClickListener(new AddImageCancelListener(Toc_PostActivity.this));
                      textViewXiangCe.setOnClickListener(new AlbumListener(this));
                      textViewPhoto.setOnClickListener(new CameraListener(this));
                      
                  }
                  if (this.addImageDialog == null) {
                      this.addImageDialog = showAlert(this,this.addImageMenu, Gravity.BOTTOM);
                  } else {
                      this.addImageDialog.show();
                  }
                  break;
                  
            // 启动活动  查看大图    
            case R.id.imgBtn_bolg_image:
            	// Finds the tapped thumbnail's item among the container's children; its index i
            	// selects the same entry in imagePaths, and the gallery opens on that entry.
            	int count = this.imageContainer.getChildCount();
            	for(int i = 0; i < count; i++){
            		if(this.imageContainer.getChildAt(i) == view.getParent()){
            			
		                Intent intent = new Intent();
		                intent.setClass(appContext, TouchGalleryActivity.class);
	
		        	    TouchGallerySerializable touchGalleryItems = new TouchGallerySerializable();
		        	    touchGalleryItems.setItems(imagePaths);
		        	    touchGalleryItems.setClickIndex(i);
		        	    
		        	    Bundle mapBundle = new Bundle(); 
		        	    mapBundle.putSerializable("touchGalleryItems", touchGalleryItems);
		        	    intent.putExtras(mapBundle);  
		        	    appContext.startActivity(intent);
		        	    break;
            		}
            	}            	
		   		break;
         // 删除图片   
            case R.id.cicle_follow_delete_img:
            	// Removes the view, path and file at the same index so the three lists stay
            	// aligned. The loop is also bounded by imageFiles.size(), so an index past the
            	// prepared files is never matched.
            	int count_ = this.imageContainer.getChildCount();
            	for(int i = 0; i < count_ && i < imageFiles.size(); i++){
                	if(this.imageContainer.getChildAt(i) == view.getParent()){
                		this.imageContainer.removeViewAt(i);
                		this.imagePaths.remove(i);
			            this.imageFiles.remove(i);
			            this.refreshImageCount();
                		break;
                	}
            	}             	
          		break;

            case R.id.post_attr:
                // Opens the member picker with the current selection; the choice comes back
                // through the 1792 branch of onActivityResult.
                CircleNavigator.toSelectMembers(this, interestId, members);//选择 要@的成员
            break;
            case R.id.post_anonymous:// 设置匿名
            	// The label's visibility is the state: visible means anonymous, with flag 1.
            	if(anonymousOffText.getVisibility() == View.VISIBLE){
            		anonymousFlag = 0;
            		anonymousOffText.setVisibility(View.INVISIBLE);
            	}else{
            		anonymousFlag = 1;
            		anonymousOffText.setVisibility(View.VISIBLE);
            	}
            break;
            case R.id.post_send:// 发送
            	// An empty body opens the reminder dialog before any network or login check.
            	if(contentEdit.getText().toString().equals("") || contentEdit.getText() == null){
            		//请输入内容
            		textIsNull();
            		break;
            	}
            	NetworkUtils.init();
    			if (!NetworkUtils.isNetworkAvailable(this)){
    				CircleNavigator.showToast((Context) this, "");
    				break;
    			}
            	// While submitting is true a request is in flight, and this tap sends nothing.
            	if(!submitting){
            		Log.e("post_debug", "senClick111111111111");
            		NetworkUtils.init();
                	if (!NetworkUtils.isNetworkAvailable(this)){
                		CircleNavigator.showToast((Context) this, R.string.networkerror);
                		break;
                	}
                	Log.e("post_debug", "senClick222222222222");            
            		
            		title = titleEdit.getText().toString();
            		content = contentEdit.getText().toString();
		
            		//检查登录状态
        			if(!ActivityNavigator.isLoggedIn()){
        				LoginLauncher.startLogin(this,true);
        				return;
        			}
        			Log.e("post_debug", "senClick33333333333");
        			boolean  submit = true;
        			// Checks run in order and the first failure wins: title over 32 characters,
        			// blank body, body over 20000 characters, then title, body and images all
        			// empty. For example, a 40-character title with a blank body reports only the
        			// title.
        			if (title.length() > 32){// 标题不能超过32个字
        				this.showToast(R.string.self_bolg_title_count_long);
        				submit = false;
        			}
        			else if(content == null || content.trim().length() == 0){
        				this.textIsNull();
        				submit = false;
        			}else if(content.length() > 20000){// 内容不能超过20000个字
        				this.showToast(R.string.self_bolg_content_count_long_20000);
        				submit = false;
        			}
        			// 标题，内容，图片都为空输入为空
        			else if (ObjectUtils.isEmpty(title) && ObjectUtils.isEmpty(content) && (this.imagePaths == null || this.imagePaths.size() == 0)){
        				this.showToast(R.string.self_content_input);
        				submit = false;
        			}
        			
        			if(submit){
        				// 判断是否需要选择标签
        				if(publishType == PUBLISH_TYPE_M_NEW ){
        					// 发表新帖子   默认采用兴趣圈子 标签
        					if (interestTags.size() > 0 && tagId == null) {
        						boolean canAutoSelected = interestTags != null
        								&& interestTags.size() == 1;
        						if (canAutoSelected) {
        							selectedTag = interestTags.get(0);
        							submitPost();
        						} else {
        							new TagDialog(Toc_PostActivity.this).show();
        						}
        					}else{
        						submitPost();
        					}
        				}else{
        					submitPost();
        				}
        			}
    			
            	}
            	break;
        }
    }
    
    /**
     * 关闭软键盘
     */
    public void dismissProcessDialog(){
    	// Clears submitting, hides the soft keyboard for the focused view, then sends message 0 so
    	// the handler dismisses the progress dialog.
    	submitting = false;
        InputMethodManager inputManager =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if (v != null) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        
        handler.sendEmptyMessage(0);
    }
    
        /**
		 * 发布
         */
    	private void submitPost() {
           	// Without images the post goes straight out. With images it needs imagesUploaded,
           	// which HandlerHolder sets once the files are prepared, and then uploads before
           	// publishing.
           	submitting = true;
            //先判断是否使用了图片。如果使用了。先上传图片。再上传内容
            submitImagePaths = imagePaths;
            
            if(imagePaths.size() == 0){// 没有添加图片
            	showProcessDialog();
            	publishPost();
            }else{
            	if(imagesUploaded){// 图片已准备好
            		showProcessDialog();
            		new ImageUploadTask().execute(new List[]{imagePaths});
                }else{
                	//提示用户  图片未上传成功
                	Toast.makeText(this, "图片还没上传完。请稍后", Toast.LENGTH_SHORT).show();
                	return;
                }
            }
        }
    	
    	/**
    	 * Means the compressed files for the current list exist, not that anything is on the
    	 * server; addImagePath clears it and the HandlerHolder callback sets it.
    	 */
    	Boolean imagesUploaded = false;

    	/**
    	 * 图片上传Task
    	 */
    	final class ImageUploadTask extends ZSAsyncTask<List<String>, Void, Boolean> {
    		/**
    		 * Holds the list submitPost passes, which is imagePaths itself; each successful upload
    		 * overwrites its entry with a server URL ending in !android.
    		 */
    		private List<String> pendingImageUrls = null;
    		ImageUploader uploader;

    		@Override
    		protected void onPreExecute() // 预执行
    		{
    			uploader = new ImageUploader();// 图片上传器
    			super.onPreExecute();
    		}

    		@Override
    		protected Boolean doInBackground(List<String>[] params) // 后台异步执行
    		{
    			this.pendingImageUrls = params[0];
    			if (this.pendingImageUrls != null) {
    				Log.e("priritor3.5", "upload image...");
    				// Walks imageFiles by index, which matches imagePaths. Null or unreadable
    				// files, as for server images, keep their existing entry. The first failed
    				// upload stops the loop, and allImagesUploaded then fails because a local path
    				// remains.
    				for (int i = 0; i < imageFiles.size(); i++) {
    					File file = imageFiles.get(i);
    					if (file != null && file.canRead()) {
    						String uploadedPath;
    						if (!file.getAbsolutePath().toLowerCase().contains("http:")) {
    							uploadedPath = this.uploader.uploadImage(file);
    						} else {
    							uploadedPath = null;
    						}
    						if (ObjectUtils.isEmpty(uploadedPath)) {
    							break;
    						}
    						// For example, an upload returning /user/0000/0123 followed by a time
    						// and .jpg becomes the image host prefix, that path and !android.
    						this.pendingImageUrls.set(i, "http://image.b0.platform.example" + uploadedPath + "!android");
    					}
    				}
    				return allImagesUploaded();
    			}
    			return false;
    		}

    		@Override
    		protected void onPostExecute(Boolean result) // 执行完成
    		{
    			// Success goes on to the save request; failure closes the dialog and shows the
    			// failure toast.
    			if (result) {
    				publishPost();
    			} else {
    				dismissProcessDialog(); 
    				CircleNavigator.showToast((Context) Toc_PostActivity.this,
    						"");// 友情提示
    			}
    			submitting = false;
    			super.onPostExecute(result);
    		}


    		/**
    		 * 检测是否所有的图片均已经上传完毕
    		 * 
    		 * @return
    		 */
    		private boolean allImagesUploaded() 
    		{
    			// Every entry must contain http:; for example, a server URL followed by
    			// /storage/a.jpg gives false.
    			if (this.pendingImageUrls != null) {
    				boolean result = true;
    				//地址中都含有“http”表示所有图片都已上传
    				for (String imageUrl : this.pendingImageUrls) {
    					if (!imageUrl.toLowerCase().contains("http:")) {
    						result = false;
    						break;
    					}
    				}
    				return result;
    			}
    			return false;
    		}
		
		}
		
    	
    	final class ImageUploader
    	{
    		/**
    		 * 获取文件上传后的地址信息
    		 * 
    		 * @param file
    		 *            需要上传的图片文件
    		 * @return
    		 */
    		public final String uploadImage(File file)
    		{
    			// Builds the storage key from the user id, zero-padded to 8 digits with a slash
    			// after the first 4, then the current time in milliseconds: user id 123 gives
    			// /user/0000/0123 followed by the millis and .jpg. The key is signed into a policy
    			// and the file is uploaded; an UploadException is printed and yields null, which
    			// stops ImageUploadTask.
    			String url = null;
    			try {
    				StringBuffer path = new StringBuffer("" + userId);
    				while (path.length() < 8)
    					path.insert(0, '0');
    				String policy = UploadUtils.makePolicy(path.insert(4, '/').insert(0, "/user/").append(String.valueOf(System.currentTimeMillis())).append(".jpg").toString(),
    						Uploader.getExpiration(), "YOUR_BUCKET", null);
    				String sign = UploadUtils.makeSignature(policy + "");
    				url = Uploader.upload(policy, sign, "http://v0.api.upyun.com/YOUR_BUCKET", file);
    			} catch (UploadException e) {
    				e.printStackTrace();
    			}
    			return url == null ? null : url;
    		}
    	}

    	
    	/**
    	 * 发表帖子
    	 */
    	private void publishPost() {
    		// Serializes the image list as JSON, works out the ids for the publish type, fills
    		// newPost for savePostsInfoSuccess and sends the save request with id 19009.
    		String s_images = "";
    		List<String> s_uploadedImgUrls = new ArrayList<String>();
            if (submitImagePaths != null) {
            	for(String imgUrl : submitImagePaths ){
            		if(imgUrl.contains("platform.example")){
            			s_uploadedImgUrls.add(imgUrl);
            		}else{
            				s_uploadedImgUrls.add(imgUrl);
            		}
            	}
        	}
            
            s_images = new Gson().toJson(s_uploadedImgUrls);
            
            // 修改帖子需要传的值
            long mblog_id = 0;
            // Ids by type: editing a main post sends the post's mblog_id and blog_id, a new
            // comment sends the post's mblog_id with blog_id 0, and editing a comment sends its
            // blog_id with mblog_id 0. A new main post with no post extra sends 0 for both.
            long blog_id = post == null ? 0 : post.getBlog_id();
            if(publishType == PUBLISH_TYPE_M_EDIT || publishType == PUBLISH_TYPE_C_NEW){
            	mblog_id = post.getMblog_id();
            }
            if(publishType == PUBLISH_TYPE_C_NEW ){
            	blog_id = 0;
            }
            memberIds = "";
            // Mention ids are joined by commas, so members with ids 5 and 7 give 5,7; no members
            // give an empty string.
            if(members != null && members.size() > 0){
            	for(CircleMemberItem item : members){
            		if("".equals(memberIds)){
            			memberIds = memberIds + item.getUser_id();
            		}else{
            			memberIds = memberIds + "," + item.getUser_id();
            		}
            	}
            }
            
            // 发表新帖子需要传的值
            
            if (blog_id > 0) { 
                // 修改帖子
            	long uid = post.getUser_id();
            	// A positive blog_id means an existing post, so the author fields come from it;
            	// otherwise the current user is the author.
            	newPost.setUser_id(post.getUser_id());
                newPost.setImage_url(post.getImage_url());
                newPost.setNickname(post.getNickname());
                newPost.setIs_mblog(post.getIs_mblog());
            } else { 
            	// 发表新帖子or评论
                long uid = Long.valueOf(UserManager.getInstance().getUserId());
                newPost.setUser_id(uid);
            }
            
            newPost.setMblog_id(mblog_id);
            newPost.setBlog_id(blog_id);

            // New posts and comments take the current time as creation time; edits keep the post's
            // creation time and floor number.
            if (publishType == PUBLISH_TYPE_M_NEW || publishType == PUBLISH_TYPE_C_NEW) {
                newPost.setCreate_time(System.currentTimeMillis()+"");
                
            } else{
            	if(post != null){
            		newPost.setCreate_time(post.getCreate_time());
                    newPost.setFloor_num(post.getFloor_num());
            	}
            }
            newPost.setImages(s_uploadedImgUrls);
            newPost.setTitle(title);
            newPost.setContent(content);
            String tag_id = "";
            if(selectedTag != null){
            	tag_id = selectedTag.getId();
            }            
            SavePostsRequest.send(19009, this, mblog_id,
                    blog_id, interestId,title, content, s_images,memberIds,tag_id,anonymousFlag);
        }
    	
        /**
         * Created once and reused; it cannot be cancelled by back or an outside touch, so it stays
         * up until handler message 0 dismisses it.
         */
        public void showProcessDialog() {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage("");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.show();
		}
    	

        public void showToast(int in) {
            ToastUtil.makeText(Toc_PostActivity.this, getResources().getString(in), Toast.LENGTH_SHORT);
            ToastUtil.show();
        }
        
	    /**
	     * 隐藏键盘 
	     */
	    public void hideKeyboard(){
			// Uses the content field's window token, so it works whichever view has focus.
			InputMethodManager  imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow( contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    } 
		
		/**
		 * Message 0 dismisses the progress dialog only while it is showing and the activity is not
		 * finishing.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (progressDialog != null && progressDialog.isShowing() 
							&& Toc_PostActivity.this != null
							&& !Toc_PostActivity.this.isFinishing()) {
						progressDialog.dismiss();
					}
					break;
				}
			}
		};
		
		
		
		/**
		 * 标签列表适配器
		 */
		final class TagAdapter extends BaseAdapter {
			private Context context;

			TagAdapter(Context context) {
				this.context = context;
			}

			@Override
			public int getCount() {
				// Reads interestTags live, so checks set by TagDialog's item click appear after
				// notifyDataSetChanged; getItem returns the position, not the tag.
				return interestTags.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TagViewHolder holder = null;
				// Recycled rows reuse their holder, and the checked state is set either way, so a
				// recycled row never keeps a stale check.
				if (convertView == null) {
					holder = new TagViewHolder();
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(
							R.layout.circle_select_tag_item, null);
					holder.radioButton = (RadioButton) convertView
							.findViewById(R.id.radioButton);
					convertView.setTag(holder);
				} else {
					holder = (TagViewHolder) convertView.getTag();
				}

				InterestTag tag = interestTags.get(position);
				holder.radioButton.setText(tag.getTag_name());
				if (tag.isChecked()) {
					holder.radioButton.setChecked(true);
				} else {
					holder.radioButton.setChecked(false);
				}

				return convertView;
			}
		}

		public final static class TagViewHolder {

			public RadioButton radioButton;

		}

		/**
		 * 选择标签对话框
		 */
		public final class TagDialog extends Dialog {
			private GridView tagGrid;
			private Button okButton;
			private Button cancelButton;
			private TagAdapter tagAdapter;
			private Context context;

			public TagDialog(Context context) {
				super(context, R.style.ent_confirm_dialog_style);
				this.context = context;
			}

			@Override
			protected void onCreate(Bundle savedInstanceState) {
				// The grid acts as a single-choice list: a tap checks that tag, unchecks the
				// others and sets selectedTag. OK shows a toast until a tag is chosen, then
				// dismisses and calls submitPost; cancel closes without sending.
				super.onCreate(savedInstanceState);
				setContentView(R.layout.circle_select_tag_dialog);

				tagGrid = (GridView) findViewById(R.id.gridView);
				okButton = ((Button) findViewById(R.id.ent_confirm_dialog_ok));
				cancelButton = ((Button) findViewById(R.id.ent_confirm_dialog_cancel));

				tagAdapter = new TagAdapter(context);
				tagGrid.setAdapter(tagAdapter);
				tagGrid.requestFocus();

				tagGrid.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						int len = interestTags.size();
						for (int i = 0; i < len; i++) {
							if (i == position) {
								selectedTag = interestTags.get(i);
								interestTags.get(i).setChecked(true);
							} else {
								interestTags.get(i).setChecked(false);
							}
						}
						tagAdapter.notifyDataSetChanged();
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selectedTag == null) {
							CircleNavigator.showToast(TagDialog.this.getContext(),
									"");
						} else {
							TagDialog.this.dismiss();
							submitPost();
						}
					}
				});
			}

			@Override
			public void show() {
				super.show();
			}
		}
	
	
	/**
	 * Records the touched thumbnail's item view as dragSource before the detector sees the event,
	 * so a long press drags the right item. Returning false lets the view's own click still fire.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
    		dragSource = (View) v.getParent();
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }

            event.getAction();
            return false;
        }
    };
    
	@SuppressLint("NewApi")
	private View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    dragSource.setAlpha(0.0f);
                    break;
                // On drop, the index of v's item is the target and the dragged item's index is the
                // source; the item view and imagePaths make the same move. For example, in [A, B,
                // C] with A dropped on C, A leaves index 0 and is inserted at 2, giving [B, C, A].
                // imageFiles moves only when it is as long as imagePaths.
                case DragEvent.ACTION_DROP:
                    View view = (View) event.getLocalState();
                    int startPosition = 0;
                    int count = imageContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (imageContainer.getChildAt(i) == v.getParent()) {
                            int position = i;
                            int count2 = imageContainer.getChildCount();
                            for (int j = 0; j < count2; j++) {
                                if (imageContainer.getChildAt(j) == view) {
                                    startPosition = j;
                                    Log.e("ACTION_DROP", startPosition + "");
                                }
                            }
                            Log.e("ACTION_DROP", position + "");

                            imageContainer.removeView(view);
                            imageContainer.addView(view,position);

                            String tempUrl = imagePaths.get(startPosition);
                            imagePaths.remove(startPosition);
                            imagePaths.add(position,tempUrl);
                            if (imageFiles.size() == imagePaths.size()) {
                            	imageFiles.add(position, imageFiles.remove(startPosition));
                            }
                            break;
                        }
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    v.setAlpha(0.5f);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    v.setAlpha(1.0f);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    v.setAlpha(1.0f);
                    dragSource.setAlpha(1.0f);
                    break;
            }
            return true;
        }
    };
    
    /**
     * onDown returns false so the detector does not claim the touch, leaving taps to the click
     * listener; a long press starts a drag of dragSource and passes it as local state for the drop
     * handler.
     */
    @TargetApi(11)
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (Build.VERSION.SDK_INT >= 11) {

                ClipData data = ClipData.newPlainText("", "");

                // 3.0版本
                DragShadowBuilder shadowBuilder = new DragShadowBuilder(dragSource);
                dragSource.startDrag(data, shadowBuilder, dragSource, 0);
            }
        }
    }

    /**
     * Draws the shadow 20% larger and centred on the finger: a 200 by 200 item gives a 240 by 240
     * shadow touched at 120, 120.
     */
    @TargetApi(11)
    private final class DragShadowBuilder extends View.DragShadowBuilder {

        private final WeakReference<View> viewRef;

        public DragShadowBuilder(View view) {
            super(view);
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling before the base drawing enlarges the view image to fill the larger size set
            // in onProvideShadowMetrics.
            canvas.scale(1.2f, 1.2f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
            View view = viewRef.get();
            if (view != null) {
                shadowSize.set((int) (view.getWidth() * 1.2f), (int) (view.getHeight() * 1.2f));
                shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
            }
        }
    }
	
	/**
	 * onCreate overwrites it from the interest_id extra, 0 when absent, before any use.
	 */
	private long interestId = 143;
	
	final class HandlerHolder {
		/**
		 * Created on the main thread inside addImagePath, so the callback posted from the worker
		 * runs there and can safely read imagePaths and write imageFiles.
		 */
		Handler handler = new Handler();

		// 在后台线程把本地图片压缩保存为待上传的文件，与图片列表一一对应
		void start(List<String> paths) {
			// The worker reads a copy, so later edits to imagePaths cannot change the list in the
			// middle of the loop.
			final List<String> snapshot = new ArrayList<String>(paths);
			new Thread() {
				@Override
				public void run() {
					final List<File> files = new ArrayList<File>();
					int width = MainApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
					for (int index = 0; index < snapshot.size(); index++) {
						String path = snapshot.get(index);
						// Server images get a null file so indices stay aligned with the paths.
						if (path.toLowerCase().contains("http:")) {
							// 已经上传过的图片不需要再生成文件
							files.add(null);
							continue;
						}
						Bitmap bitmap = BitmapUtils.loadBitmap(path, width * width);
						if (bitmap != null) {
							// The index in the name keeps files from one run distinct even within
							// the same millisecond.
							files.add(saveBitmap(bitmap, System.currentTimeMillis() + "_" + index + ".jpg"));
						} else {
							files.add(null);
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Results apply only if every current path was in this run's snapshot.
							// Deletions made since the start are fine, because each remaining path
							// finds its file by indexOf: snapshot [A, B] with current [B] gives
							// imageFiles [file of B].
							if (!snapshot.containsAll(imagePaths)) {
								return; // the start for the pictures added since covers these
							}
							imageFiles.clear();
							for (String path : imagePaths) {
								imageFiles.add(files.get(snapshot.indexOf(path)));
							}
							imagesLoading = true;
							// From here send may go on to upload.
							imagesUploaded = true;
						}
					});
				}
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves with the keyboard and the image panel hidden.
		hideKeyboard();
		imageLayout.setVisibility(View.GONE);
	}
	
}
