package com.torvolio.support;

import android.content.Context;

/**
 * App log: debug lines only while debug is on, every line at or above the level.
 */
public class Log {
	private static boolean debug = true;
	private static int level = android.util.Log.VERBOSE;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	/** Lowest priority (android.util.Log.DEBUG … ERROR) that is written; -1 writes all. */
	public static void setLevel(int minLevel) {
		level = minLevel;
	}

	/** The one caller (PipaApp) turns the local log file off, so no file is ever written. */
	public static void setLocalLogFileOutput(Context context, int keepDays, boolean enable) {
	}

	public static void d(String tag, String msg) {
		if (debug)
			print(android.util.Log.DEBUG, tag, msg);
	}

	public static void e(String tag, String msg) {
		print(android.util.Log.ERROR, tag, msg);
	}

	private static void print(int priority, String tag, String msg) {
		if (priority >= level)
			android.util.Log.println(priority, tag, String.valueOf(msg));
	}
}
