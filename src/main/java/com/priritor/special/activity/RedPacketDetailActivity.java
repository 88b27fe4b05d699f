/*
 * Shows one red packet's sender, wishes and list of receivers, found by the openId in the intent.
 * onCreate sets up an empty list adapter, shows a loading dialog and enqueues a detail request (id
 * 38006) with the app name, the openId and the current user id. Either callback dismisses the
 * dialog; on success the body is parsed with Gson, the receivers are appended to the adapter's
 * list and the header views are filled in.
 */
package com.priritor.special.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.special.models.RedPacketDetailInfo;
import com.priritor.special.views.adapter.RedPacketReceiveAdapter;
import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.views.customviews.LineItemDecoration;
import com.veldania.priritor.net.JsonResponse;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.veldania.priritor.utils.UserManager;

import app.dialog.LoadingDialog;
import app.net2.HttpResponse;
import app.net2.NetworkUtils;

import request.RedPacketDetailRequest;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailActivity extends BaseActivity {
	private TextView titleText;
	private ImageView userIconView;
	private TextView userNameView, wishesView, showStrView;
	private RecyclerView receiveRecyclerView;
	/**
	 * The same list instance is given to the adapter, so it is filled in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<RedPacketDetailInfo.ReceivelistBean> receiveList;
	private RedPacketReceiveAdapter receiveAdapter;
	private String openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openId = getIntent().getStringExtra("openId");
		setContentView(R.layout.activity_red_packet_detail);
		titleText = (TextView) this.findViewById(R.id.activity_bar_title);
		titleText.setText("红包详情");
		userIconView = (ImageView) this.findViewById(R.id.rp_detail_user_icon);
		userNameView = (TextView) this.findViewById(R.id.re_detail_user_name);
		wishesView = (TextView) this.findViewById(R.id.rp_detail_wishes);
		showStrView = (TextView) this.findViewById(R.id.re_detail_show_str);

		receiveRecyclerView = (RecyclerView) this.findViewById(R.id.re_detail_recycleview);
		receiveRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		// Draws a divider 2 thick in bar_line_color between vertical rows.
		receiveRecyclerView.addItemDecoration(new LineItemDecoration(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.bar_line_color)));
		receiveList = new ArrayList<RedPacketDetailInfo.ReceivelistBean>();
		receiveAdapter = new RedPacketReceiveAdapter(context, receiveList);
		receiveRecyclerView.setAdapter(receiveAdapter);

		LoadingDialog.getInstance().show(context);
		String user_source = context.getResources().getString(R.string.app_en_name);
		String open_id = openId;
		String user_id = UserManager.getInstance().getUserId();
		RedPacketDetailRequest request = new RedPacketDetailRequest(38006, this);
		request.setParams(user_source, open_id, user_id);
		// The response comes back through onHttpResponse or onHttpError on this activity.
		NetworkUtils.getInstance().enqueue(request);
	}

	@Override
	public void onHttpError(HttpResponse response) {
		LoadingDialog.getInstance().dismiss();
	}

	@Override
	public void onHttpResponse(HttpResponse response) {
		LoadingDialog.getInstance().dismiss();
		JsonObject json = ((JsonResponse) response.getResult()).getBody();
		Gson gson = new Gson();
		// A body that does not match RedPacketDetailInfo makes Gson return fields as null, or
		// throw on malformed JSON.
		RedPacketDetailInfo info = gson.fromJson(json.toString(), RedPacketDetailInfo.class);
		if (info != null) {
			// Appends to whatever the list already holds.
			receiveList.addAll(info.getReceivelist());
			RedPacketDetailInfo.RedPacketInfoBean redPacketInfo = info.getRedPacketInfo();
			String userIcon = redPacketInfo.getSender_image();
			String userName = redPacketInfo.getSender_nickname();
			String wishes = redPacketInfo.getWishes();
			try {
				// Wishes are stored Base64-encoded by RedPacketActivity; text that fails to decode
				// is shown as received.
				wishes = new String(Base64.decode(wishes, Base64.DEFAULT));
			} catch (Exception e) {
			}
			String showStr = redPacketInfo.getShowStr();
			ImageLoadHelper.imageLoader.displayImage(userIcon, userIconView, ImageLoadHelper.displayOptions);
			userNameView.setText(userName);
			wishesView.setText(wishes);
			showStrView.setText(showStr);
			// Called after addAll, because the adapter reads the shared list directly.
			receiveAdapter.notifyDataSetChanged();
		}
	}

}
