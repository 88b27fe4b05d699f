package com.priritor.business.activity;

/**
 * Request codes of the business screens.
 */
public final class RequestCode {
	/** The person certification page of a community. */
	public static final int SNSPERSON_CODE = 1003;

	/**
	 * This class only holds constants and has no instances.
	 */
	private RequestCode() {
	}
}
