/*
 * Supplies the pages of a banner ViewPager, each a picture with a title, and reports a tap to a
 * registered listener with the banner and its list index. With two or more banners, getCount
 * reports a hundred times the list size. instantiateItem maps each page position back onto the
 * list by remainder, so the pager keeps cycling through the same banners.
 */
package app.community.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.zaipingshan.R;
import com.veldania.priritor.i1898.net.module.I1898BannerBean;

import java.util.List;

/**
 * Banner图轮播Adapter
 */
public final class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<I1898BannerBean> banners;

    private OnBannerClickListener listener;

    private double ratio = 2.5;

    public BannerPagerAdapter(Context context, List banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public final int getCount() {
        // A null list, or one with at most one banner, yields a single page. With 3 banners the
        // pager sees 300 pages.
        if (banners == null || (banners != null && banners.size() <= 1)) {
            return 1;
        }
        return banners.size() * 100;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // An empty or null list returns null and adds nothing to the container.
        if (!(banners != null && banners.size() > 0)) {
            return view;
        }
        final I1898BannerBean banner;
        view = LayoutInflater.from(context).inflate(R.layout.i1898_card_auto_vp_item, null);
        ZSImageView ivImage = (ZSImageView) view.findViewById(R.id.banner_image);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Maps a page onto the list: with 3 banners, page 7 gives 7 % 3 = 1. A negative remainder
        // is shifted up by the list size to stay in range.
        int pos = position % banners.size();
        if (pos < 0) {
            pos = pos + banners.size();
        }
        final int currentPosition = pos;
        banner = banners.get(currentPosition);
        // A null entry returns the inflated view without adding it to the container.
        if (banner == null) {
            return view;
        }
        String url = banner.getPicurl();
        ivImage.setImageURL(url, ZSImageOptions.withPlaceholder(context, R.drawable.default_gray, 10), null);
        tvTitle.setText(banner.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Looks the banner up again at tap time, using the index captured when the page
                // was built.
                I1898BannerBean bean = banners.get(currentPosition);
                if (listener != null) {
                    listener.onBannerClick(bean, currentPosition);
                }
            }
        });
        container.addView(view, 0, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires each page's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * 监听banner的点击事件
     */
    public interface OnBannerClickListener {
        void onBannerClick(I1898BannerBean bannerBean, int position);
    }

    public final void setOnBannerClickListener(OnBannerClickListener clickItemListener) {
        this.listener = clickItemListener;
    }
}
