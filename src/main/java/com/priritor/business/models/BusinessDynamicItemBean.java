package com.priritor.business.models;

import com.google.gson.JsonObject;
import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 社群动态: one dynamic of a community (dytype 1 an activity with its place, time and cost, a
 * live with its livejson, or a post), posted by the community of logo_url and organization.
 */
public class BusinessDynamicItemBean extends BaseListData implements DontObfuscateInterface {
	/**
	 * dytype decides which of the fields below apply. With no dytype in the reply it reads 0,
	 * which is not the activity type 1.
	 */
	private int dytype;
	private String logo_url;
	private String organization;
	/**
	 * This is a String flag as sent, not a boolean.
	 */
	private String is_auth;
	private long ctime;
	private long startTime;
	private String cover;
	private String reportMember;
	private String address;
	private String cost;
	private JsonObject livejson;

	public int getDytype() {
		return dytype;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getOrganization() {
		return organization;
	}

	public String getIs_auth() {
		return is_auth;
	}

	/**
	 * ctime and startTime are longs in whatever unit the reply uses. They read 0 when missing.
	 */
	public long getCtime() {
		return ctime;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getCover() {
		return cover;
	}

	public String getReportMember() {
		return reportMember;
	}

	public String getAddress() {
		return address;
	}

	public String getCost() {
		return cost;
	}

	public JsonObject getLivejson() {
		return livejson;
	}
}
