package com.torvolio.support;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * App log: debug lines only while debug is on, every line at or above the level, and optionally
 * a copy in a local file (files/log.txt) that is started anew once it is older than the given
 * number of days.
 */
public class Log {
	private static boolean debug = true;
	private static int level = android.util.Log.VERBOSE;
	private static File logFile;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	/** Lowest priority (android.util.Log.DEBUG … ERROR) that is written; -1 writes all. */
	public static void setLevel(int minLevel) {
		level = minLevel;
	}

	public static void setLocalLogFileOutput(Context context, int keepDays, boolean enable) {
		logFile = enable ? new File(context.getFilesDir(), "log.txt") : null;
		if (logFile != null && System.currentTimeMillis() - logFile.lastModified() > keepDays * 86400000L)
			logFile.delete();
	}

	public static void d(String tag, String msg) {
		if (debug)
			print(android.util.Log.DEBUG, tag, msg);
	}

	public static void e(String tag, String msg) {
		print(android.util.Log.ERROR, tag, msg);
	}

	private static synchronized void print(int priority, String tag, String msg) {
		if (priority < level)
			return;
		msg = String.valueOf(msg);
		android.util.Log.println(priority, tag, msg);
		if (logFile != null) {
			try {
				FileWriter writer = new FileWriter(logFile, true);
				writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + tag + ": " + msg + "\n");
				writer.close();
			} catch (IOException e) {
				android.util.Log.e("Log", "log file", e);
			}
		}
	}
}
