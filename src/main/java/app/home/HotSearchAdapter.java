/*
 * Fills each item view in a caller-chosen layout with one of three item kinds: ranked
 * HotSearchInfo entries get a numbered badge, SuberedItemInfo entries a visible description, and
 * plain strings a transparent background. A null list counts as empty in getCount and getItem. For
 * ranked entries, getView reorders cells through mapPosition when there are six or more items.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

public final class HotSearchAdapter extends BaseAdapter {

	private Context context;
	private List<?> items;

	private int itemLayout;

	public HotSearchAdapter(Context context, List<?> items, int itemLayout) {
		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
	}

	@Override
	public final int getCount() {
		int size = 0;
		if (this.items != null) {
			size = this.items.size();
		}
		return size;
	}

	@Override
	public final Object getItem(int position) {
		Object item = null;
		if (this.items != null) {
			item = this.items.get(position);
		}
		return item;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New views are inflated without a parent; recycled views are filled again below.
			convertView = LayoutInflater.from(this.context).inflate(
					this.itemLayout, null);
		}
		// The unmapped cell position decides which kind of item this is; a ranked entry is then
		// read again at the mapped index.
		Object item = this.items.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.search_item_text);
		if (item instanceof HotSearchInfo) {
			TextView num = (TextView) convertView.findViewById(R.id.search_grid_num);
			// For ranked lists of at least six items the cell position is replaced by the mapped one,
			// so both the badge and the item shown use the mapped index. For example, cell 1 shows
			// items.get(3) with the number "4". Cells from 6 upward all map to 0. Shorter lists keep
			// the cell position.
			if (this.items.size() >= 6) {
				position = mapPosition(position);
			}
			// Ranks one to three each get their own badge drawable, and every later rank shares
			// the fourth.
			switch (position) {
			case 0:
				num.setBackgroundResource(R.drawable.item_grid_1);
				break;
			case 1:
				num.setBackgroundResource(R.drawable.item_grid_2);
				break;
			case 2:
				num.setBackgroundResource(R.drawable.item_grid_3);
				break;
			default:
				num.setBackgroundResource(R.drawable.item_grid_4);
				break;
			}
			HotSearchInfo info = (HotSearchInfo) items.get(position);
			// The shown number is one-based and comes from the mapped index when mapping applied.
			num.setText("" + (position + 1));
			tv.setText(info.getTitle());
		} else if (item instanceof SuberedItemInfo) {
			SuberedItemInfo info = (SuberedItemInfo) item;
			tv.setText(info.getTitle());

			TextView desc = (TextView) convertView.findViewById(R.id.search_item_desc);
			desc.setVisibility(View.VISIBLE);
			desc.setText(info.getDesc());
		} else if (item instanceof String) {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			tv.setText(item.toString());
		}

		return convertView;
	}

	/**
	 * Maps cells 0 to 5 onto ranks 0, 3, 1, 4, 2, 5, so consecutive pairs of cells show ranks 1
	 * and 4, 2 and 5, 3 and 6; any other input gives 0.
	 */
	public static int mapPosition(int position) {
		int result = 0;
		switch (position) {
		case 0:
			result = 0;
			break;
		case 1:
			result = 3;
			break;
		case 2:
			result = 1;
			break;
		case 3:
			result = 4;
			break;
		case 4:
			result = 2;
			break;
		case 5:
			result = 5;
			break;
		default:
			break;
		}
		return result;
	}

}
