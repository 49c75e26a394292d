package com.torvolio.utils;

public class EmptyUtils {

	/** True for null, "" and text of blanks only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
