/*
 * Holds the values of one invite flow, each set on its own through a setter; nothing checks them
 * or ties them together. Object fields stay null and Coin_num stays 0 until they are set, so a
 * reader cannot tell an unset field from one set to null or 0.
 */
package com.priritor.special.models;

/**
 * The state of one invite flow: who invited, into which community, and the coins it rewards.
 */
public class FlowState {
	/**
	 * The field names keep their capitals as they stand; each setter takes the lower-case form of
	 * the name and overwrites the field.
	 */
	private String Invited_Name;
	private String Invited_Icon;
	private String Community_Icon;
	private String Community_Name;
	private String Community_Alias;
	private String Coin_logo;
	private String Coin_name;
	/**
	 * This is 0 until setCoin_num is called, so 0 can also mean unset.
	 */
	private int Coin_num;
	private String Org_name;
	/** "free" or "pay". */
	private String CommunityType;

	public void setInvited_Name(String invited_Name) {
		Invited_Name = invited_Name;
	}

	public void setInvited_Icon(String invited_Icon) {
		Invited_Icon = invited_Icon;
	}

	public String getCommunity_Icon() {
		return Community_Icon;
	}

	public void setCommunity_Icon(String community_Icon) {
		Community_Icon = community_Icon;
	}

	public String getCommunity_Name() {
		return Community_Name;
	}

	public void setCommunity_Name(String community_Name) {
		Community_Name = community_Name;
	}

	public String getCommunity_Alias() {
		return Community_Alias;
	}

	public void setCommunity_Alias(String community_Alias) {
		Community_Alias = community_Alias;
	}

	public void setCoin_logo(String coin_logo) {
		Coin_logo = coin_logo;
	}

	public String getCoin_name() {
		return Coin_name;
	}

	public void setCoin_name(String coin_name) {
		Coin_name = coin_name;
	}

	public int getCoin_num() {
		return Coin_num;
	}

	public void setCoin_num(int coin_num) {
		Coin_num = coin_num;
	}

	public void setOrg_name(String org_name) {
		Org_name = org_name;
	}

	public String getCommunityType() {
		return CommunityType;
	}

	public void setCommunityType(String communityType) {
		CommunityType = communityType;
	}
}
