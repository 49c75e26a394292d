// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK social share, not served as a jar).
package cn.sharesdk.framework;

import android.content.Context;

/** Every platform name gives a platform that reports its shares (see Platform). */
public class ShareSDK {
	/** No share service to start. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
