/*
 * Shows navigation channels as RecyclerView items, each with an icon and an abbreviated name. The
 * constructor's tag picks one of three item layouts. The icon comes from a local resource or from
 * a URL through ImageLoadHelper. Each item stores its position as its tag, so the shared onClick
 * can pass the tapped channel, or null, to the NavItemListener.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.garleren.GarleRenUtils;

import com.priritor.business.models.BusinessChannelBean;
import com.zaipingshan.R;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;

/**
 * 频道适配器
 * 
 */
public final class NavAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	public interface NavItemListener {
		void onChannelClick(View pView, BusinessChannelBean pChannel);
	}
	
	private ArrayList<BusinessChannelBean> channels = new ArrayList<BusinessChannelBean>();
	
	private Context 		context;
	private NavItemListener clickListener;
	/**
	 * onCreateViewHolder compares this to choose the layout. Any value other than the two it
	 * checks gets item_im_business_channel.
	 */
	private String tag="";

	final class ChannelViewHolder extends RecyclerView.ViewHolder {
		private ImageView icon;
		private TextView  title;

		public ChannelViewHolder(View itemView) {
			super(itemView);
			this.icon  = (ImageView) itemView.findViewById(R.id.iv_business_channel_logo);
			this.title = (TextView) itemView.findViewById(R.id.tv_business_channel_title);
		}
	}

	public NavAdapter(Context pContext, String tag) {
		this.context = pContext;
		this.tag=tag;
	}

	public final void setChannels(ArrayList<BusinessChannelBean> pChannells) {
		// Held by reference, not copied.
		channels = pChannells;
		notifyDataSetChanged();
	}

	public final void setClickListener(NavItemListener pListener) {
		clickListener = pListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ChannelViewHolder vh = (ChannelViewHolder) holder;
		BusinessChannelBean channel = channels.get(position);
	    // A null or empty icon URL falls back to the channel's local resource id.
	    if(TextUtils.isEmpty(channel.getIcon())){
	    	vh.icon.setImageResource(channel.getIconResID());
	    }else{
	    	ImageLoadHelper.imageLoader.displayImage(channel.getIcon(), vh.icon,
					ImageLoadHelper.displayOptions);
	    }
	    //名字缩写
	    String name = GarleRenUtils.abbreviateName(channel.getNav_name());
		vh.title.setText(name);
		// Rewritten on each bind, so a recycled item reports its current position to onClick.
		vh.itemView.setTag(Integer.valueOf(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = null;
		// The matches are exact and case-sensitive. "BUSINESSADAPTER" gets business_item_channel,
		// and "i1898" gets i1898_item_channel.
		if(tag.equals("BUSINESSADAPTER")){
			itemView =LayoutInflater.from(context).inflate(R.layout.business_item_channel, parent, false);
		}else if(tag.equals("i1898")){
			itemView =LayoutInflater.from(context).inflate(R.layout.i1898_item_channel, parent, false);
		}else{
			itemView =LayoutInflater.from(context).inflate(R.layout.item_im_business_channel, parent, false);
		}
		ChannelViewHolder vh = new ChannelViewHolder(itemView);
		itemView.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null && !ObjectUtils.isEmpty(v.getTag())) {
			int position = (Integer) v.getTag();
			// A tag at or past the list size, as after setChannels supplies a shorter list, sends
			// a null channel.
			if (position < channels.size()) {
				BusinessChannelBean channel = channels.get(position);
				if (channels != null) {
					clickListener.onChannelClick(v, channel);
				}
			} else {
				clickListener.onChannelClick(v, null);
			}
		}
	}
}
