/*
 * Both methods multiply epoch seconds by 1000 for Date and format in the device's default time
 * zone; e.g. 0 in a UTC+8 zone gives "1970-01-01 08:00" and "01月01日".
 */
package com.torvolio.ui.activity.secretary.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a notice's epoch-seconds time.
 */
public class NoticeDateUtils {

	public static String timesTampToDateAndTimes(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
	}

	public static String noticeTimesTampToMonthAndDay(long seconds) {
		return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(seconds * 1000));
	}
}
