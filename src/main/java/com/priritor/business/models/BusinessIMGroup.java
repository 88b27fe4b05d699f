package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 群聊: one IM group of a community, with its members and the number of groups in all.
 */
public class BusinessIMGroup implements DontObfuscateInterface {
	private String gid;
	private String name;
	private String avatar;
	private int currentMembers;
	private int maxGroupMembers;
	/**
	 * This is the number of groups in all, repeated on each group. It is not this group's member
	 * count.
	 */
	private int total_count;

	public String getGid() {
		return gid;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCurrentMembers() {
		return currentMembers;
	}

	/**
	 * This is the only setter, so the member count can change locally while the other fields keep
	 * the reply's values.
	 */
	public void setCurrentMembers(int currentMembers) {
		this.currentMembers = currentMembers;
	}

	public int getMaxGroupMembers() {
		return maxGroupMembers;
	}

	public int getTotal_count() {
		return total_count;
	}
}
