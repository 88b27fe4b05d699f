/*
 * Feeds a ViewPager one CENTER_CROP ImageView per ad, with each picture loaded through the shared
 * image loader. The adapter keeps its own copy of the ads, and setData replaces it. Because
 * getItemPosition answers POSITION_NONE, the pager drops and rebuilds every page after each
 * change. A tap on a page looks up the ad at that page's position at tap time and hands it, with
 * the position, to the listener.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.utils.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall's banner: one picture page per ad; a tap hands the ad to the click listener.
 */
public class BannerAdapter extends PagerAdapter {

    public interface BannerClickListener {
        void onBannerClick(RobotMallIndexInfo.AdsBean item, int position);
    }

    private final Context context;
    /**
     * Filled only by copying elements in setData, so later edits to the caller's list reach the
     * pager only through another setData call.
     */
    private final List<RobotMallIndexInfo.AdsBean> ads = new ArrayList<RobotMallIndexInfo.AdsBean>();
    private BannerClickListener listener;

    public BannerAdapter(Context context, List<RobotMallIndexInfo.AdsBean> ads) {
        this.context = context;
        setData(ads);
    }

    public void setData(List<RobotMallIndexInfo.AdsBean> list) {
        ads.clear();
        // A null list leaves the banner with zero pages.
        if (list != null) {
            ads.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own ImageView, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadHelper.imageLoader.displayImage(ads.get(position).getImg(), imageView, ImageLoadHelper.goodsOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(ads.get(position), position);
                }
            }
        });
        // The pager expects the page to be in the container on return; destroyItem removes the
        // same view.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Without this, the pager would keep old pages after setData.
        return POSITION_NONE;
    }
}
