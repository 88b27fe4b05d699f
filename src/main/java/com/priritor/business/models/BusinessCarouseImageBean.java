package com.priritor.business.models;

import com.google.gson.JsonObject;
import com.veldania.priritor.DontObfuscateInterface;

/**
 * 轮播图: one banner of the community guide; imgtype "2" opens the live in livejson, any other
 * the link.
 */
public class BusinessCarouseImageBean implements DontObfuscateInterface {
	/**  图片地址*/
	private String picurl;
	/**  类型*/
	private String imgtype;
	/**  链接地址*/
	private String link;
	/**  标题*/
	private String title;
	/**  直播信息*/
	private JsonObject livejson;

	public String getPicurl() {
		return picurl;
	}

	public String getImgtype() {
		return imgtype;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The live is kept as a raw JsonObject. Its fields are not mapped here, and it is only
	 * meaningful when imgtype is "2".
	 */
	public JsonObject getLivejson() {
		return livejson;
	}

}
