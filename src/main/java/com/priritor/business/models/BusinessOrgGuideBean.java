package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * 社群引导: reply of the app community requests (35012), the recommended communities, the user's
 * own, the banners and the set info.
 */
public class BusinessOrgGuideBean implements DontObfuscateInterface {
	/**  推荐社群*/
	private ArrayList<BusinessOrganBean> organ;
	/**  我的社群*/
	private ArrayList<BusinessOrganBean> myCommunity;
	/**  轮播图*/
	private ArrayList<BusinessCarouseImageBean> img;
	/**
	 * This can be null if the reply omits it, as can each of the lists above.
	 */
	private BusinessSetInfoBean setinfo;

	public ArrayList<BusinessOrganBean> getOrgan() {
		return organ;
	}

	public ArrayList<BusinessOrganBean> getMyCommunity() {
		return myCommunity;
	}

	public ArrayList<BusinessCarouseImageBean> getImg() {
		return img;
	}

	public BusinessSetInfoBean getSetinfo() {
		return setinfo;
	}

}
