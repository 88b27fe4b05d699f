package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 社群会员状态 of the current user in a community.
 */
public class BusinessCommunityVipBean implements DontObfuscateInterface {
	/**  付费状态*/
	private String isPay;
	/**  是否过期*/
	private int is_expired;

	public String getIsPay() {
		return isPay;
	}

	/**
	 * This reads 0 when the reply omits the key. isPay stays the server's text, not a boolean.
	 */
	public int getIs_expired() {
		return is_expired;
	}

}
