/*
 * Binds live-stream entries into RecyclerView cards showing a cover, a title, a charge badge, a
 * live-or-playback icon and a participant count. Gson turns each item's embedded JSON into a
 * BaseDelegatedMod subclass. Its invoke type then decides which subclass it is cast to and where
 * the watch count and charge type are read from. Each card stores its position as its tag, and the
 * shared onClick maps that tag back to an item for the LiveClickListener.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.zaipingshan.R;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;

import json.BaseDelegatedModAdapter;

/**
 * 直播列表适配器
 * 
 */
public final class BusinessLiveAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	public interface LiveClickListener {
		void onLiveClick(View pView, BusinessDynamicItemBean pItem);
	}
	
	/**
	 * setItems replaces this by reference, so the adapter reads the caller's list directly rather
	 * than a copy.
	 */
	private ArrayList<BusinessDynamicItemBean> items;	
	private Context context;
	private LiveClickListener clickListener;

	final class LiveViewHolder extends RecyclerView.ViewHolder {
		private ZSImageView cover;
		private TextView    title;
		private ImageView secretIcon;
		private ImageView stateIcon;
		private TextView  viewerCount;
				
		public LiveViewHolder(View itemView) {
			super(itemView);
			this.cover       = (ZSImageView) itemView.findViewById(R.id.iv_business_live_logo);
			this.title       = (TextView) itemView.findViewById(R.id.iv_business_live_title);
			this.stateIcon   = (ImageView) itemView.findViewById(R.id.iv_business_live_state);
			this.viewerCount = (TextView) itemView.findViewById(R.id.iv_business_live_viewer);
			this.secretIcon  = (ImageView) itemView.findViewById(R.id.iv_business_live_secret);
		}
	}

	public BusinessLiveAdapter(Context pContext) {
		this.context = pContext;
		this.items = new ArrayList<BusinessDynamicItemBean>();
	}

	public final void setItems(ArrayList<BusinessDynamicItemBean> pItems) {
		items = pItems;
		notifyDataSetChanged();
	}

	public final void setClickListener(LiveClickListener pListener) {
		clickListener = pListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		LiveViewHolder vh   = (LiveViewHolder) holder;
		BusinessDynamicItemBean item = items.get(position);
		JsonObject livejson = item.getLivejson();
		vh.cover.setImageURL(item.getCover(), com.facebook.drawee.view.ZSImageOptions.withPlaceholder(context, R.drawable.default_small));
		vh.title.setText(item.getTitle());
		try {
			// The registered BaseDelegatedModAdapter decides which subclass is built; the casts below
			// depend on the invoke type matching that subclass.
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(BaseDelegatedMod.class, new BaseDelegatedModAdapter());
			Gson gson = builder.create();
			BaseDelegatedMod baseProductDetail = gson.fromJson(livejson,BaseDelegatedMod.class);
			// These defaults mean no badge, zero viewers and the live icon. They are kept for any
			// invoke type not matched below.
			int chargeType = 0;
			int viewerCnt  = 0;
			boolean onLive = true;
			// Types 10002 and 10005 both read a LiveForshow and switch to the playback icon. Type
			// 10004 picks ForecastInfo or LiveStatInfo by view type, and only that branch sets a
			// charge type.
			if (baseProductDetail.getInvokeType() == 10000) {
				LiveListInfo liveListInfo = (LiveListInfo) baseProductDetail;
				viewerCnt = liveListInfo.getLiveRoom().getWatchCount();
			} else if (baseProductDetail.getInvokeType() == 10002) {
				LiveForshow liveForshow = (LiveForshow) baseProductDetail;
				onLive = false;
				viewerCnt = liveForshow.getWatchCount();
			} else if (baseProductDetail.getInvokeType() == 10004) {
				if (baseProductDetail.getViewType() == 10001) {
					ForecastInfo forecastInfo = (ForecastInfo) baseProductDetail;
					chargeType = forecastInfo.getChargeType();
					viewerCnt  = forecastInfo.getWatchCount();
				} else {
					LiveStatInfo liveStatInfo = (LiveStatInfo) baseProductDetail;
					chargeType = liveStatInfo.getChargeType();
					viewerCnt  = liveStatInfo.getWatchCount();
				}
			} else if (baseProductDetail.getInvokeType() == 10005) {
				LiveForshow liveForshow = (LiveForshow) baseProductDetail;
				onLive = false;
				viewerCnt = liveForshow.getWatchCount();
			}
			// Charge type 1 shows the pay badge and 3 the secret badge. Any other value hides the
			// badge with INVISIBLE, which keeps its space.
			if (chargeType == 1) {
				vh.secretIcon.setImageResource(R.drawable.business_pay_live_icon);
				vh.secretIcon.setVisibility(View.VISIBLE);
			} else if (chargeType == 3) {
				vh.secretIcon.setImageResource(R.drawable.business_secret_live_icon);
				vh.secretIcon.setVisibility(View.VISIBLE);
			} else {
				vh.secretIcon.setVisibility(View.INVISIBLE);
			}
			vh.stateIcon.setImageResource(onLive ? R.drawable.business_live_but : R.drawable.business_playback_but);
			vh.viewerCount.setText(viewerCnt + " 人参与");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// onClick reads this tag back. It is rewritten on every bind, so a recycled card reports
		// its current position.
		vh.itemView.setTag(Integer.valueOf(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView =LayoutInflater.from(context).inflate(R.layout.business_item_live, parent, false);
		LiveViewHolder vh = new LiveViewHolder(itemView);
		vh.cover.setAspectRatio(2.5f);
		// The adapter itself is the one listener for all cards, and it finds the item through the
		// view's tag.
		itemView.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null && !ObjectUtils.isEmpty(v.getTag())) {
			int position = (Integer) v.getTag();
			// A tag past the end of the list, for example after setItems supplied a shorter one,
			// reports the click with a null item.
			if (position < items.size()) {
				BusinessDynamicItemBean item = items.get(position);
				if (items != null) {
					clickListener.onLiveClick(v, item);
				}
			} else {
				clickListener.onLiveClick(v, null);
			}
		}
	}
}
