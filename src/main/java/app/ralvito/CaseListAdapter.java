/*
 * Shows a list of case beans in a RecyclerView. onCreateViewHolder inflates a row, fixes the
 * thumbnail to a 2.5 aspect and sets the adapter itself as the row's click listener.
 * onBindViewHolder fills the image, type, title and formatted price, and stores the row position
 * in the row's tag. onClick reads that tag back, looks the bean up in the current list and passes
 * it to the CaseClickListener.
 */
package app.ralvito;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.zaipingshan.R;
import com.veldania.priritor.ralvito.module.RalviToCaseListBean;
import com.veldania.priritor.utils.ObjectUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 案例数据适配器
 * 
 */
public final class CaseListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private ArrayList<RalviToCaseListBean> items;
	/** item 点击监听 */
	private CaseClickListener listener;

	public CaseListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<RalviToCaseListBean>();
	}

	/**
	 * Replaces the list reference; the caller's list is used directly, not copied.
	 */
	public void setItems(ArrayList<RalviToCaseListBean> data) {
		items = data;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.ralvito_item_case, parent, false);
		CaseViewHolder viewHolder = new CaseViewHolder(view);
		// The aspect is set once per created holder, so it holds for every later bind of that row.
		viewHolder.thumbnail.setAspectRatio(2.5f);

		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final CaseViewHolder viewHolder = (CaseViewHolder) holder;
		final RalviToCaseListBean case_list_item = items.get(position);
		viewHolder.thumbnail.setImageURL(case_list_item.getPhoto(), ZSImageOptions.withPlaceholder(context, R.drawable.default_small, 10.0f));
		viewHolder.typeView.setText(case_list_item.getType_name());
		viewHolder.titleView.setText(case_list_item.getTitle());
		float money = case_list_item.getMoney();
		// DecimalFormat ".00" always prints two decimals and no leading zero, so 12.5 shows as
		// 12.50 and 0.5 as .50. The amount is wrapped in font markup that Html.fromHtml parses.
		String price = "<font color='#eb141f'>￥ " + new DecimalFormat(".00").format(money) + "</font>";
		viewHolder.priceView.setText(Html.fromHtml(price));
		// The tag holds the bind-time index that onClick uses to find the bean.
		viewHolder.itemView.setTag(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * item 点击监听
	 */
	public interface CaseClickListener {
		public void onCaseClick(View view, RalviToCaseListBean bean);
	}

	public void setClickListener(CaseClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// A missing listener or an empty tag ends the click here.
		if (listener == null || ObjectUtils.isEmpty(v.getTag())) {
			return;
		}
		int position = (Integer) v.getTag();
		// Ignores a tag at or beyond the current list size, for example after setItems has shrunk
		// the list.
		if (position < items.size()) {
			RalviToCaseListBean bean = items.get(position);
			if (items != null) {
				listener.onCaseClick(v, bean);
			}
		}
	}

	/**
	 * Holds the four row views, looked up once per row; tv_title feeds typeView and tv_content
	 * feeds titleView.
	 */
	final class CaseViewHolder extends RecyclerView.ViewHolder {

		private ZSImageView thumbnail;
		private TextView typeView;
		private TextView titleView;
		private TextView priceView;

		public CaseViewHolder(View view) {
			super(view);

			thumbnail = (ZSImageView) view.findViewById(R.id.iv_item);
			typeView = (TextView) view.findViewById(R.id.tv_title);
			titleView = (TextView) view.findViewById(R.id.tv_content);
			priceView = (TextView) view.findViewById(R.id.tv_price);
		}
	}
}
