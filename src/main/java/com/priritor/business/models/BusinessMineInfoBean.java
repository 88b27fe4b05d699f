/*
 * Holds one card reply: a Person, a Company and a list of Org entries. The nested classes expose
 * their fields only through getters, except Org's type, orgAlias and cname, which are public
 * fields read and written directly. The outer class and all three nested classes are Serializable.
 * Serializing the outer object also writes every field it holds, so the nested classes need the
 * interface too, or writing fails with NotSerializableException.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 名片: a user's person card, company card and the communities the user joined (request 50001).
 */
public class BusinessMineInfoBean implements DontObfuscateInterface, Serializable {
	private Person person;
	private Company company;
	/**
	 * Declared as ArrayList rather than List, so the field's type is itself Serializable.
	 */
	private ArrayList<Org> org;

	public Person getPerson() {
		return person;
	}

	public Company getCompany() {
		return company;
	}

	public ArrayList<Org> getOrg() {
		return org;
	}

	/** 个人名片; each *Status is the privacy of the field: 0 public, 1 private, 2 friends, 3 public. */
	public static class Person implements Serializable {
		private String head_url;
		private String name;
		private String duty;
		private String companyName;
		private String companyId;
		private String city;
		private String trade;
		private String sex;
		private String phone;
		/**
		 * The status values are Strings, so compare them with string literals such as "1", not
		 * with ints.
		 */
		private String phoneStatus;
		private String email;
		private String emailStatus;
		private String wechart;
		private String wechartStatus;
		/**
		 * isPay and the member start and end times are kept as raw strings; nothing here parses or
		 * checks them.
		 */
		private String isPay;
		private String memberStartTime;
		private String memberEndTime;

		public String getHead_url() {
			return head_url;
		}

		public String getName() {
			return name;
		}

		public String getDuty() {
			return duty;
		}

		public String getCompanyName() {
			return companyName;
		}

		public String getCompanyId() {
			return companyId;
		}

		public String getCity() {
			return city;
		}

		public String getTrade() {
			return trade;
		}

		public String getSex() {
			return sex;
		}

		public String getPhone() {
			return phone;
		}

		public String getPhoneStatus() {
			return phoneStatus;
		}

		public String getEmail() {
			return email;
		}

		public String getEmailStatus() {
			return emailStatus;
		}

		public String getWechart() {
			return wechart;
		}

		public String getWechartStatus() {
			return wechartStatus;
		}

		public String getIsPay() {
			return isPay;
		}

		public String getMemberStartTime() {
			return memberStartTime;
		}

		public String getMemberEndTime() {
			return memberEndTime;
		}
	}

	/** 企业名片 */
	public static class Company implements Serializable {
		private String title;
		private String logo;
		private String slogan;
		private String introduce;
		private String index_url;

		public String getTitle() {
			return title;
		}

		public String getLogo() {
			return logo;
		}

		public String getSlogan() {
			return slogan;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getIndex_url() {
			return index_url;
		}
	}

	/** A community the user joined, or a company found by name (its id, title and logo). */
	public static class Org implements Serializable {
		/** 1 and 2: a community with person certification; others open the community's page. */
		public int type;
		/**
		 * Public like type and cname, so callers set and read it directly rather than through a
		 * getter.
		 */
		public String orgAlias;
		public String cname;
		private String id;
		private String title;
		private String slogan;
		private String introduce;
		private String index_url;
		private String logo;
		private String org_logo;
		private String orgName;
		private String member;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSlogan() {
			return slogan;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getIndex_url() {
			return index_url;
		}

		public String getLogo() {
			return logo;
		}

		public String getOrg_logo() {
			return org_logo;
		}

		public String getOrgName() {
			return orgName;
		}

		public String getMember() {
			return member;
		}
	}
}
