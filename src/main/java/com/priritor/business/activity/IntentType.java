package com.priritor.business.activity;

/**
 * What a tap on a community of a card opens.
 */
public final class IntentType {
	/** The community of the user's list of communities. */
	public static final int OPEN_KEYWORDS_MINEORGS = 1;

	/**
	 * This class only holds constants and has no instances.
	 */
	private IntentType() {
	}
}
