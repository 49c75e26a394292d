/*
 * Turns birthday and date strings into ages and year-month or year-month-day text, and turns
 * millisecond or second timestamps into relative labels such as minutes, hours, yesterday, days,
 * months or years ago. One static yyyy-MM-dd formatter is shared by getAge,
 * stringDateToYearWidthDay and getCurrentDate; the other methods build their own formatters per
 * call. The relative labels compare against the current clock and local midnight, using private
 * helpers that truncate at each unit step.
 */
package com.torvolio.utils;

import com.torvolio.support.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateTransUtils {

	/**
	 * Suffixes and labels for timerDist; counts are placed in front of the suffixes.
	 */
	private static final String ONE_SECOND_WITHIN = "刚刚";

	private static final String ONE_MINUTE_AGO = "分钟前";

	private static final String ONE_HOUR_AGO = "小时前";

	private static final String ONE_DAY_AGO = "天前";

	private static final String ONE_MONTH_AGO = "月前";

	private static final String ONE_YEAR_AGO = "年前";
	
	private static final long ONE_MINUTE = 60 * 1000;

    private static final long ONE_HOUR = 60 * ONE_MINUTE;

    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Used only for the 336-day (48-week) cut-off between month and year labels.
     */
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Returns -1 for null, empty, the all-zero date or unparsable text. Otherwise it subtracts the
     * birth year from the current year, ignoring month and day.
     */
    public static int getAge(String str){
    	int age = -1;
    	if((EmptyUtils.isEmpty(str) || "0000-00-00".equals(str))){
    		return age;
    	}
    	Calendar calendar = Calendar.getInstance();
    	int currentYear = calendar.get(Calendar.YEAR);
    	if (!EmptyUtils.isEmpty(str)) {
    		Date date = null;
    		try {
    			date = sdf.parse(str);
    		} catch (ParseException e) {
    			e.printStackTrace();
    			return age;
    		}
    		calendar.setTime(date);
    		int birthday = calendar.get(Calendar.YEAR);
    		age = currentYear - birthday;

    	}

    	return age;
    }
    
	/**
	 * Text with the year marker is cut at the last dash only when the day marker is also present.
	 * Otherwise the text before the first dash is the year and the text up to the last dash, or to
	 * the end if there is one dash, is the month. So "Y-M-D" and "Y-M" both give year and month
	 * text, text without a dash comes back unchanged, and empty gives null.
	 */
	public static String dateToYearAndMonth(String date) {
		String result = null;
		if (EmptyUtils.isEmpty(date)) {
			result = null;
		} else if (date.contains("年")) {
			if (date.contains("日")) {
				int index = date.lastIndexOf("-");
				result = index == -1 ? date : date.substring(0, index);
			} else {
				result = date;
			}
		} else {
			int firIndex = date.indexOf("-");
			int lastIndex = date.lastIndexOf("-");
			if (firIndex != -1) {
				String year = date.substring(0, firIndex);
				if (lastIndex > firIndex) {
					String month = date.substring(firIndex + 1, lastIndex);
					result = year + "年" + month + "月";
				} else {
					String month = date.substring(firIndex + 1);
					result = year + "年" + month + "月";
				}
			} else {
				result = date;
			}
		}

		return result;
	}
	
	/**
	 * Same splitting as dateToYearAndMonth but joins with a dot, so "Y-M-D" gives "Y.M".
	 */
	public static String dateToYearAndMonthDot(String date) {
		String result = null;
		if (EmptyUtils.isEmpty(date)) {
			result = null;
		} else if (date.contains("年")) {
			if (date.contains("日")) {
				int index = date.lastIndexOf("-");
				result = index == -1 ? date : date.substring(0, index);
			} else {
				result = date;
			}
		} else {
			int firIndex = date.indexOf("-");
			int lastIndex = date.lastIndexOf("-");
			if (firIndex != -1) {
				String year = date.substring(0, firIndex);
				if (lastIndex > firIndex) {
					String month = date.substring(firIndex + 1, lastIndex);
					result = year + "." + month;
				} else {
					String month = date.substring(firIndex + 1);
					result = year + "." + month;
				}
			} else {
				result = date;
			}
		}

		return result;
	}
	
	/**
	 * Parses only to log the normalized form; the input is returned unchanged, and a parse failure
	 * is printed and ignored.
	 */
	public static String stringDateToYearWidthDay(String date) {
		if (EmptyUtils.isEmpty(date)) {
			date = null;
		} else {
			try {
				Date time = sdf.parse(date);
				Log.d("Magic", sdf.format(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return date;
	}

	/**
	 * Dash-separated "Y-M-D" gains year, month and day markers and "Y-M" gains only year and
	 * month. Text with the day marker or no dash is returned as is.
	 */
	public static String dateToYearWidthDay(String date) {
		if (EmptyUtils.isEmpty(date)) {
			date = null;
		} else if (date.contains("日")) {

		} else {
			int firIndex = date.indexOf("-");
			int lastIndex = date.lastIndexOf("-");
			String dstDate = null;
			if (firIndex != -1) {
				String year = date.substring(0, firIndex);
				if (lastIndex > firIndex) {
					String month = date.substring(firIndex + 1, lastIndex);
					String day = date.substring(lastIndex + 1);
					dstDate = year + "年" + month + "月" + day + "日";
				} else {
					String month = date.substring(firIndex + 1);
					dstDate = year + "年" + month + "月";

				}
				date = dstDate;
			}
		}
		return date;
	}
	
	/**
	 * 将一个时间的毫秒数按当前时间进行转换，返回一个HH:mm:ss或者yyyy/MM/dd HH:mm:ss的String
	 */
	public static String dateMillionsToDate(long millions){
		SimpleDateFormat simpleFormatter = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat detailFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		long nowTime = 0;
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Local midnight is found by formatting now as yyyy-MM-dd and parsing it back. Times
		// before it get the full date; later times get only the clock time.
		String nowDate = formatter.format(date);
		try {
			nowTime = formatter.parse(nowDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateStr ;
		if(millions<nowTime){
			dateStr=detailFormatter.format(millions);
		}else{
			dateStr=simpleFormatter.format(millions);
		}
		return dateStr;
	}
	
	public static String millionsToTimestamp(long millions){
		// Integer division truncates, so 1999 ms becomes "1".
		String tmpStr = ""+(millions/1000);
		return tmpStr;
	}
	
	public static String timesTampToDate(long timestamp){
		long millions = timestamp*1000;
		String date = dateMillionsToDate(millions);
		return date;
	}
	
	/**
	 * 将一个时间戳(秒)按当前时间进行转换，返回一个HH:mm、昨日或者M月d日的String
	 */
	public static String msgTimesTampToDate(long timestamp){
		long millions = timestamp*1000;
		SimpleDateFormat simpleFormatter = new SimpleDateFormat("HH:mm");
		SimpleDateFormat detailFormatter = new SimpleDateFormat("MM-dd");
		long nowTime = 0;
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = formatter.format(date);
		try {
			nowTime = formatter.parse(nowDate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateStr ;
		// Up to 24 hours before local midnight reads as yesterday; anything older gets month and
		// day.
		if(millions<nowTime){
			if((nowTime - millions)>ONE_DAY){
				// Leading zeros are stripped, so a month of 03 becomes 3 before the markers are
				// added.
				String[] dates = detailFormatter.format(millions).split("-");
				if(dates[0].startsWith("0")){
					dates[0]=dates[0].substring(1);
				}
				if(dates[1].startsWith("0")){
					dates[1]=dates[1].substring(1);
				}
				dateStr=dates[0]+"月"+dates[1]+"日";
			}else{
				dateStr="昨日";
			}
		}else{
			dateStr=simpleFormatter.format(millions);
		}
		return dateStr;
	}
	
	/**
	 * 获取某一天起始时间零时零分0秒所对应的时间戳
	 */
	public static long currentDayZeroTime(Date date) {

		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		ca.set(Calendar.HOUR_OF_DAY, 0);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		// Milliseconds are not cleared, so the result keeps the input's sub-second part.
		return ca.getTimeInMillis();
	}

	public static String timerDist(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = formatter.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateStr;
		}
		long currentTime = new Date().getTime();
		long delta = currentTime - date.getTime();
		long currentDayZeroTime = currentDayZeroTime(date);
		// Labels under a day use delta, the exact elapsed time; later ones use dateDelta, measured
		// from the start of the date's own day. For example, a date at 23:00 seen 25 hours later
		// has a dateDelta of 48 hours and shows 2 days.
		long dateDelta = currentTime - currentDayZeroTime;
		String result;
		// A future date gives a negative delta and falls into the first, just-now label.
		if (delta < 1 * ONE_MINUTE) {
			result = ONE_SECOND_WITHIN;
		} else if (delta < 60 * ONE_MINUTE) {
			long minutes = toMinutes(delta);
			result = (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
		} else if (delta < 24 * ONE_HOUR) {
			long hours = toHours(delta);
			result = (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
		} else if (dateDelta < 2 * ONE_DAY) {
			result = "昨天";
		} else if (dateDelta < 30 * ONE_DAY) {
			long days = toDays(dateDelta);
			result = (days <= 0 ? 1 : days) + ONE_DAY_AGO;
		} else if (dateDelta < 48 * ONE_WEEK) {
			long months = toMonths(dateDelta);
			result = (months <= 0 ? 1 : months) + ONE_MONTH_AGO;
		} else {
			long years = toYears(dateDelta);
			result = (years <= 0 ? 1 : years) + ONE_YEAR_AGO;
		}
		return result;
	}
	
	public static String timerDistForComment(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = formatter.parse(dateStr);
			dateStr = formatter.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateStr;
		}
		// Reformatting first makes the split fixed: part 0 is the date and part 1 is the HH:mm
		// time.
		String[] time = dateStr.split(" ");
		Calendar calendar = Calendar.getInstance();
        int currDay = calendar.get(Calendar.DAY_OF_YEAR); 
        int currYear = calendar.get(Calendar.YEAR);
        
        calendar.setTime(date); 
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        // A date in an earlier year counts that year's days too.
        int date2 = currDay - day; 
        if (year < currYear)
        	date2 += calendar.getActualMaximum(Calendar.DAY_OF_YEAR) * (currYear - year);
        
        String result;
        // Day 2 of this year against day 365 of a 365-day previous year gives 2 - 365 + 365 = 2,
        // so only the date part shows. A value of 0 or a future date shows the time, and 1 shows
        // yesterday with the time.
        if(date2 < 1){
        	result = time[1];
        }else if(date2 < 2){
        	result = "昨天 "+time[1];
        }else{
        	result = time[0];
        }
        
		return result;
	}
	
	public static String getCurrentDate(){
		Date date = new Date();
		String dateStr = sdf.format(date);
		return dateStr;
	}

	/**
	 * Each step truncates toward zero, so 119999 ms is 1 minute and 23 hours is 0 days.
	 */
	private static long toSeconds(long date) {
		return date / 1000L;
	}

	private static long toMinutes(long date) {
		return toSeconds(date) / 60L;
	}

	private static long toHours(long date) {
		return toMinutes(date) / 60L;
	}

	private static long toDays(long date) {
		return toHours(date) / 24L;
	}

	private static long toMonths(long date) {
		return toDays(date) / 30L;
	}

	private static long toYears(long date) {
		return toDays(date) / 365L;
	}
		
	/**
	 * 根据生日计算年龄, 传入字符串格式的生日
	 * @param dateofBirth
	 * 2015年1月  or  2015-06-05
	 */
	public static int ageFromBirthday(String dateofBirth){
		Calendar calendar = Calendar.getInstance();
		int currYear = calendar.get(Calendar.YEAR);
		int birthYear;
		// The leading run of digits is taken as the year, so "2015年1月" gives 2015.
		String birthFormat = "([0-9]+)";	
		Pattern birthP = Pattern.compile(birthFormat);
		Matcher m = birthP.matcher(dateofBirth);
		// The first digit run is taken as the year, so dash-separated input yields its leading
		// year too. Text with no digits returns -1, and a run too long for an int throws
		// NumberFormatException.
		if (!m.find()) {
			return -1;
		}
		birthYear = Integer.parseInt(m.group(1));		
		return currYear - birthYear;
	}
	
}
