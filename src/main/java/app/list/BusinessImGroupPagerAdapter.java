/*
 * Pages a carousel of group cards, two per page, with an optional page inviting the user to see
 * more groups. setGroups pairs the input into GroupRow objects and takes the total from the first
 * group. When that total exceeds ten, it appends an empty row. instantiateItem maps each pager
 * position onto a row and either binds its two cards or builds the "more" page. Taps reach the
 * GroupClickListener with the tapped group, or with null from the "more" page.
 */
package app.list;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AmountFormatter;
import app.util.AppUtils;

import com.priritor.business.models.BusinessIMGroup;
import com.zaipingshan.R;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class BusinessImGroupPagerAdapter extends PagerAdapter {

	public interface GroupClickListener {
		void onGroupClick(BusinessIMGroup pGroup);
	}

	/**
	 * Holds the two groups shown on one page. The second slot stays null when the input count is
	 * odd.
	 */
	public final class GroupRow {
		public BusinessIMGroup[] groups = new BusinessIMGroup[2];
	}

	final class GroupItemViewHolder {
		public View root;
		public ImageView logo;
		public TextView name;
		public TextView count;
		public TextView joinButton;
	}

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private List<GroupRow> groupRows = new ArrayList<GroupRow>();
	private int totalCount;

	private GroupClickListener clickListener;

	public BusinessImGroupPagerAdapter(Context pContext) {
		context = pContext;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.cloud_pingtai_default_cion)
				.showImageOnFail(R.drawable.cloud_pingtai_default_cion)
				.showImageForEmptyUri(R.drawable.cloud_pingtai_default_cion).displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public int getGroupCount() {
		return groupRows.size();
	}

	@Override
	public int getCount() {
		// A single row gives one page. Otherwise the count is multiplied so swiping can continue:
		// 6 rows give 600 pages, and zero rows give zero.
		if (groupRows.size() == 1) {
			return groupRows.size();
		}
		// 多页时放大页数以便循环滑动
		return groupRows.size() * 100;
	}

	@Override
	public boolean isViewFromObject(View pView, Object pObject) {
		return pView == pObject;
	}

	@Override
	public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
		pContainer.removeView((View) pObject);
	}

	@Override
	public Object instantiateItem(ViewGroup pContainer, int pPosition) {
		// Positions wrap onto rows by remainder, so position 13 with 6 rows maps to row 1.
		int index = pPosition % groupRows.size();
		View view = null;
		// 第6页为“查看更多群聊”入口
		if (index == 5) {
			view = View.inflate(context, R.layout.business_im_group_viewpager_empty_item, null);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_more_im);

			String t = "更多";
			t += " <b><tt><font color='#3F51B5'>" + AmountFormatter.format2(totalCount + "") + "</font></tt></b>";
			t += " 个群聊，点击这里查看";
			tvTitle.setText(Html.fromHtml(t));

			view.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (clickListener != null) {
						// null tells the listener that the "more" page was tapped rather than a
						// group.
						clickListener.onGroupClick(null);
					}
				}
			});

		} else {
			view = View.inflate(context, R.layout.business_im_group_viewpager_item, null);
			final View item1 = view.findViewById(R.id.item1);
			final View item2 = view.findViewById(R.id.item2);

			GroupItemViewHolder item1Holder = new GroupItemViewHolder();
			GroupItemViewHolder item2Holder = new GroupItemViewHolder();
			initViews(item1Holder, item1);
			initViews(item2Holder, item2);

			item1.setBackgroundResource(R.drawable.circle_list_item_selector);
			item2.setBackgroundResource(R.drawable.circle_list_item_selector);

			bindGroupItem(item1Holder, index, 0);
			bindGroupItem(item2Holder, index, 1);
		}
		pContainer.setBackgroundResource(com.tuita.sdk.R.color.white);
		pContainer.addView(view);
		return view;
	}

	private static void initViews(GroupItemViewHolder pHolder, View pFooter) {
		pHolder.root = pFooter;
		pHolder.logo = (ImageView) pFooter.findViewById(R.id.group_logo_img);
		pHolder.name = (TextView) pFooter.findViewById(R.id.group_name_tv);
		pHolder.count = (TextView) pFooter.findViewById(R.id.group_count_tv);
		pHolder.joinButton = (TextView) pFooter.findViewById(R.id.btn_join);
	}

	private void bindGroupItem(GroupItemViewHolder pHolder, int pRow, int pIndex) {
		// pIndex picks slot 0 or 1 of the row. An empty slot hides its card with GONE so it takes
		// no space.
		final BusinessIMGroup item = groupRows.get(pRow).groups[pIndex];
		if (item != null) {
			pHolder.root.setVisibility(View.VISIBLE);
			pHolder.root.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onGroupClick(item);
					}
				}
			});

			imageLoader.displayImage(item.getAvatar(), pHolder.logo, options);
			pHolder.name.setText(item.getName());

			StringBuffer buffer = new StringBuffer();
			buffer.append(item.getCurrentMembers()).append("/").append(item.getMaxGroupMembers());
			pHolder.count.setText(buffer.toString());
			// The join button is red when AppUtils.isMainApp() is true and blue otherwise.
			pHolder.joinButton.setBackgroundResource(AppUtils.isMainApp() ? R.drawable.business_shape_im_red_bg
					: R.drawable.business_shape_im_blue_bg);
		} else {
			pHolder.root.setVisibility(View.GONE);
		}
	}

	public void setGroups(List<BusinessIMGroup> pGroups) {
		groupRows.clear();
		// Only even indices start a row, taking the next item as partner when one exists. Five
		// groups become [0,1], [2,3], [4,null].
		for (int i = 0; i < pGroups.size(); i++) {
			BusinessIMGroup item = pGroups.get(i);
			if (i % 2 == 0) {
				GroupRow part = new GroupRow();
				part.groups[0] = item;
				if (i + 1 < pGroups.size()) {
					BusinessIMGroup item2 = pGroups.get(i + 1);
					part.groups[1] = item2;
				}
				groupRows.add(part);
			}
		}
		// The total comes from the first group's getTotal_count, not from the list size. Above
		// ten, an empty row is added as the slot the "more" page is drawn into.
		totalCount = pGroups.get(0).getTotal_count();
		if (totalCount > 10) { // 当群聊数量大于10 显示
			GroupRow part = new GroupRow();
			groupRows.add(part);
		}

		notifyDataSetChanged();
	}

	public void setClickListener(GroupClickListener pListener) {
		clickListener = pListener;
	}
}
