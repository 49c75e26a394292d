/*
 * Keeps one process-wide instance that lazily caches device and app details from AppInfoUtil,
 * along with login state and a cookie that callers set. It also offers static helpers for checking
 * phone, email and letter-only text, converting date strings and millisecond values, building
 * thumbnail query suffixes and formatting prices. Each cached getter treats null or zero as "not
 * loaded yet", so the first call asks AppInfoUtil and later calls reuse the value until clear()
 * resets it. getUuid builds on getImei and getMac, while getUserName and logout go through the SP
 * store instead of the cached fields.
 */
package com.torvolio.utils;

import android.text.TextUtils;

import com.torvolio.dao.sp.SP;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common{

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking and always returns
	 * this same object.
	 */
	private static Common instance = new Common();
	private int screenHeight;
	private int screenWidth;
	private String imei;
	private String imsi;
	private String model;
	private String manufacturer;
	private String mac;
	private String osReleaseVersion;
	private int osSdkVersion;
	private String packageName;
	private String versionName;
	private int versionCode;
	private String uuid;
	private String channel;
	private String userName;
	private boolean isLogin;
	private String cookie;

	
	private Common(){}
	
	public static Common getInstance(){
		return instance;
	}
	
	/**
	 * Zero doubles as the not-loaded marker here and in the other int getters, so a source that
	 * returns 0 is asked again on every call.
	 */
	public int getScreenHeight(){
		if(screenHeight==0) screenHeight = AppInfoUtil.getScreenHeight();
		return screenHeight;
	}
	
	public int getScreenWidth(){
		if(screenWidth==0) screenWidth = AppInfoUtil.getScreenWidth();
		return screenWidth;
	} 
	
	public String getImei(){
		if(imei==null) imei = AppInfoUtil.getIMEI();
		return imei;
	}
	
	/**
	 * A null result is replaced by the fixed "noimsi" text, which is then cached, so AppInfoUtil
	 * is not asked again.
	 */
	public String getImsi(){
		if(imsi==null) imsi = AppInfoUtil.getIMSI();
		if(imsi==null) imsi="noimsi";
		return imsi;
	}
	
	public String getModel(){
		if(model==null) model = AppInfoUtil.getModel();
		return model;
	}
	
	public String getManufacturer(){
		if(manufacturer==null) manufacturer = AppInfoUtil.getManufacturer();
		return manufacturer;
	}
	
	public String getMac(){
		if(mac==null) mac = AppInfoUtil.getLocalMacAddress();
		return mac;
	}
	
	public String getOsReleaseVersion(){
		if(osReleaseVersion ==null) osReleaseVersion = AppInfoUtil.getOsReleaseVersion();
		return osReleaseVersion;
	}
	
	public int getOsSdkVersion(){
		if(osSdkVersion==0) osSdkVersion = AppInfoUtil.getOsSdkVersion();
		return osSdkVersion;
	}
	
	
	public String getPackageName(){
		if(packageName ==null) packageName = AppInfoUtil.getPackageName();
		return packageName;
	}
	
	public String getVersionName(){
		if(versionName ==null) versionName = AppInfoUtil.getVersionName();
		return versionName;
	}
	
	public int getVersionCode(){
		if(versionCode==0) versionCode = AppInfoUtil.getVersionCode();
		return versionCode;
	}
	
	/**
	 * Picks the first usable identifier and caches it. That is the IMEI if it is exactly 15
	 * characters and not fifteen zeros, then the MAC if it is non-empty, then
	 * AppInfoUtil.getUUid(). For example, an IMEI of fifteen zeros with a MAC of "" falls through
	 * to getUUid(). An empty cached value counts as missing, so the choice is made again.
	 */
	public String getUuid(){
		if(!TextUtils.isEmpty(uuid)) return uuid;
		String imei = getImei();
		if(imei==null || imei.length()!=15 || imei.equals("000000000000000")){
			if(getMac().equals("")){
				uuid = AppInfoUtil.getUUid();
			}else{
				uuid = getMac();
			}
		}else{
			uuid =imei;
		}
		return uuid;
	}
	
	public String getChannel(){
		if(channel==null) channel = AppInfoUtil.getChannel();
		return channel;
	}
	
	public boolean isLogin(){
		return isLogin;
	}
	
	public void setLogin(boolean isLogin){
		this.isLogin = isLogin;
	}
	
	/**
	 * Reads the account from the SP store on every call and overwrites the field, so it always
	 * shows the latest stored value.
	 */
	public String getUserName(){
		SP sp = SP.create();
		userName = sp.get(String.class, "user_account");
		return userName;
	}
           
	public String getCookie(){
		return cookie;
	}
	
	public void setCookie(String cookie){
		this.cookie = cookie;
	}
	
	/**
	 * matches() needs the whole string to be 1 followed by exactly ten digits. Spaces, a leading +
	 * or any other length fail, and null or empty returns false before the regex runs.
	 */
	public static boolean isPhone(String mobiles) {    
		if(EmptyUtils.isEmpty(mobiles)){
			return false;
		}
		String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是10位数字   
		Pattern p = Pattern.compile(telRegex);   
		Matcher m = p.matcher(mobiles);
		return m.matches();
	} 
	
	/**   
	 * 判断email格式是否正确   
	 */  
	public static boolean isEmail(String email) {            
		// The part before @ may hold letters, digits, _, - and dots, and the domain must end in 2
		// to 4 letters or 1 to 3 digits. There is no empty check, so null makes Pattern.matcher
		// throw a NullPointerException.
		String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" +   
				"|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(emailRegex);   
		Matcher m = p.matcher(email);   
		return m.matches();   
	} 
	
	/**   
	 * 判断是否全是字母  
	 */  
	public static boolean isZiMu(String email) {            
		// Whole-string match of ASCII letters only; empty input fails because + needs at least one
		// letter.
		String telRegex = "[a-zA-Z]+";
		Pattern p = Pattern.compile(telRegex);   
		Matcher m = p.matcher(email);   
		return m.matches();   
	}
	
	public static int getCurrentYear(){
		long currentMillions = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		int currentYear = Integer.parseInt(dateFormat.format(currentMillions));
		return currentYear;
	}
	
	/**
	 * Clears only the persisted SP store; the cached fields here, including isLogin and cookie,
	 * keep their values until clear() runs.
	 */
	public void logout(){
		SP sp = SP.create();
		sp.clear();
	}
	
	public void clear(){
		screenHeight = 0;
		screenWidth = 0;
		imei = null;
		imsi = null;
		model = null;
		manufacturer = null;
		mac = null;
		osReleaseVersion = null;
		osSdkVersion = 0;
		packageName = null;
		versionName = null;
		versionCode = 0;
		uuid = null;
		channel = null;
		userName = null;
		isLogin = false;
		cookie = null;
	}
	/**  
	 * 获取字符长度，每个字符占1个长度 
	 */  
	public static int length(String value) {   
		int valueLength = 0;   
		String chinese = "[Α-￥]";   
		for (int i = 0; i < value.length(); i++) {   
			/* 获取一个字符 */  
			String temp = value.substring(i, i + 1);   
			/* 判断是否为中文字符 */  
			if (temp.matches(chinese)) {    
				/* 中文字符长度为1 */  
				valueLength += 1;
			} else {  
				/* 其他字符长度为1 */  
				valueLength += 1;   
			}   
		}   
		return valueLength;   
	}  
	/**   
	 * 判断以什么开头
	 * @return 1中文 2英文 3数字 0其他
	 */  
	public static int startWithChina(String value) {   
		// Only the first char is tested, against the three patterns in order. An empty string
		// makes substring(0, 1) throw StringIndexOutOfBoundsException.
		int valuetype = 0;
		String chinese = "[Α-￥]";   
        String abc = "[a-zA-Z]";
        String num = "[0-9]";
			/* 获取一个字符 */  
			String temp = value.substring(0, 1);   
			/* 判断是否为中文字符 */  
			if (temp.matches(chinese)) {    
				valuetype=1;
			} else if(temp.matches(abc)) {
				valuetype=2;
			}else if(temp.matches(num)) {
				valuetype=3;
			}
		return valuetype;   
	}  
	
	
	public static long getTimeLong(String time){

        SimpleDateFormat simpleDateFormat = null;
        boolean needPars = true;
        // The format comes from the separators present. Space, dash and colon together mean full
        // date-time; otherwise any dash means yyyy-MM-dd; otherwise any colon means HH:mm:ss on
        // the epoch day. With none of these, parsing is skipped and 0 is returned, and a parse
        // failure also returns 0.
        if(time.contains(" ")&&time.contains("-")&&time.contains(":")) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }else if((time.contains(" ")&&time.contains("-"))||(!time.contains(" ")&&time.contains("-"))) {
             simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }else if((time.contains(" ")&&time.contains(":"))||(!time.contains(" ")&&time.contains(":"))) {
            //时分秒
            time = time.trim();
             simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        }else {
        	needPars = false;
        }
        if(time.indexOf(" ")!=-1 && !time.contains(":")) {
        	// A date with a space and no time is parsed as yyyy-MM-dd.
        	simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
        long timeStemp = 0;
        Date date=null;
        try {
        	if(needPars) date =simpleDateFormat.parse(time);
			if(needPars) timeStemp = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
        return timeStemp;
	}
	
	public static String getDate(long time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd");
        String date = simpleDateFormat.format(time);
		return date;
	}

	public static String getTime(long time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String date = simpleDateFormat.format(time);
		return date;
	}

	public static String getYear(long time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String date = simpleDateFormat.format(time);
		return date;
	}

	public static int getDifYear(long time){
		// Subtracts calendar years only, so a time late last year gives 1 even if only days have
		// passed.
		int age=Integer.parseInt(Common.getYear(System.currentTimeMillis()))-Integer.parseInt(Common.getYear(time));
		return age;
	}
	
	public static long getLongDate(String time){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long millis=0;
		try {
			Date date = simpleDateFormat.parse(time);
			 millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	public static long getLongTime(String time){
		// Pins an HH:mm input to one fixed day with zero seconds, so results differ only by time
		// of day; "09:15" and "10:15" come out 3600000 ms apart.
		String dateTime = "2015-02-02 "+time+":00";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long millis=0;
		try {
			Date date = simpleDateFormat.parse(dateTime);
			 millis = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}
	
	
	public static String getJobFairLogo(int width, int height){
		// Returns only a query suffix for an image URL, with dp sizes converted to pixels by
		// DensityUtils. getOtheirLogo differs only in its type value.
		return "?iopcmd=thumbnail&width="+DensityUtils.dp2px(width)+"&height="+DensityUtils.dp2px(height)+"&type=6";
	}
	
	public static String getOtheirLogo(int width, int height){
		return "?iopcmd=thumbnail&width="+DensityUtils.dp2px(width)+"&height="+DensityUtils.dp2px(height)+"&type=1";
	}
	
	public static String TimeStamp2Date(String timestampString,String formats){ 
		 
		// Input is seconds scaled to milliseconds, so "60" becomes 60000; non-numeric input throws
		// NumberFormatException.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new java.text.SimpleDateFormat(formats).format(new java.util.Date(timestamp));
		return date; 
	}
	
	public static String getPrice(String value){
		BigDecimal ticket = new BigDecimal(value);
        BigDecimal x = new BigDecimal(Double.toString(100));
        String result;
        // Divides by 100: "1500" has remainder 0 and gives "15", while "1550" takes the else
        // branch and gives "15.5". The remainder is cut to an int first, so "1500.5", with
        // remainder 0.5, also gives "15".
        if(ticket.divideAndRemainder(x)[1].intValue() == 0){
            result = String.valueOf(ticket.divideAndRemainder(x)[0].intValue());
        }else{
            //有小数位
            BigDecimal quotient = ticket.divide(x);
            quotient.setScale(2);
            result = String.valueOf(quotient.doubleValue());
        }
        return result;
	}

}
