/*
 * Supplies a ViewPager with banner pages built from a list of slide beans. Page positions map onto
 * slides by remainder, and each page's click reports the slide and its real index to a listener
 * that may be set at any time.
 */
package adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.chuanglian.net.module.ChuangLianGouMainListSlideBean;

import java.util.List;

/**
 * The slides of an auto-scrolling banner (yun_auto_viewpager_item each). With more than one slide
 * the pages repeat, so the banner can go round in both directions from the middle.
 */
public class BannerAdapter extends PagerAdapter {

    public interface BannerClickListener {
        void onSlideClick(ChuangLianGouMainListSlideBean item, int position);
    }

    /**
     * Times the slide list repeats: 3 slides give 3000 pages.
     */
    private static final int ROUNDS = 1000;
    private final Context context;
    private final List<ChuangLianGouMainListSlideBean> slides;
    private BannerClickListener listener;

    public BannerAdapter(Context context, List<ChuangLianGouMainListSlideBean> slides) {
        this.context = context;
        this.slides = slides;
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A single slide gives exactly one page and an empty list gives none, so a lone slide is
        // never repeated.
        return slides.size() > 1 ? slides.size() * ROUNDS : slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 1501 of three slides is slide 1501 % 3 = 1.
        final int index = position % slides.size();
        final ChuangLianGouMainListSlideBean slide = slides.get(index);
        View view = LayoutInflater.from(context).inflate(R.layout.yun_auto_viewpager_item, container, false);
        ZSImageView image = (ZSImageView) view.findViewById(R.id.banner_image);
        image.setImageURL(slide.getSlide_img(), ZSImageOptions.withPlaceholder(context, R.drawable.default_big));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the page was built still
                // hears taps.
                if (listener != null) {
                    listener.onSlideClick(slide, index);
                }
            }
        });
        // The page is added here and removed in destroyItem; the view itself is the key that
        // isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
