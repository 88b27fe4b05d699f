package com.priritor.business.activity;

/**
 * Where a business page was opened from.
 */
public final class ConstantDefine {
	/** From the user's own card. */
	public static final int ORGIN_MINE = 1;

	/**
	 * This class only holds constants and has no instances.
	 */
	private ConstantDefine() {
	}
}
