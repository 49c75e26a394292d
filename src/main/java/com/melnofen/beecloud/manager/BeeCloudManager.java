package com.melnofen.beecloud.manager;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;

import com.torvolio.utils.XLog;
import com.torvolio.utils.logicenter.NetenvCenter;

/** Sets up BeeCloud payment. */
public class BeeCloudManager {
	private static final String APP_ID = "YOUR_BEECLOUD_APP_ID";
	private static final String APP_SECRET = "YOUR_BEECLOUD_APP_SECRET";
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	/** Gives BeeCloud the app keys; the test environments pay in its sandbox. Run again after an
	 * environment switch. */
	public static void init() {
		NetenvCenter.EnvType env = NetenvCenter.currentEnvType();
		BeeCloud.setSandbox(env == NetenvCenter.EnvType.Dev || env == NetenvCenter.EnvType.Internal);
		BeeCloud.setAppIdAndSecret(APP_ID, APP_SECRET);
	}

	/** Registers the WeChat app for WeChat payment; a failure is logged. */
	public static void addWeChatPay(Context context) {
		String error = BCPay.initWechatPay(context, WECHAT_APP_ID);
		if (error != null) {
			XLog.e("BeeCloudManager", error);
		}
	}
}
