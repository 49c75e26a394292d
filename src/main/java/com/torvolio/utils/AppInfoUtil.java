package com.torvolio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.torvolio.application.PipaApp;

import java.util.UUID;

/**
 * Device and app facts sent with every request (see SignatureUtil). Screen size and density are
 * captured by PipaApp.onCreate.
 */
public class AppInfoUtil {
	public static int WIDTH;
	public static int HEIGHT;
	public static float DENSITY = 1;

	private static Context context() {
		return PipaApp.getInstance();
	}

	/** Suffix appended to the system and WebView user agents. */
	public static String getUA() {
		return " " + getPackageName() + "/" + getVersionName();
	}

	/** Version of the server API this client speaks. */
	public static String getApiVersion() {
		return "1.0";
	}

	/** Device id, "" without permission or telephony. */
	public static String getIMEI() {
		try {
			String id = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** Subscriber id, or null without permission or SIM. */
	public static String getIMSI() {
		try {
			return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/** Wi-Fi MAC address, "" when unknown. */
	public static String getLocalMacAddress() {
		try {
			String mac = ((WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOsReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getOsSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getPackageName() {
		return context().getPackageName();
	}

	private static PackageInfo packageInfo() {
		try {
			return context().getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	/** ANDROID_ID, or a random UUID when the device has none. */
	public static String getUUid() {
		String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		return EmptyUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
	}

	/** Distribution channel from the manifest meta-data UMENG_CHANNEL, "" when absent. */
	public static String getChannel() {
		try {
			ApplicationInfo info = context().getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
			return channel == null ? "" : channel;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getScreenWidth() {
		return WIDTH;
	}

	public static int getScreenHeight() {
		return HEIGHT;
	}
}
