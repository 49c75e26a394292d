// Stand-in for com.baidu.mapapi.SDKInitializer (Baidu map SDK, not served as a jar): there is no
// map engine or key check to start here, so neither of its error broadcasts is ever sent.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR = "permission check error";
	public static final String SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR = "network error";

	public static void initialize(Context context) {
	}
}
