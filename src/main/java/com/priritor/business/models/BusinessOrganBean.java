package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 社群: one community of the community guide and group lists.
 */
public class BusinessOrganBean implements DontObfuscateInterface {
	/**  社群id*/
	private String id;
	/**  logo图*/
	private String logo_url;
	/**  社群名称*/
	private String organization;
	/**  app标识*/
	private String org_alias;

	/**
	 * id and org_alias are separate values. The screens shown here take the alias, not the id, as
	 * their org_alias extra.
	 */
	public String getId() {
		return id;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public String getOrganization() {
		return organization;
	}

	public String getOrg_alias() {
		return org_alias;
	}

}
