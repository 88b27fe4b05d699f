package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * A community page's list reply: its channel grid (nav) and its dynamics.
 */
public class BusinessValueListBean implements DontObfuscateInterface {
	/**
	 * nav and dynamic arrive in one reply. The dynamics sit one level deeper, at
	 * getDynamic().getDynamic().
	 */
	private ArrayList<BusinessChannelBean> nav;
	private BusinessDynamicListBean dynamic;

	public ArrayList<BusinessChannelBean> getNav() {
		return nav;
	}

	public BusinessDynamicListBean getDynamic() {
		return dynamic;
	}
}
