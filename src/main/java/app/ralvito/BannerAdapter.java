/*
 * Feeds a banner ViewPager from a list of image beans. getCount reports a hundred times the list
 * size, so page positions run far past the end of the list. instantiateItem maps each position
 * back onto the list with a modulo, inflates a page, sizes it from the screen width and a fixed
 * ratio, loads the image and wires taps to the item listener. destroyItem and isViewFromObject
 * treat the inflated page itself as the page key.
 */
package app.ralvito;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.zaipingshan.R;
import com.veldania.priritor.ralvito.module.RalviToImgesBean;
import com.veldania.priritor.net.NetConfig;

import java.util.List;

/**
 * 轮播图适配器
 * 
 */
public final class BannerAdapter extends PagerAdapter {

	private Context context;
	private List<RalviToImgesBean> items;
	/* 条目点击监听 */
	private OnItemClickListener listener;
	private double ratio; // 宽高比
	private int width; // banner条目的宽度
	private int height; // banner条目的高度
	/**
	 * Width-to-height ratio: at 2.2, a 1080px wide screen gets a banner height of (int)(1080 /
	 * 2.2) = 490.
	 */
	private double defaultRatio = 2.2f; // 默认宽高比

	public BannerAdapter(Context ctx, List t) {
		this.context = ctx;
		items = t;
	}

	/**
	 * A null list keeps the current items, but the pager is still notified.
	 */
	public void setItems(List tlist) {
		if (tlist != null) {
			items = tlist;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (items != null && items.size() > 0) {
			// For example, 3 items give 300 pages; a null or empty list gives a count of 1, and
			// instantiateItem then returns null for that page.
			return items.size() * 100;
		}
		return 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = null;
		if (items != null && items.size() > 0) {
			layout = LayoutInflater.from(context).inflate(R.layout.yun_auto_viewpager_item, null);
			final ZSImageView ivImage = (ZSImageView) layout.findViewById(R.id.banner_image);
			// Folds the page position into the list, so position 7 with 3 items is index 1; a
			// negative remainder gets the size added back.
			int index = position % items.size();
			if (index < 0) {
				index = index + items.size();
			}
			final int pos = index;
			final RalviToImgesBean bean = items.get(pos);
			if (bean != null) {

				// defaultRatio is never reassigned here, so every page built resizes both the
				// image and the container.
				if (defaultRatio > 0) {
					ratio = defaultRatio;
					width = NetConfig.getScreenWidth();
					height = (int) (width / defaultRatio);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
					ivImage.setLayoutParams(params);
					container.setLayoutParams(params);
				}
				String url = bean.getImage_url();
				ivImage.setImageURL(url, ZSImageOptions.withPlaceholder(context, R.drawable.default_big), null);
				ivImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(bean);
						}
					}

				});

				/* 将该view添加到ViewPager中 */
				container.addView(layout, 0, new ViewGroup.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT, 
						ViewPager.LayoutParams.FILL_PARENT));
			}
		}
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the object from instantiateItem to be a RelativeLayout, so the page
		// layout's root must be one.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * @description:点击每个item的事件
	 */
	public void setOnItemClickListener(OnItemClickListener clickItemListener) {
		this.listener = clickItemListener;
	}

	public interface OnItemClickListener {
		void onItemClick(RalviToImgesBean bean);
	}
}
