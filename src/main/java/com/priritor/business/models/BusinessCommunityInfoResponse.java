package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 社群主页信息: reply of IndexHeadRequest (35002), the community, the user's vip state and role.
 */
public class BusinessCommunityInfoResponse implements DontObfuscateInterface {
	private BusinessCommunityInfoBean info;
	private BusinessCommunityVipBean isvip;
	/**  当前用户角色*/
	private int role;

	public BusinessCommunityInfoBean getInfo() {
		return info;
	}

	public BusinessCommunityVipBean getIsvip() {
		return isvip;
	}

	/**
	 * This keeps Java's default of 0 when the reply has no role.
	 */
	public int getRole() {
		return role;
	}

}
