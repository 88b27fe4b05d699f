/*
 * Holds one navigation channel as plain fields (link, name, type, type name, icon URL, a line_num
 * string and a local icon resource id), each read and written through a getter and setter pair.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 频道
 */
public class BusinessChannelBean implements DontObfuscateInterface {
	/**  链接地址*/
	private String nav_url;
	/**  名称*/
	private String nav_name;
	/**  类型*/
	private String nav_type;
	/**  类型名称*/
	private String nav_type_name;
	/** 图标 */
	private String icon;
	private String line_num;
	/** 本地图标资源 */
	private int iconResID;

	public String getNav_url() {
		return nav_url;
	}

	public void setNav_url(String nav_url) {
		this.nav_url = nav_url;
	}

	public String getNav_name() {
		return nav_name;
	}

	public void setNav_name(String nav_name) {
		this.nav_name = nav_name;
	}

	public String getNav_type() {
		return nav_type;
	}

	public void setNav_type(String nav_type) {
		this.nav_type = nav_type;
	}

	public String getNav_type_name() {
		return nav_type_name;
	}

	public void setNav_type_name(String nav_type_name) {
		this.nav_type_name = nav_type_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLine_num() {
		// Returns "" instead of null so callers can use the value as text without a null check.
		return line_num == null ? "" : line_num;
	}

	public void setLine_num(String line_num) {
		this.line_num = line_num;
	}

	public int getIconResID() {
		// Stays 0 until setIconResID is called.
		return iconResID;
	}

	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
	}

}
