package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 应用设置信息: reply of AppSetInfoRequest (40001), the app's community settings and the user's
 * role.
 */
public class BusinessConfigBean implements DontObfuscateInterface {
	/**
	 * Either part stays null if the reply omits it.
	 */
	private AppSetInfo appsetinfo;
	private UserInfo userinfo;

	public AppSetInfo getAppsetinfo() {
		return appsetinfo;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	/**
	 * Tab titles and who may create a community.
	 */
	public static class AppSetInfo implements DontObfuscateInterface {
		private String zsorg_name;
		private String myzsorg_name;
		/**
		 * This reads 0 when the reply has no is_create.
		 */
		private int is_create;

		public String getZsorg_name() {
			return zsorg_name;
		}

		public String getMyzsorg_name() {
			return myzsorg_name;
		}

		public int getIs_create() {
			return is_create;
		}
	}

	/**
	 * The current user's role.
	 */
	public static class UserInfo implements DontObfuscateInterface {
		private int role;

		/**
		 * This reads 0 when the reply has no role.
		 */
		public int getRole() {
			return role;
		}
	}

}
