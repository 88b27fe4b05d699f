/*
 * Supplies the rows of a home list that mixes clickable entries, which have a category, with group
 * rows, which do not. getItemViewType sorts each item by its category, and that type drives layout
 * choice, enablement and binding. Only entries get a title, icon and new badge. setItems and
 * setItemsCyclic copy a list in, and the second also repeats the first item at the end.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.HomePageItem;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;

public final class HomeItemAdapter extends BaseAdapter {
	private ArrayList<HomePageItem> items = new ArrayList<HomePageItem>();

	private Context context;

	private final LayoutInflater inflater;

	public HomeItemAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public final void setItems(ArrayList<HomePageItem> dataIFs) {
		// A null list is ignored and the current items stay; neither setter calls
		// notifyDataSetChanged.
		if (dataIFs != null) {
			items.clear();
			items.addAll(dataIFs);
		}

	}

	public final void setItemsCyclic(ArrayList<HomePageItem> dataIFs) {
		if (dataIFs != null) {
			items.clear();
			items.addAll(dataIFs);
			if (!items.isEmpty()) {
				// Repeats the first item as the last. Example: [A, B, C] becomes [A, B, C, A], so
				// getCount is 4 and position 3 shows A.
				items.add(items.get(0));
			}
		}

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	public final HomePageItem getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// 0: item with a category, 1: group item
		HomePageItem bean = items.get(position);
		if (bean.category() != null && ObjectUtils.isNotEmpty((Object) bean.category())) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public final boolean isEnabled(int position) {
		// Group rows, which are type 1, report as disabled, so the list does not treat them as
		// clickable.
		return getItemViewType(position) == 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final HomePageItem type = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				// Inflate a new view
				convertView = inflater.inflate(R.layout.discover_item, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.newIcon = (ImageView) convertView.findViewById(R.id.tv_new_icon);
			} else {
				// Group rows get an empty ViewHolder whose fields stay null, and the binding below
				// is skipped for type 1.
				convertView = inflater.inflate(R.layout.discover_group_item, parent, false);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (type != null && getItemViewType(position) == 0) {
			String imgUrl = type.getImage();
			// The value local selects the bundled drawable instead of loading an image over HTTP.
			if (imgUrl != null && "local".equals(imgUrl)) {
				holder.icon.setImageResource(R.drawable.richscan);
			} else {
				PhotoUtils.display(PhotoUtils.UriType.HTTP, type.getImage(), holder.icon);			}
			holder.title.setText(type.title());
			if (type.isHasNew()) {
				holder.newIcon.setVisibility(View.VISIBLE);
			} else {
				holder.newIcon.setVisibility(View.GONE);
			}

		}
		return convertView;

	}

	static final class ViewHolder {
		ImageView icon;
		ImageView newIcon;
		TextView title;
	}
}
