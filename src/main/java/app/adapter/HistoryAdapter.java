/*
 * Lists search keywords from a caller-owned list that may be null, shown as empty. Each row's text
 * and delete button are found by id in the given layout, and a delete tap reports the row's
 * position for the caller to remove.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaipingshan.R;

import java.util.List;

/**
 * Search history: one keyword a row (search_item_text), each with a delete button
 * (search_item_delete) that tells the listener which row to remove.
 */
public final class HistoryAdapter extends BaseAdapter {

	public interface HistoryDeleteListener {
		void onItemDelete(int position);
	}

	private Context context;
	private List<String> items;
	private int itemLayout;
	private HistoryDeleteListener deleteListener;

	public HistoryAdapter(Context context, List<String> items, int itemLayout) {
		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
	}

	public final void setDeleteListener(HistoryDeleteListener listener) {
		this.deleteListener = listener;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift after a row is removed.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_item_text)).setText(items.get(position));
		// The click handler is set anew on each bind, so a recycled row reports its current
		// position and not the one it was first built for.
		convertView.findViewById(R.id.search_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.onItemDelete(position);
				}
			}
		});
		return convertView;
	}
}
