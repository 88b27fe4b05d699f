/*
 * Backs a ListView of instant-messaging groups, each row showing a logo, the group name and a
 * current/max member count. setGroups replaces the adapter's own list and appendGroups adds to its
 * end, and both notify the view. refreshMemberCount raises one group's count and, once setListView
 * has been called, redraws only that row if it is on screen.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priritor.business.models.BusinessIMGroup;
import com.zaipingshan.R;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class BusinessImGroupAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter. Callers' items are copied in with addAll, so later changes to a
	 * caller's list do not reach it.
	 */
	private List<BusinessIMGroup> groups = new ArrayList<BusinessIMGroup>();
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	final class GroupViewHolder {
		public ImageView logo;
		public TextView name;
		public TextView count;
	}

	public BusinessImGroupAdapter(Context pContext) {
		this.context = pContext;

		this.imageLoader = ImageLoader.getInstance();
		// One placeholder covers loading, failure and empty URLs. Images are cached in memory and
		// on disk and fade in over 300 ms.
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.cloud_pingtai_default_cion)
				.showImageOnFail(R.drawable.cloud_pingtai_default_cion)
				.showImageForEmptyUri(R.drawable.cloud_pingtai_default_cion)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	public BusinessIMGroup getGroup(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A row is inflated and given a holder only when no view is offered for reuse. Otherwise
		// the holder comes back from the view tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.business_im_group_item, null);
			holder = new GroupViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.group_logo_img);
			holder.name = (TextView) convertView.findViewById(R.id.group_name_tv);
			holder.count = (TextView) convertView.findViewById(R.id.group_count_tv);
			convertView.setTag(holder);
			convertView.setBackgroundResource(R.drawable.circle_list_item_selector);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		BusinessIMGroup item = groups.get(position);
		if (item != null) {
			imageLoader.displayImage(item.getAvatar(), holder.logo, options);
			holder.name.setText(item.getName());
			StringBuffer buffer = new StringBuffer();
			// The count reads current over maximum, so 12 members of 200 shows as 12/200.
			buffer.append(item.getCurrentMembers()).append("/")
					.append(item.getMaxGroupMembers());
			holder.count.setText(buffer.toString());
		}
		return convertView;
	}

	public void setGroups(List<BusinessIMGroup> pGroups) {
		groups.clear();
		groups.addAll(pGroups); 
		notifyDataSetChanged();
	}
	
	public void appendGroups(List<BusinessIMGroup> pGroups) {
		groups.addAll(pGroups); 
		notifyDataSetChanged();
	}
	
	private ListView listView;	
	public void setListView(ListView listView) {
		this.listView = listView;
	}


	/**
	 * group_id is compared as a decimal string against each gid. Only the first match is raised by
	 * one, and without a list view only the model changes.
	 */
	public void refreshMemberCount(long group_id) {
		for (BusinessIMGroup group : groups) {
			if (String.valueOf(group_id).equals(group.getGid())) {
				group.setCurrentMembers(group.getCurrentMembers() + 1);
				if (listView != null) {
					// 只刷新可见范围内对应的那一行
					int start = listView.getFirstVisiblePosition();
					int end = listView.getLastVisiblePosition();
					for (int i = start; i <= end; i++) {
						Object tmp = listView.getItemAtPosition(i);
						// Identity comparison finds the visible row bound to this exact group.
						// getChildAt is relative to the first visible row, so position 7 with
						// first visible 5 is child 2. Passing that child as convertView rebinds it
						// in place without notifyDataSetChanged.
						if (group == tmp) {
							View itemView = listView.getChildAt(i - start);
							listView.getAdapter().getView(i, itemView, listView);
							break;
						}
					}
				}
				break;
			}
		}
	}

}
