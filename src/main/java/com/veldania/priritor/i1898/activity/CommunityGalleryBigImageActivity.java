/*
 * Full-screen pager for a list of community photos, opened with a shared-element transition from a
 * thumbnail. The photo list and starting position arrive as intent extras. Each page change
 * refreshes the uploader's avatar, name, date and the "n/total" counter, and records the current
 * image URL. A vertical swipe on an unzoomed photo fades the black backdrop and can close the
 * screen; the close button and back key close it too. The save action downloads the current image,
 * writes it as a JPEG under DCIM/Camera and asks the media scanner to index it.
 */
package com.veldania.priritor.i1898.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;
import com.veldania.priritor.i1898.view.gallery.MNGestureView;
import com.veldania.priritor.i1898.view.gallery.MNViewPager;
import com.veldania.priritor.ui.gallery.touchview.PhotoView;

import app.community.adapter.PhotoPagerAdapter;
import app.net2.ApiCallback;
import transform.AvatarTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Which page is current is held twice: currentIndex feeds the counter and imageUrl feeds the save
 * action, and both are kept in step by updateInfo and the page listener.
 */
public class CommunityGalleryBigImageActivity extends BaseActivity implements ApiCallback{

    private MNViewPager viewPager;
    private MNGestureView gestureView;
    RelativeLayout blackBackground;
    PhotoPagerAdapter adapter;
    private ArrayList<CommunityPhotoBean> photos;
    private TextView numberIndicator;
    int currentIndex;
    private String imageUrl;

	private ImageView headerImage;
	private TextView dateText;
	private TextView nameText;
	private int position;

