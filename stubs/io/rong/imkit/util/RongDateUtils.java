// Stand-in for io.rong.imkit.util.RongDateUtils (RongCloud IMKit): the time of a conversation-list
// row: "HH:mm" today, "昨天" yesterday, else the date.
package io.rong.imkit.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
	public static String getConversationListFormatDate(Date date) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		if (date.getTime() >= today)
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		day.add(Calendar.DAY_OF_MONTH, -1);
		if (date.getTime() >= day.getTimeInMillis())
			return "昨天";
		return new SimpleDateFormat("yyyy/M/d", Locale.CHINA).format(date);
	}
}
