/*
 * Backs a ListView of reward recommendations from a list of beans. getView reuses a recycled row
 * when it gets one, keeping the row's view lookups in a holder stored in its tag. It fills in the
 * type, an icon chosen by user type, the title, the grab count, the reward time and the formatted
 * amount. setItems replaces the list, appendItems adds to it, and setEmptyAllowed can force
 * isEmpty to return false.
 */
package app.ralvito;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.ralvito.module.RalviToRecommendListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬赏推荐数据适配器
 * 
 */
public final class RecommendAdapter<T> extends BaseAdapter {

	private final Context context;
	private boolean allowEmpty;

	/**
	 * Starts as an empty ArrayList; after setItems it is whatever list the caller passed, and
	 * appendItems adds to that list.
	 */
	List<RalviToRecommendListBean> items = new ArrayList<RalviToRecommendListBean>();

	public RecommendAdapter(Context context) {
		this.context = context;
	}

	/**
	 * If empty items are allowed for this adapter. This makes
	 * {@link #isEmpty()} return false all the time.
	 */
	public void setEmptyAllowed(boolean allowEmptyParam) {
		this.allowEmpty = allowEmptyParam;
	}

	public void setItems(List<RalviToRecommendListBean> tlist) {
		// The caller's list is kept as is, so a later appendItems also changes the caller's list.
		items = tlist;
		notifyDataSetChanged();
	}

	public void appendItems(List<RalviToRecommendListBean> tlist) {
		// Passing a null list makes addAll throw NullPointerException.
		items.addAll(tlist);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<RalviToRecommendListBean> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View recyclingView, ViewGroup parent) {
		RecommendViewHolder viewHolder = null;
		View view = recyclingView;
		// Only a new row is inflated and given a holder; a recycled row gets its holder back from
		// the tag.
		if (view == null) {
			view = LinearLayout.inflate(context, R.layout.ralvito_recommend_item, null);
			viewHolder = new RecommendViewHolder(view);
			view.setTag(viewHolder);
		} else { // recycle view if it is not null.
			viewHolder = (RecommendViewHolder) view.getTag();
		}

		RalviToRecommendListBean recommend_list_item = items.get(position);
		// A null bean leaves the row showing whatever an earlier bind set.
		if (recommend_list_item != null) {
			viewHolder.titleView.setText(recommend_list_item.getType_name());
			// The first drawable is chosen only when usertype equals the literal exactly; any
			// other value, including null, gets the second.
			viewHolder.tagIcon.setImageResource(("企业".equals(recommend_list_item.getUsertype())) ? R.drawable.ralvito_recommend_item_tag_company_icon
					: R.drawable.ralvito_recommend_item_tag_person_icon);
			viewHolder.nameView.setText(recommend_list_item.getTitle());
			viewHolder.memberView.setText("已有" + recommend_list_item.getGrab_num() + "人抢单");
			viewHolder.timeView.setText("悬赏时间：" + recommend_list_item.getReward_time());
			float money = recommend_list_item.getMoney();
			// Uses the same ".00" format as the case list, so 8 prints as 8.00 and 0.25 as .25.
			String reward = "悬赏金额：<font color='#eb141f'>" + new DecimalFormat(".00").format(money) + "</font>";
			viewHolder.moneyView.setText(Html.fromHtml(reward));
		}
		return view;
	}

	/**
	 * Returns false when empty items are allowed, otherwise whether the
	 * adapter has no items.
	 */
	@Override
	public boolean isEmpty() {
		// With allowEmpty false, this defers to BaseAdapter, which reports empty when getCount is
		// 0.
		return allowEmpty ? false : super.isEmpty();
	}

	/**
	 * Caches the six row views so getView skips findViewById on recycled rows.
	 */
	final class RecommendViewHolder {

		TextView titleView;
		ImageView tagIcon;
		TextView nameView;
		TextView memberView;
		TextView timeView;
		TextView moneyView;

		public RecommendViewHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.tv_title);
			tagIcon = (ImageView) view.findViewById(R.id.iv_title_tag);
			nameView = (TextView) view.findViewById(R.id.tv_name);
			memberView = (TextView) view.findViewById(R.id.tv_member);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			moneyView = (TextView) view.findViewById(R.id.tv_money);
		}
	}
}
