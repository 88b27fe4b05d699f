package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 社群设置信息 of the community guide: the number of communities that joined.
 */
public class BusinessSetInfoBean implements DontObfuscateInterface {
	/**  已入驻社群数*/
	private int org_num;

	/**
	 * This reads 0 when the reply has no org_num.
	 */
	public int getOrg_num() {
		return org_num;
	}

}