    /**
     * The transition name "anim_target_imageview" pairs the tapped view with the view of that name
     * in the new screen's layout. The list travels as a parcelable extra, so CommunityPhotoBean
     * must be Parcelable.
     */
    public static void invoke(Activity activity, View target, int position, ArrayList<CommunityPhotoBean> imageUrls){
        // Start the transition
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, target, "anim_target_imageview");
        Intent intent = new Intent(activity, CommunityGalleryBigImageActivity.class);
        intent.putExtra("data", imageUrls);
        intent.putExtra("position", position);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_activity_gallery_big_image);
        Bundle bundle = getIntent().getExtras();
        // If "position" is absent, getInt gives 0 and the first photo is shown.
        photos = bundle.getParcelableArrayList("data");
        position = bundle.getInt("position");
        viewPager = (MNViewPager)findViewById(R.id.viewPagerBrowser);
        gestureView = (MNGestureView)findViewById(R.id.mnGestureView);
        blackBackground = (RelativeLayout) findViewById(R.id.rl_black_bg);
        numberIndicator = (TextView) findViewById(R.id.tv_number_indicator);

		headerImage = (ImageView) findViewById(R.id.img_header);
		dateText = (TextView) findViewById(R.id.tv_date);
		nameText = (TextView) findViewById(R.id.tv_name);
        
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The pager must have its adapter before setCurrentItem, and updateInfo reads photos, so
        // the order here matters.
        initViewPager();
        initMnGestureView();
		viewPager.setCurrentItem(position);
		updateInfo(position);
    }

    /**
     * Leaving fullscreen before finishing lets the exit fade animation run with the normal window;
     * if any step throws, finish is still called so the screen always closes.
     */
    final void close(){
        try{
            // 为退出添加渐隐动画
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            finish();
            overridePendingTransition(0, R.anim.mn_browser_exit_anim);
        }catch (Exception e){
            finish();
        }
    }

    final void initViewPager(){
        adapter = new PhotoPagerAdapter(this);
        adapter.setPhotos(photos);
        // Keeps two pages on each side of the current one alive, so nearby photos need not reload
        // when swiping back and forth.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            	
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            	
            }
        });
    }

	/**
	 * Throws if position is outside the photos list. The avatar loads through the application
	 * context with a placeholder, is cropped by CenterCrop and then AvatarTransformation, and
	 * DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
	 */
	final void updateInfo(int position){
		CommunityPhotoBean bean = photos.get(position);
        imageUrl = bean.getImg_url();
		String headUrl = bean.getHead_url(); 
		String nickName = bean.getNick_name(); 
		String createTime = bean.getCreate_time(); 
		dateText.setText(createTime);
		nameText.setText(nickName);
		Glide.with(context.getApplicationContext())
        .load(headUrl)
        .placeholder(R.drawable.default_gallery)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .centerCrop()
        .dontAnimate().bitmapTransform(new CenterCrop(context),
                new AvatarTransformation(context))
        .into(headerImage);

        // The counter comes from currentIndex, not the argument: with currentIndex 2 and five
        // photos it shows "3/5".
        numberIndicator.setText(currentIndex + 1 + "/" + photos.size());
	}

    final void initMnGestureView(){
        gestureView.setCanSwipeListener(new MNGestureView.SwipeCondition() {
            @Override
            public boolean canSwipe() {
                // Only the adapter's primary page is checked, so swipe-to-close is allowed only
                // while that photo is at scale 1; a zoomed photo keeps its drags for panning.
                PhotoView primaryView = (PhotoView) adapter.getPrimaryView().findViewById(R.id.imageView);
                return primaryView.getScale() == 1;
            }
        });
        gestureView.setOnSwipeListener(new MNGestureView.SwipeListener() {

            @Override
            public void onSwipeMove(float movePercent) {
                // For example, a move value of 150 gives 1 - 0.3 = 0.7. A value of 400 gives 0.2,
                // which is raised to 0.3 so the backdrop never fully vanishes. A negative value
                // would exceed 1 and is capped at 1.
                float alpha = 1 - (movePercent / 500);
                if(alpha < 0.3){
                    alpha = 0.3f;
                }
                if(alpha > 1){
                    alpha = 1f;
                }
                blackBackground.setAlpha(alpha);
            }

            @Override
            public void onSwipeConfirm() {
                close();
            }

            @Override
            public void onSwipeCancel() {
                // A cancelled swipe puts the backdrop back to fully opaque.
                blackBackground.setAlpha(1f);
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }
    
    /**
     * Saves the photo of the page last passed to updateInfo. Glide loads it as a Bitmap
     * asynchronously, so the "downloading" toast shows at once and the rest runs in the callback.
     */
    public void onSaveToSdClick(View v){
    	if (imageUrl != null) {
    		Toast.makeText(this, R.string.down_image_ing, Toast.LENGTH_SHORT).show();
    		Glide.with(context).load(imageUrl).asBitmap()
    		.into(new SimpleTarget<Bitmap>() {
    			@Override
    			public void onResourceReady(Bitmap resource,
    					GlideAnimation<? super Bitmap> animation) {
    				File folder = new File(Environment.getExternalStorageDirectory()
    				+ File.separator + Environment.DIRECTORY_DCIM
    				+ File.separator + "Camera" + File.separator);

    				boolean success = true;
    				// If the folder is missing and mkdirs fails, nothing is written and no toast
    				// is shown.
    				if (!folder.exists()) {
    					success = folder.mkdirs();
    				}
    				String filepath = "";
    				if (success) {
    					try {
    						// A name no file of the folder has yet, so each save keeps its own file.
    						File imageFile = File.createTempFile("JPEG_down", ".jpg", folder);
    						filepath = imageFile.getAbsolutePath();
    						OutputStream fout = new FileOutputStream(imageFile);
    						Bitmap bitmap = resource;
    						// Quality 100 is the highest JPEG quality; the bitmap is re-encoded
    						// rather than copied byte for byte.
    						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
    						fout.close();
    					} catch (Exception e) {
    						e.printStackTrace();
    						// A failed write returns quietly after logging, so the user gets no
    						// success or failure message.
    						return;
    					}
    					// The scan broadcast and the success toast run only after the write succeeded.
    					Intent mediaScanIntent = new Intent(
    							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    					File imageFileF = new File(filepath);
    					Uri contentUri = Uri.fromFile(imageFileF);
    					mediaScanIntent.setData(contentUri);
    					sendBroadcast(mediaScanIntent);
    					Toast.makeText(MainApplication.getInstance(), R.string.down_image_success,
    							Toast.LENGTH_SHORT).show();
	                }
    			}
    		});
    	}else{
    		// Only reached when no page has set imageUrl yet.
    		Toast.makeText(this, R.string.down_image_fail,Toast.LENGTH_SHORT).show();
    	}
    }
}
