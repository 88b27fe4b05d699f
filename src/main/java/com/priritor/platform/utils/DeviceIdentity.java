/*
 * Adds to UuidStore two static login checks and a static list of device identifier key names that
 * class initialization fills once.
 */
package com.priritor.platform.utils;

import app.device.UuidStore;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class DeviceIdentity extends UuidStore {

	/**
	 * These only report AppUtils.isPriritor(). They do not check any user session.
	 */
	public static boolean isLoggedOut() {
		return !AppUtils.isPriritor();
	}

	/**
	 * Always the exact negation of isLoggedOut.
	 */
	public static boolean isLoggedIn() {
		return AppUtils.isPriritor();
	}

	/**
	 * Filled by the static block below in a fixed order, from macAddress first to deviceUUID last.
	 */
	public static final List<String> deviceIdentifierKeys = new ArrayList<String>();
	
	static {
		deviceIdentifierKeys.add("macAddress");
		deviceIdentifierKeys.add("androidId");
		deviceIdentifierKeys.add("btAddress");
		deviceIdentifierKeys.add("deviceIMEI");
		deviceIdentifierKeys.add("deviceUUID");
	}
	
}
