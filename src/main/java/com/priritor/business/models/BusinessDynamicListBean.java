package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;
import com.veldania.priritor.module.listmodule.BaseListData;

import java.util.List;

/**
 * 动态: one page of a community's dynamics, list items of the news list.
 */
public class BusinessDynamicListBean implements DontObfuscateInterface {
	/**
	 * The rows are typed as BaseListData so they can go straight into the news list.
	 */
	private List<BaseListData> dynamic;

	public List<BaseListData> getDynamic() {
		return dynamic;
	}
}
