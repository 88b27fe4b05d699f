/*
 * Shows community organisations as RecyclerView cards with a rounded logo and a shortened name, in
 * either a default or a small layout. The layout choice also sets how many items show and how
 * names are cut. Each card carries its position as a tag, so the shared onClick can hand the
 * tapped organisation, or null, to the CommunityClickListener.
 */
package app.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.business.models.BusinessOrganBean;
import com.zaipingshan.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区列表适配器
 * 
 */
public final class CommunityAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	public interface CommunityClickListener {
		void onOrganClick(View pView, BusinessOrganBean pOrgan);
	}

	/**
	 * getItemCount, onBindViewHolder and onCreateViewHolder all read this. Cards created before a
	 * change keep the layout they were inflated with.
	 */
	private int layoutId = R.layout.business_item_community;

	private List<BusinessOrganBean> organs;

	private Context context;
	private CommunityClickListener clickListener;
	private final DisplayImageOptions options;
	
	final class OrganViewHolder extends RecyclerView.ViewHolder {
		private ImageView logo;
		private TextView  title;

		public OrganViewHolder(View itemView) {
			super(itemView);
			this.logo  = (ImageView) itemView.findViewById(R.id.iv_business_channel_logo);
			this.title = (TextView) itemView.findViewById(R.id.tv_business_channel_title);
		}
	}

	public CommunityAdapter(Context pContext) {
		this.context = pContext;
		this.organs = new ArrayList<BusinessOrganBean>();
		// Logos use a grey placeholder for loading, failure and empty URLs, RGB_565 bitmaps, and
		// corners rounded by 15 pixels.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_gray).showImageForEmptyUri(R.drawable.default_gray)
	            .showImageOnLoading(R.drawable.default_gray).cacheOnDisk(true)
	            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(15)).build();
	}
	
	public final void setItemLayout(int pLayoutId) {
		// Selects the small layout, which lifts the six-item cap and uses the shorter name cut.
		this.layoutId = R.layout.business_item_small_community;
	}

	public final void setOrgans(List<BusinessOrganBean> pOrgans) {
		organs = pOrgans;
		notifyDataSetChanged();
	}

	public final void setClickListener(CommunityClickListener pListener) {
		clickListener = pListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		// 默认布局最多显示6个
		if (layoutId == R.layout.business_item_community) {
			if (organs.size() <= 6) {
				return organs.size();
			} else {
				return 6;
			}
		} else {
			return organs.size();
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OrganViewHolder vh = (OrganViewHolder) holder;
		BusinessOrganBean organ = organs.get(position);
		// Loads the logo into the ImageLoader cache with InCommunityActivity's options and no
		// listener. This is separate from the display call below, which uses this adapter's
		// rounded options.
		ImageLoader.getInstance().loadImage(organ.getLogo_url(), InCommunityActivity.options, null);
		ImageLoadHelper.imageLoader.displayImage(organ.getLogo_url(), vh.logo, options);
		// In the default layout, names over 6 characters keep 6 plus "...". In the small layout,
		// names over 5 keep 4, so a 6-character name becomes 4 characters and "...", while a
		// 5-character name shows whole.
		int titleLength = 6;
		int cutLength = 6;
		String title = organ.getOrganization();
		if (layoutId != R.layout.business_item_community) {
			titleLength = 5;
			cutLength = 4;
		}
		if (title.length() > titleLength) {
			vh.title.setText(title.substring(0, cutLength) + "...");
		} else {
			vh.title.setText(title);
		}
		vh.itemView.setTag(Integer.valueOf(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		OrganViewHolder vh = new OrganViewHolder(itemView);
		itemView.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null && !ObjectUtils.isEmpty(v.getTag())) {
			int position = (Integer) v.getTag();
			// A position beyond the list, as after setOrgans supplies a shorter one, reports the
			// click with a null organisation.
			if (position < organs.size()) {
				BusinessOrganBean organ = organs.get(position);
				if (organs != null) {
					clickListener.onOrganClick(v, organ);
				}
			} else {
				clickListener.onOrganClick(v, null);
			}
		}
	}

}
