package com.priritor.business.models;

import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.module.listmodule.BaseListData;

/**
 * 社群动态: a post of a circle tag, its content in blogjson.
 */
public class BusinessDynamicCommunityItemData extends BaseListData {
	/**
	 * The post itself is nested in blogjson. This row only wraps it so it can sit in a
	 * BaseListData list.
	 */
	private CommunityItemData blogjson;

	public CommunityItemData getBlogjson() {
		return blogjson;
	}
}
