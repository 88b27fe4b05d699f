package app.ralvito;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.ralvito.module.RalviToHotSearchBean;
import com.veldania.priritor.ralvito.module.RalviToSearchBean;

import java.util.List;

/**
 * The search page's items in the layout the caller gives: hot keywords (their keyword) or search
 * results (their name), each in the layout's search_item_text.
 */
public final class SearchResultAdapter extends BaseAdapter {

	private Context context;
	private List<?> items;
	private int itemLayout;

	public SearchResultAdapter(Context context, List<?> items, int itemLayout) {
		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
	}

	/** The index in the list of the item that the cell at this position shows. */
	public final int getAdapterPosition(int position) {
		return position;
	}

	@Override
	public final int getCount() {
		// A null list shows as empty and does not throw.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(getAdapterPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; the layout must contain search_item_text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		Object item = getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.search_item_text);
		// An item of any other type leaves the text untouched.
		if (item instanceof RalviToHotSearchBean) {
			text.setText(((RalviToHotSearchBean) item).getKeyword());
		} else if (item instanceof RalviToSearchBean) {
			text.setText(((RalviToSearchBean) item).getName());
		}
		return convertView;
	}
}
