/*
 * Holds one community's profile as plain fields with a getter and setter for each. Most getters
 * return the stored value as is, so they can give null. getBg_url, getOrg_alias and getSlogan
 * return "" instead, and the int fields read 0 until set. is_auth is stored as the raw string
 * passed to its setter, but its getter reports a boolean.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 微社区信息
 */
public class BusinessCommunityInfoBean implements DontObfuscateInterface{
	/**  是否开启消息*/
	private int is_msg_open;
	/**  社群id*/
	private String id;
	/**  社群名称：组织名称*/
	private String organization;
	/**  logo图*/
	private String logo_url;
	/**  是否认证，1：认证 0：没认证*/
	private String is_auth;
	/**  认证详情*/
	private String authzh;
	/**  社群的背景图片*/
	private String bg_url;
	/**  app标识*/
	private String org_alias;
	/**  标语*/
	private String slogan;
	/**  简介*/
	private String intro;
	/**管理员账号*/
	private String admin_username;
	/**会员 */
	private String ordinary;
	/**是否购买vip*/
	private String is_buy_vip;
	/**是否官方*/
	private int is_official;
	/**其他权限*/
	private String access_auth;
	/**vip名称*/
	private String vipName;
	/**微社区类型*/
	private String category_type;
	/**是否可以开启体验权限*/
	private int is_trial;
	
	public int getIs_trial() {
		return is_trial;
	}

	public void setIs_trial(int is_trial) {
		this.is_trial = is_trial;
	}

	public int getIs_official() {
		return is_official;
	}

	public void setIs_official(int is_official) {
		this.is_official = is_official;
	}

	public String getCategory_type() {
		return category_type;
	}

	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}

	public String getAccess_auth() {
		return access_auth;
	}

	public void setAccess_auth(String access_auth) {
		this.access_auth = access_auth;
	}

	public String getIs_buy_vip() {
		return is_buy_vip;
	}

	public void setIs_buy_vip(String is_buy_vip) {
		this.is_buy_vip = is_buy_vip;
	}

	public String getOrdinary() {
		return ordinary;
	}

	public void setOrdinary(String ordinary) {
		this.ordinary = ordinary;
	}

	public String getVipName() {
		return vipName;
	}

	public void setVipName(String vipName) {
		this.vipName = vipName;
	}

	public String getAdmin_username() {
		return admin_username;
	}

	public void setAdmin_username(String admin_username) {
		this.admin_username = admin_username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	/** 是否认证，1：认证 0：没认证*/
	 public boolean getIs_auth() {
		 // Only the exact string "1" gives true; "0", null, "" or any other text gives false, and
		 // the comparison cannot throw on null.
		 return "1".equals(is_auth);
	 }
	
	 /**
	  * Takes the raw string, not a boolean, so the getter can never return the stored text.
	  */
	 public void setIs_auth(String is_auth){
		 this.is_auth=is_auth;
	 }

	public String getAuthzh() {
		return authzh;
	}

	public void setAuthzh(String authzh) {
		this.authzh = authzh;
	}

	public String getBg_url() {
		// The three null-to-"" getters let callers pass the value straight to text views or URL
		// building; getIntro, getId and the other String getters do not do this.
		return bg_url == null ? "" : bg_url;
	}

	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}

	public String getOrg_alias() {
		return org_alias == null ? "" : org_alias;
	}

	public void setOrg_alias(String org_alias) {
		this.org_alias = org_alias;
	}

	public String getSlogan() {
		return slogan == null ? "" : slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getIs_msg_open() {
		return is_msg_open;
	}

	public void setIs_msg_open(int is_msg_open) {
		this.is_msg_open = is_msg_open;
	}

}
