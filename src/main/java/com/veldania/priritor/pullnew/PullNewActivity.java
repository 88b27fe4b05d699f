/*
 * Shows the invite passed in the intent. It formats the inviter's name into the pullnew_invited_by
 * text, sets the community name, and loads both pictures with the shared image loader and default
 * options. The screen only displays this data and handles no input.
 */
package com.veldania.priritor.pullnew;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.special.models.InviteInfo;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.utils.ImageLoadHelper;
import com.zaipingshan.R;

/**
 * The invite read from the clipboard (extra "inviteInfo"): who invites, and into which community.
 */
public class PullNewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes before the findViewById calls below, because they look up views in this layout.
		setContentView(R.layout.activity_pull_new);
		// Every view below is filled from this one InviteInfo.
		InviteInfo info = (InviteInfo) getIntent().getSerializableExtra("inviteInfo");
		((TextView) findViewById(R.id.tv_inviter_name)).setText(getString(R.string.pullnew_invited_by, info.getUsername()));
		((TextView) findViewById(R.id.tv_community_name)).setText(info.getOrganization());
		// The avatar and the logo below load the same way, each into its own ImageView.
		ImageLoadHelper.imageLoader.displayImage(info.getUser_image(), (ImageView) findViewById(R.id.iv_inviter_icon), ImageLoadHelper.defaultOptions);
		ImageLoadHelper.imageLoader.displayImage(info.getLogo_url(), (ImageView) findViewById(R.id.iv_community_logo), ImageLoadHelper.defaultOptions);
	}
}
