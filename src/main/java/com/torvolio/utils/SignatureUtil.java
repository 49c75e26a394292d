/*
 * Builds request signatures and the common app and device parameter set sent with requests. Each
 * genPostSign overload joins entries as key=value in the collection's iteration order with no
 * separator. It then HMAC-SHA1s that string, hex-encodes the digest and Base64-encodes the hex
 * text in URL-safe, unwrapped form. getBaseInfoMap and getBaseInfoParams gather the same fields
 * from the Common singleton, including a fresh 16-character nonce. If hmacSha1 hits any exception
 * it yields null, and both signers then return null.
 */
package com.torvolio.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.hs.hshttplib.HttpParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {
	private static final String MAC_NAME = "HmacSHA1";
	private static final String ENCODING = "utf-8";

	/**
	 * The key bytes use the platform default charset while the data is encoded as UTF-8. A SHA-1
	 * digest is 20 bytes, so a successful result is a 40-character lowercase hex string. Any
	 * exception is swallowed and leaves the result null.
	 */
	private static String hmacSha1(String data, String secret) {
		byte[] keyBytes = null;
		SecretKeySpec signingKey = null;
		Mac mac = null;
		String stringBuilder = null;
		try {
			keyBytes = secret.getBytes();
			signingKey = new SecretKeySpec(keyBytes, MAC_NAME);
			mac = Mac.getInstance(MAC_NAME);
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(data.getBytes(ENCODING));
			String result = byte2Hex(rawHmac);
			stringBuilder = result;

		} catch (Exception e) {
		}
		return stringBuilder;
	}

	/**
	 * A TreeMap iterates in ascending key order, so the signed text depends only on the entries
	 * and not on insertion order: {b=2, a=1} yields "a=1b=2". A null value contributes just
	 * "key=", so a null value and an empty value sign identically.
	 */
	public static String genPostSign(TreeMap<String, String> map) {
		Iterator<Map.Entry<String, String>> titer = map.entrySet().iterator();
		String signString = "";
		while (titer.hasNext()) {
			Map.Entry<String, String> entry = titer.next();
			String key = entry.getKey();
			String value = entry.getValue();
			XLog.d("signature",key+" "+value);
			Log.d("HttpClient", "treemap " + key + " " + value);
			if (value != null) {
				signString += (key + "=" + value);
			} else {
				signString += (key + "=");
			}
		}
		XLog.d("SignatureUtil","signString --> "+signString);
		String res = hmacSha1(signString, "YOUR_SIGN_SECRET");
		// Null here means the HMAC step threw, so callers must be ready for a null signature.
		if (res == null)return null;
		 // The bytes of the hex string, not the raw digest, are Base64-encoded. URL_SAFE replaces
		 // '+' and '/' with '-' and '_', and NO_WRAP keeps the output on one line.
		 return Base64.encodeToString(res.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/**
	 * Builds the same string as the TreeMap overload, but the key order follows the iteration
	 * order of HttpParams' own entry set. It also logs the final signature before returning it.
	 */
	public static String genPostSign(HttpParams map) {
		Iterator<Map.Entry<String, String>> titer = map.entrySet().iterator();
		String signString = "";
		while (titer.hasNext()) {
			Map.Entry<String, String> entry = titer.next();
			String key = entry.getKey();
			String value = entry.getValue();
			XLog.d("signature", key + " " + value);
			Log.d("HttpClient", "params " + key + " " + value);
			if (value != null) {
				signString += (key + "=" + value);
			} else {
				signString += (key + "=");
			}
		}
		Log.d("SignatureUtil", "signString --> " + signString);
		String res = hmacSha1(signString, "YOUR_SIGN_SECRET");
		String cipherText = null ;
		if (res == null) {
			return null;
		} else {
			cipherText = Base64.encodeToString(res.getBytes(),
					Base64.URL_SAFE | Base64.NO_WRAP);
			Log.d("SignatureUtil", "cipherText --> " + cipherText);
		}
		return cipherText ;
	}

	/**
	 * Masking with 0xFF turns a negative byte into 0–255 before conversion. Single-digit results
	 * get a leading zero so every byte yields exactly two characters: byte -1 becomes "ff" and
	 * byte 10 becomes "0a".
	 */
	private static String	byte2Hex(byte[] bytes)														// 二行制转字符串
	{
		String hs = "";
		String stmp = "";

		for (int n = 0; n < bytes.length; n++) {
			stmp = (Integer.toHexString(bytes[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs;
	}

	/**
	 * nextInt(62) returns 0–61, which matches the 62 letters and digits in the base string. Each
	 * of the keyLength characters is drawn independently.
	 */
	private static String genRandomString(int keyLength) {
		String baseString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";
		Random random = new Random();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < keyLength; i++) {
			int num = random.nextInt(62);
			buf.append(baseString.charAt(num));
		}
		return buf.toString();
	}

	/**
	 * Fills an unordered HashMap with app, device and user fields. "username" is added only when
	 * it is non-empty, "partner" repeats the channel value, and a new nonce is generated on each
	 * call.
	 */
	public static Map<String,String> getBaseInfoMap() {
		Map<String,String> map = new HashMap<>() ;
		Common common = Common.getInstance();
		map.put("packageName",common.getPackageName());
		map.put("versionCode",String.valueOf(common.getVersionCode()));
		map.put("versionName",common.getVersionName());
		map.put("channel",common.getChannel());
		map.put("uuid",common.getUuid());
		if (!TextUtils.isEmpty(common.getUserName())) {
			map.put("username",common.getUserName());
		} 
		map.put("screenHeight",String.valueOf(common.getScreenHeight()));
		map.put("screenWidth",String.valueOf(common.getScreenWidth()));
		map.put("imei",common.getImei());
		map.put("imsi",common.getImsi());
		map.put("mac",common.getMac());
		map.put("manufacturer",common.getManufacturer());
		map.put("model",common.getModel());
		map.put("osVersion",common.getOsReleaseVersion());
		map.put("sdkVersion",String.valueOf(common.getOsSdkVersion()));
		map.put("nonce",genRandomString(16));
		map.put("partner",Common.getInstance().getChannel());
		return map ;
	}

	/**
	 * Holds the same fields as getBaseInfoMap, placed into an HttpParams constructed with
	 * "SortBy". The result can be passed straight to genPostSign(HttpParams).
	 */
	public static HttpParams getBaseInfoParams() {
		HttpParams mapParams = new HttpParams("SortBy");
		Common common = Common.getInstance();
		mapParams.put("packageName",common.getPackageName());
		mapParams.put("versionCode",String.valueOf(common.getVersionCode()));
		mapParams.put("versionName",common.getVersionName());
		mapParams.put("channel",common.getChannel());
		mapParams.put("uuid",common.getUuid());
		if (!TextUtils.isEmpty(common.getUserName())) {
			mapParams.put("username",common.getUserName());
		}
		mapParams.put("screenHeight",String.valueOf(common.getScreenHeight()));
		mapParams.put("screenWidth",String.valueOf(common.getScreenWidth()));
		mapParams.put("imei",common.getImei());
		mapParams.put("imsi",common.getImsi());
		mapParams.put("mac",common.getMac());
		mapParams.put("manufacturer",common.getManufacturer());
		mapParams.put("model",common.getModel());
		mapParams.put("osVersion",common.getOsReleaseVersion());
		mapParams.put("sdkVersion",String.valueOf(common.getOsSdkVersion()));
		mapParams.put("nonce",genRandomString(16));
		mapParams.put("partner",Common.getInstance().getChannel());
		return mapParams ;
	}
}
