/*
 * Shows each organisation's title as one text row in a ListView, recycling row views through a
 * holder kept in the view tag.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.BusinessMineInfoBean;
import com.zaipingshan.R;

import java.util.ArrayList;

/**
 * 公司列表适配器
 * 
 */
public final class BusinessOrgAdapter extends BaseAdapter {

	private ArrayList<BusinessMineInfoBean.Org> orgs = new ArrayList<BusinessMineInfoBean.Org>();
	private Context context;

	final class OrgViewHolder {
		TextView name;
	}

	public BusinessOrgAdapter(Context pContext, ArrayList<BusinessMineInfoBean.Org> pOrgs) {
		context = pContext;
		// The list is held by reference, here and in setOrgs, so the adapter reads the caller's
		// list. Only setOrgs tells the view to redraw.
		orgs = pOrgs;
	}

	public final void setOrgs(ArrayList<BusinessMineInfoBean.Org> pOrgs) {
		orgs = pOrgs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orgs.size();
	}

	@Override
	public Object getItem(int position) {
		return orgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrgViewHolder holder = null;
		// A view is inflated only when none is offered for reuse. Otherwise its stored holder is
		// taken back and only the text is rebound.
		if (convertView == null) {
			convertView = LinearLayout.inflate(context, R.layout.business_company_item, null);
			holder = new OrgViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.business_usercompany);
			convertView.setTag(holder);
		} else {
			holder = (OrgViewHolder) convertView.getTag();
		}
		holder.name.setText(orgs.get(position).getTitle());
		return convertView;
	}
}
