package com.torvolio.utils;

import android.content.Context;
import android.content.Intent;

import com.torvolio.ui.activity.ErrorIndex;

/**
 * Crash handler: an uncaught exception opens the error page ErrorIndex with the stack trace, then
 * goes on to the handler that was installed before (which ends the process on a device).
 */
public class ExceptionHandleUtil implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	private ExceptionHandleUtil(Context context) {
		this.context = context;
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static void register(Context context) {
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandleUtil(context));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Intent intent = new Intent(context, ErrorIndex.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(ErrorIndex.ERROR_STR, android.util.Log.getStackTraceString(ex));
		context.startActivity(intent);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
