package com.torvolio.utils;

import com.torvolio.application.PipaApp;

public class DensityUtils {

	/** dp to pixels at the density captured at start. */
	public static int dp2px(int dp) {
		return (int) (dp * AppInfoUtil.DENSITY + 0.5f);
	}

	/** Current display width in pixels (follows rotation). */
	public static int getWidth() {
		return PipaApp.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/** Current display height in pixels (follows rotation). */
	public static int getHeight() {
		return PipaApp.getInstance().getResources().getDisplayMetrics().heightPixels;
	}
}
