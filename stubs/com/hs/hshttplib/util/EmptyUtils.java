// Stand-in for com.hs.hshttplib.util.EmptyUtils (HSHttp client library).
package com.hs.hshttplib.util;

public class EmptyUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
