/*
 * Feeds a full-screen photo pager. Each page inflates a layout holding a zoomable PhotoView and a
 * loading indicator, and Glide loads the matching CommunityPhotoBean's image URL into it.
 * setPhotos must be called before the pager first asks for its count, since getCount reads the
 * list directly. Glide's callbacks show the indicator when a load starts and hide it when the
 * image arrives or fails. setPrimaryItem records the page the pager treats as current, and
 * getPrimaryView hands it back.
 */
package app.community.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zaipingshan.R;
import com.veldania.priritor.i1898.net.module.CommunityPhotoBean;
import com.veldania.priritor.ui.LoadingHelper;
import com.veldania.priritor.ui.gallery.touchview.PhotoView;

import java.util.ArrayList;


/**
 * Description：看大图ViewPage Adapter
 */
public final class PhotoPagerAdapter extends PagerAdapter {

    private final Activity activity;

    private LayoutInflater inflater;

    private ArrayList<CommunityPhotoBean> photoUrls;

    /**
     * The page view from the last setPrimaryItem call; null until the pager has set one.
     */
    private View currentView;

    public PhotoPagerAdapter(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(activity);
    }

    public final View getPrimaryView() {
        return currentView;
    }

    @Override
    public final int getCount() {
        // Throws if setPhotos has not been called yet.
        return photoUrls.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {

        final View view = inflater.inflate(R.layout.i1898_big_image_vp_item, container, false);

        final LoadingHelper pbHelp = new LoadingHelper(activity, view.findViewById(R.id.ll_data_loading));
        pbHelp.setProgressDrawable(R.drawable.subscribe_rotate_white);
        // Starts hidden and is shown only once Glide reports that the load has started.
        pbHelp.hideLoading();

        final PhotoView imageView = (PhotoView) view.findViewById(R.id.imageView);

        RelativeLayout rl_browser_root = (RelativeLayout) view.findViewById(R.id.rl_browser_root);
        String url = photoUrls.get(position).getImg_url();

        rl_browser_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

            }
        });

        // Loading through the application context ties the request to the application lifecycle
        // rather than the activity's. Every source is cached on disk, the placeholder appears
        // without animation, and the image is center-cropped.
        Glide.with(activity.getApplicationContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_gallery)
                .dontAnimate()
                .centerCrop()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public final void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        pbHelp.showLoading();
                    }

                    @Override
                    public final void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        pbHelp.hideLoading();
                    }

                    @Override
                    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        pbHelp.hideLoading();
                    }
                });

        // The page is added here because destroyItem removes this same object and isViewFromObject
        // matches it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void setPhotos(ArrayList<CommunityPhotoBean> imageUrlList) {
        // Stores only the caller's list reference and does not call notifyDataSetChanged.
        this.photoUrls = imageUrlList;
    }

}
