/*
 * Pages a list of BusinessCarouseImageBean into a ViewPager, inflating one
 * business_card_auto_vp_item per page with its image and title, and sends taps to a
 * BannerClickListener. With two or more banners the count is size × 100, and each page maps back
 * to a banner by position modulo size. setData swaps the list in. Because getItemPosition answers
 * POSITION_NONE, every page is then rebuilt.
 */
package com.priritor.business.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.business.models.BusinessCarouseImageBean;
import com.zaipingshan.R;

import java.util.List;

/**
 * The banner pages of the community guide: a long strip that repeats the banners, so the pager
 * can scroll both ways from its middle.
 */
public final class BannerAdapter extends PagerAdapter {

    public interface BannerClickListener {
        void onBannerClick(BusinessCarouseImageBean data, int position);
    }

    private final Context context;
    private List<BusinessCarouseImageBean> banners;
    private BannerClickListener listener;

    public BannerAdapter(Context context, List<BusinessCarouseImageBean> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setData(List<BusinessCarouseImageBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (banners == null || banners.size() <= 1) {
            return banners == null ? 0 : banners.size();
        }
        // Example: 3 banners give 300 pages, and position 151 shows banner 151 % 3 = 2. Zero or
        // one banner gives a count equal to the size, so there is no repetition.
        return banners.size() * 100;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getCount is 0 for a null or empty list, so the pager asks for no page and the modulo
        // never divides by zero.
        final int index = position % banners.size();
        final BusinessCarouseImageBean banner = banners.get(index);
        View view = LayoutInflater.from(context).inflate(R.layout.business_card_auto_vp_item, container, false);
        ZSImageView image = (ZSImageView) view.findViewById(R.id.banner_image);
        image.setImageURL(banner.getPicurl(), ZSImageOptions.withPlaceholder(context, R.drawable.default_gray, 10));
        ((TextView) view.findViewById(R.id.tv_title)).setText(banner.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the index into the banner list, not the pager position.
                    listener.onBannerClick(banner, index);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes notifyDataSetChanged destroy and recreate every page instead of keeping the old
        // views.
        return POSITION_NONE;
    }
}
