/*
 * RecyclerView adapter that shows live-stream entries held as raw JsonObjects. Each bind turns the
 * row into a BaseDelegatedMod subtype with a Gson that has BaseDelegatedModAdapter registered. The
 * invoke type then decides the thumbnail, title, viewer count, charge badge and state icon. The
 * row position is stored as the item view's tag, and onClick reads it back to hand that row's
 * JsonObject to the ClickListener. setData replaces the list and redraws all rows.
 */
package app.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.facebook.drawee.view.ZSImageOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.zaipingshan.R;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.utils.ObjectUtils;

import java.util.ArrayList;

import json.BaseDelegatedModAdapter;

public final class LiveListAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
	/**
	 * Starts empty; setData stores the caller's list itself, not a copy.
	 */
	private ArrayList<JsonObject> data;
	private Context context;
	private ClickListener listener;

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder vh, final int i)
	{
		LiveViewHolder holder = (LiveViewHolder) vh;
		//bindData
		JsonObject jsonObject = data.get(i);
		// Any exception during parsing or binding is only printed. Views not yet set then keep
		// whatever the recycled holder showed before.
		try {
			// A new Gson is built on every bind. The registered adapter chooses the concrete
			// subtype that the casts below depend on.
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(BaseDelegatedMod.class, new BaseDelegatedModAdapter ());
			Gson gson = builder.create();
			BaseDelegatedMod baseMod = gson.fromJson(jsonObject, BaseDelegatedMod.class);
			//直播房间信息
			int chargeType = 0;
			int type = 0;
			int watchCount = 0;
			String thumb = "",title = "";
			// Invoke type 10000 is read as LiveListInfo and 10002 or 10005 as LiveForshow. 10004
			// is read as ForecastInfo when the view type is 10001 and as LiveStatInfo otherwise.
			// Any other value keeps the empty title and zero count but shows the live icon.
			if(baseMod.getInvokeType() == 10000){
				LiveListInfo mode = (LiveListInfo) baseMod;
				watchCount = mode.getLiveRoom().getWatchCount();
				thumb = mode.getLiveThumb();
				title = mode.getTitle();
				type = 1;
			}else if(baseMod.getInvokeType() == 10002){
				LiveForshow forshow = (LiveForshow) baseMod;
				watchCount = forshow.getWatchCount();
				thumb = forshow.getLiveThumb();
				title = forshow.getTitle();
			}else if(baseMod.getInvokeType() == 10004){
				if(baseMod.getViewType() == 10001){
					ForecastInfo forecast = (ForecastInfo) baseMod;
					chargeType = forecast.getChargeType();
					watchCount = forecast.getWatchCount();
					thumb = forecast.getLiveThumb();
					title = forecast.getTitle();
					type = 1;
				}else{
					LiveStatInfo liveStat = (LiveStatInfo) baseMod;
					chargeType = liveStat.getChargeType();
					watchCount = liveStat.getWatchCount();
					thumb = liveStat.getLiveThumb();
					title = liveStat.getTitle();
					type = 1;
				}
			}else if(baseMod.getInvokeType() == 10005){
				LiveForshow forshow = (LiveForshow) baseMod;
				watchCount = forshow.getWatchCount();
				thumb = forshow.getLiveThumb();
				title = forshow.getTitle();
			}else{
				type = 1;
			}
			// chargeType 1 shows the pay badge and 3 shows the secret badge. Any other value hides
			// it with INVISIBLE, which keeps its space in the layout.
			if(chargeType == 1){
				holder.secretIcon.setImageResource(R.drawable.business_pay_live_icon);
				holder.secretIcon.setVisibility(View.VISIBLE);
			}else if(chargeType == 3){
				holder.secretIcon.setImageResource(R.drawable.business_secret_live_icon);
				holder.secretIcon.setVisibility(View.VISIBLE);
			}else {
				holder.secretIcon.setVisibility(View.INVISIBLE);
			}
			// For example, invoke type 10002 leaves type at 0, so the playback icon is shown; the
			// other cases set type to 1 and show the live icon.
			holder.stateIcon.setImageResource((type != 0)?R.drawable.business_live_but:R.drawable.business_playback_but);
			// A watchCount of 12 shows as "12 人参与".
			holder.viewerCountView.setText(watchCount + " 人参与");
			holder.logoView.setImageURL(thumb, ZSImageOptions.withPlaceholder(context,R.drawable.default_small));
			holder.titleView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//position read back in onClick
		holder.itemView.setTag(Integer.valueOf(i));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		//inflate the itemView then set up the logo view and listener
		View itemView = LayoutInflater.from(context).inflate(R.layout.i1898_item_live, parent, false);
		LiveViewHolder viewHolder = new LiveViewHolder(itemView);
		// The thumbnail is drawn 2.5 times as wide as it is tall.
		viewHolder.logoView.setAspectRatio(2.5f);
		// The adapter itself handles clicks for every row and tells rows apart by the position
		// tag.
		itemView.setOnClickListener(this);
		return viewHolder;
	}

	public LiveListAdapter(Context context)
	{
		this.context = context;
		data = new ArrayList<JsonObject>();
	}
	public final void setData(ArrayList<JsonObject> data)
	{
		this.data = data;
		notifyDataSetChanged();
	}

	public final void setClickListener(ClickListener listener)
	{
		this.listener = listener;
	}
	@Override
	public final void onClick(View view)
	{
		// Nothing happens without a listener or when the tag is empty.
		if(listener == null ||ObjectUtils.isEmpty(view.getTag()))
			return;
		final int i = (Integer)view.getTag();
		// The tag is the position at bind time. If the list has since shrunk below it, the
		// listener receives a null bean.
		if(i < data.size()){
			JsonObject bean = data.get(i);
			if(data != null) {
				listener.onItemClick(view, bean);
			}
		}else{
			listener.onItemClick(view, null);
		}
	}

	/**
	 * An item's id is simply its position.
	 */
	@Override
	public final long getItemId(int i)
	{
		return i;
	}

	@Override
	public final int getItemCount()
	{
		return data.size();
	}

	public interface ClickListener
	{
		void onItemClick(View view, JsonObject bean);
	}

	/**
	 * Caches the five row views so each bind avoids findViewById lookups.
	 */
	final class LiveViewHolder extends RecyclerView.ViewHolder
	{
		//item views
		private ZSImageView logoView;
		private TextView titleView;
		private ImageView stateIcon;
		private TextView viewerCountView;
		private ImageView secretIcon;

		public LiveViewHolder(View itemView)
		{
			super(itemView);
			logoView = (ZSImageView)itemView.findViewById(R.id.iv_business_live_logo);
			titleView = (TextView)itemView.findViewById(R.id.iv_business_live_title);
			stateIcon = (ImageView)itemView.findViewById(R.id.iv_business_live_state);
			viewerCountView = (TextView)itemView.findViewById(R.id.iv_business_live_viewer);
			secretIcon = (ImageView)itemView.findViewById(R.id.iv_business_live_secret);
		}
	}
}
