package com.torvolio.constants;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * App-wide addresses and paths. The URL fields are set per network environment by
 * NetenvCenter.configNetenv() and by the environment switch on the login screen.
 */
public class Constant {

	/** Pictures saved by the user go here (public pictures directory). */
	public static final String SAVE_REAL_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "Pictures" + File.separator + "torvolio";

	public static class URL {
		/** REST endpoints: BaseUrl + "login" and so on; ends with "/". */
		public static String BaseUrl = "https://www.production.example/index.php/apps/mobile/";
		/** Prefix of relative image paths (avatars, logos). */
		public static String ImageBaseUrl = "http://www.production.example";
		/** Share pages, appended to getNetTYpe(): ShareBaseUrl + "mbposdetail?jobid=…". */
		public static String ShareBaseUrl = "/index.php/apps/share/";
		/** Campaign share page, appended to getNetTYpe() and followed by the campaign id. */
		public static String ShareCampaignUrl = "/index.php/apps/share/mbparty?partyid=";
		/** Update check of UpdateManager. */
		public static String UpdateUrl = "http://www.update-server.example/api/getupdate.php";
	}

	/**
	 * Scheme and host (with port) of the current BaseUrl, without a trailing "/", e.g.
	 * "https://www.production.example".
	 */
	public static String getNetTYpe() {
		Uri uri = Uri.parse(URL.BaseUrl);
		return uri.getScheme() + "://" + uri.getEncodedAuthority();
	}
}
