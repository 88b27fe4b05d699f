package com.priritor.special.models;

import java.io.Serializable;

/**
 * 邀请人信息: the inviter of an invite code (reply of 51003), handed to PullNewActivity.
 */
public class InviteInfo implements Serializable {
	/**
	 * Fixed, so an instance written before a field change can still be read back.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private String username;
	private String user_image;
	private String logo_url;
	private String organization;
	private String org_alias;
	/** 1 when the invite is into a community (社群邀请). */
	private int shequn_invite;

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getOrganization() {
		return organization;
	}

	public String getOrg_alias() {
		return org_alias;
	}

	/**
	 * Reads 0 when unset, which is anything but the 1 of a community invite.
	 */
	public int getShequn_invite() {
		return shequn_invite;
	}
}
