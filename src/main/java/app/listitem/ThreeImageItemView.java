/*
 * Lays out three equal thumbnails in a row and fills them from a DefaultItemBean. Sizes are
 * computed once in the constructor from the screen width and applied to the image views in
 * createView. bindData then loads up to three URLs, passing an empty string for any slot past the
 * end of the list. Row clicks do nothing here, because onClick is overridden with an empty body.
 */
package app.listitem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.ZSImageView;
import com.zaipingshan.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListAdapter;
import com.veldania.priritor.adapter.baselistadapter.BaseListItem;
import com.veldania.priritor.adapter.baselistadapter.ListItemUtils;
import com.veldania.priritor.module.listmodule.DefaultItemBean;
import com.veldania.priritor.utils.DensityUtils;
import com.veldania.priritor.utils.IntentUtils;
import com.veldania.priritor.view.HotConfigView;

/**
 * 3张图片
 */
public final class ThreeImageItemView extends BaseListItem {
	private ZSImageView image1;
	private ZSImageView image2;
	private ZSImageView image3;

	private HotConfigView hotConfigView;

	private int horizontalMargin;// 两图间的横向间隙
	private int verticalGap;// 纵向间隙
	private int screenWidth;
	private int itemWidth;
	private int itemHeight; // 使宽高比为3:2

	public ThreeImageItemView(Context context, int itemType, int bottomType, BaseListAdapter adapter) {
		super(context, itemType, bottomType, adapter);
		horizontalMargin = DensityUtils.dip2px(context, 6f);
		verticalGap = DensityUtils.dip2px(context, 5f);
		screenWidth = IntentUtils.getScreenWidth(context);
		// The screen width minus 40dp, split three ways; for example, 1080px wide at density 3
		// gives (1080 - 120) / 3 = 320px.
		itemWidth = (screenWidth - DensityUtils.dip2px(context, 20f * 2)) / 3;
		// The height is two thirds of the width, so 320px wide gives 213px with integer division.
		itemHeight = itemWidth * 2 / 3;
	}

	@Override
	public View createView() {
		view = View.inflate(context, R.layout.listitem_threeimage, null);
		image1 = (ZSImageView) view.findViewById(R.id.iv1);
		image2 = (ZSImageView) view.findViewById(R.id.iv2);
		image3 = (ZSImageView) view.findViewById(R.id.iv3);
		hotConfigView = (HotConfigView) view.findViewById(R.id.hotconfigView);

		 setSize(image1, itemWidth, itemHeight);
		 // Only the middle image gets left and right margins, which space it from both neighbours.
		 setMarginAndSize(image2, horizontalMargin, itemWidth, itemHeight);
		 setSize(image3, itemWidth, itemHeight);
		return super.createView();
	}

	@Override
	public void bindData(int position) {
		super.bindData(position);
		DefaultItemBean bean = (DefaultItemBean) adapter.getItem(position);
		hotConfigView.setTitle(bean.getTitleIcon());
		titleView.setText(ListItemUtils.buildTitleText(context, bean.getTitleIcon(), getTitleExtra(bean)));
		// Each slot checks the list size first, so a bean with fewer than three URLs sends an
		// empty string for the missing slots along with the small placeholder.
		loadImage(image1, bean.getImage().size() > 0 ? bean.getImage().get(0) : "", R.drawable.default_small, null);
		loadImage(image2, bean.getImage().size() > 1 ? bean.getImage().get(1) : "", R.drawable.default_small, null);
		loadImage(image3, bean.getImage().size() > 2 ? bean.getImage().get(2) : "", R.drawable.default_small, null);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 设置view大小
	 */
	private static void setSize(View v, int width, int height) {
		// The cast to LinearLayout.LayoutParams requires the view to sit directly inside a
		// LinearLayout in the inflated layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = width;
		params.height = height;
		v.setLayoutParams(params);
	}

	/**
	 * 设置图片的margin和宽高
	 */
	private static void setMarginAndSize(View v, int margin, int width, int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = width;
		params.height = height;
		// Equal margins on the left and right; top and bottom stay zero.
		params.setMargins(margin, 0, margin, 0);
		v.setLayoutParams(params);
	}
}
