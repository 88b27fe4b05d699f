/*
 * Lists organisations in a ListView with a logo, a name and member text, recycling rows through a
 * holder kept in the view tag. Each row's background is picked by its position: first, last or
 * middle. A separate background is used when only one organisation is listed.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.BusinessMineInfoBean;
import com.zaipingshan.R;
import com.veldania.priritor.utils.ImageLoadHelper;

import java.util.ArrayList;

/**
 * 组织列表适配器
 * 
 */
public final class OrgListAdapter extends BaseAdapter {

	private ArrayList<BusinessMineInfoBean.Org> orgs = new ArrayList<BusinessMineInfoBean.Org>();
	private Context context;

	final class CommunityViewHolder {
		ImageView logo;
		TextView  name;
		TextView  company;
	}

	public OrgListAdapter(Context pContext) {
		super();
		this.context = pContext;
	}

	/**
	 * Delegates to the one-argument constructor, then holds the given list by reference in place
	 * of the empty default.
	 */
	public OrgListAdapter(Context pContext, ArrayList<BusinessMineInfoBean.Org> pOrgs) {
		this(pContext);
		orgs = pOrgs;
	}

	public final void setOrgs(ArrayList<BusinessMineInfoBean.Org> pOrgs) {
		orgs = pOrgs;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return orgs.size();
	}

	@Override
	public final Object getItem(int position) {
		return orgs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommunityViewHolder holder = null;
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.business_community_item, null);
			holder = new CommunityViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.mine_head_img);
			holder.name = (TextView) convertView.findViewById(R.id.business_username);
			holder.company = (TextView) convertView.findViewById(R.id.business_usercompany);			
			convertView.setTag(holder);
		} else {
			holder = (CommunityViewHolder) convertView.getTag();
		}
		// 设置logo
		ImageLoadHelper.imageLoader.displayImage(orgs.get(position).getOrg_logo(), holder.logo, ImageLoadHelper.displayOptions);
		holder.name.setText(orgs.get(position).getOrgName());
		holder.company.setText(orgs.get(position).getMember());
		// With several rows, the first gets the top background, the last the bottom one, and the
		// rest the middle one. Three organisations give top, middle, bottom, and two give top,
		// bottom. A single row uses ydy_sign_in_adapter_bg instead.
		if (orgs.size() > 1) {
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.rect_corner_top_default_f0f0f2);
			} else if (position == orgs.size() - 1) {
				convertView.setBackgroundResource(R.drawable.rect_corner_bottom_default_f0f0f2);
			} else {
				convertView.setBackgroundResource(R.drawable.rect_corner_middle_default_f0f0f2);
			}
		} else {
			convertView.setBackgroundResource(R.drawable.ydy_sign_in_adapter_bg);
		}
		return convertView;
	}
}
