// Stand-in for cn.jpush.android.api.JPushInterface (JPush push SDK, not served as a jar). There is
// no push service here: no message ever arrives. The action and extra names are the SDK's, so a
// receiver declared for them gets the broadcasts a test sends.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";

	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** No push server to register with: no answer comes. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
	}
}
