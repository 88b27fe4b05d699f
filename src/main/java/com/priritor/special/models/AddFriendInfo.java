package com.priritor.special.models;

/**
 * 添加好友结果 (reply of 51002): whether the inviter has a community, the coins it rewards, and
 * whether that community is paid.
 */
public class AddFriendInfo {
	/**
	 * had_org and is_payorg are int flags; as fields they read 0 until filled.
	 */
	private int had_org;
	private int coin_num;
	private String coin_logo;
	private String coin_name;
	private String org_name;
	private int is_payorg;

	public int getHad_org() {
		return had_org;
	}

	public int getCoin_num() {
		return coin_num;
	}

	public String getCoin_logo() {
		return coin_logo;
	}

	public String getCoin_name() {
		return coin_name;
	}

	public String getOrg_name() {
		return org_name;
	}

	public int getIs_payorg() {
		return is_payorg;
	}
}
