package com.torvolio.utils;

/**
 * Account format checks (same rules as Common).
 */
public class FormatTools {

	/** "1" followed by ten digits. */
	public static boolean isMobile(String str) {
		return Common.isPhone(str);
	}

	public static boolean isEmail(String str) {
		return Common.isEmail(str);
	}
}
