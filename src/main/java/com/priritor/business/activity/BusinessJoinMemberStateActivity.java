/*
 * Shows the outcome screen after a user joins a community. The static starter packs the org alias,
 * community name, join type, reward coin name and count, and logo into extras and finishes the
 * caller. onCreate reads them back under the same keys and fills the description. The confirm
 * button closes the page, first opening BusinessCommunityActivity when the join type is "1". The
 * extra keys written by the starter and read in onCreate must stay identical.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zaipingshan.R;
import com.veldania.priritor.bases.BaseActivity;

import app.net2.HttpResponse;

public class BusinessJoinMemberStateActivity extends BaseActivity implements OnClickListener{

	private TextView joinDescView;
	private TextView sureView;
	private String communityName;
	private String joinType;
	private String orgAlias;
	private String rewardCoinName;
	private int rewardCoinNum;
	private String orgLogo;
	
	public static void startBusinessJoinMemberStateActivity(Activity context, String orgAlias, String communityName, 
			String joinType, String rewardCoinName, int rewardCoinNum, String orgLogo) {
		context.startActivity(new Intent(context, BusinessJoinMemberStateActivity.class)
		.putExtra("ORG_ALIAS", orgAlias)
		.putExtra("community_name", communityName)
		.putExtra("join_type", joinType)
		.putExtra("reward_coin_name", rewardCoinName)
		.putExtra("reward_coin_num", rewardCoinNum)
		.putExtra("org_logo", orgLogo));
		// Finishing the caller removes the launching page from the back stack, so leaving this
		// screen does not return there.
		context.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_join_member_state_layout);

		((TextView)findViewById(R.id.activity_bar_title)).setText("");
		communityName = getIntent().getStringExtra("community_name");
		joinType = getIntent().getStringExtra("join_type");
		orgAlias = getIntent().getStringExtra("ORG_ALIAS");
		rewardCoinName = getIntent().getStringExtra("reward_coin_name");
		// A missing reward count reads as 0.
		rewardCoinNum = getIntent().getIntExtra("reward_coin_num", 0);
		orgLogo = getIntent().getStringExtra("org_logo");
		
		joinDescView = (TextView)findViewById(R.id.join_desc);
		// Only types "1", "2" and "3" set the description; any other value leaves the layout's own
		// text.
		if(joinType.equals("1")){
			joinDescView.setText(""+communityName+"成功，您可以享受社群会员服务啦！");
		}else if(joinType.equals("2")){
			joinDescView.setText(""+communityName+"成功，您可以享受社群会员服务啦！");
		}else if(joinType.equals("3")){
			joinDescView.setText(""+communityName+"成功，您可以享受社群会员服务啦！");
		}
		sureView = (TextView)findViewById(R.id.tv_sure);
		sureView.setOnClickListener(this);
	}

	@Override
	public void onHttpError(HttpResponse request) {
		super.onHttpError(request);
	}

	@Override
	public void onHttpResponse(HttpResponse request) {
		super.onHttpResponse(request);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_sure:
			if(joinType.equals("1")){
				// Only a plain join, which BusinessJoinVIPActivity sends as "1" for REQUEST_JOIN,
				// continues to the community page with every received value; type "2"
				// (REQUEST_CONFIRM) just closes.
				BusinessCommunityActivity.invoke(this, "", orgLogo, communityName, orgAlias, rewardCoinName, rewardCoinNum,joinType);
			}
			// Runs for every join type, so this page never stays on the back stack after
			// confirming.
			finish();
			break;
		}
	}

}
