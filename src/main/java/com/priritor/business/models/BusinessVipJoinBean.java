package com.priritor.business.models;

/**
 * 加入社群结果 (reply of joinvip): the community joined and the coins it rewards.
 */
public class BusinessVipJoinBean {
	private String org_alias;
	private String org_logo;
	private String org_name;
	private String coin_name;
	/**
	 * This reads 0 if the reply omits it. coin_name names the coin it counts.
	 */
	private int coin_num;
	private String join_type;

	public String getOrg_alias() {
		return org_alias;
	}

	public String getOrg_logo() {
		return org_logo;
	}

	public String getOrg_name() {
		return org_name;
	}

	public String getCoin_name() {
		return coin_name;
	}

	public int getCoin_num() {
		return coin_num;
	}

	public String getJoin_type() {
		return join_type;
	}
}
