package com.torvolio.utils;

import com.torvolio.support.Log;

/**
 * Short-hand over support.Log: d and i are debug lines, e is an error line.
 */
public class XLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** Writes the throwable's stack trace. */
	public static void e(String tag, Throwable t) {
		Log.e(tag, android.util.Log.getStackTraceString(t));
	}
}
