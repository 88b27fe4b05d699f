package com.priritor.business.models;

import java.util.List;

/**
 * 静默加入官方社群 (reply of 51006): the communities to join, and the one to open.
 */
public class BusinessAddSilenceOfficial {
	/**
	 * The field names are the reply's keys, so renaming one loses that value. The int flags read 0
	 * when their key is missing.
	 */
	private int is_join;
	private List<String> join_org;
	private int is_open;
	private String open_org;

	public int getIs_join() {
		return is_join;
	}

	public List<String> getJoin_org() {
		return join_org;
	}

	public int getIs_open() {
		return is_open;
	}

	public String getOpen_org() {
		return open_org;
	}
}
