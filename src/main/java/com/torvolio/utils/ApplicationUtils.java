package com.torvolio.utils;

import com.torvolio.application.PipaApp;

public class ApplicationUtils {

	/** Package name of the app (also the name of its preferences file). */
	public static String packageName() {
		return PipaApp.getInstance().getPackageName();
	}
}
