package com.torvolio.ui.kukimaps.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;

/**
 * Receives the map SDK's two error broadcasts and hands them on as "permission check error" or
 * "network error".
 */
public class BDMapReceiver extends BroadcastReceiver {

	public interface BDEventListener {
		void onMapError(String eventName);
	}

	private final BDEventListener listener;

	public BDMapReceiver(BDEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.onMapError(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR.equals(intent.getAction())
				? "permission check error" : "network error");
	}
}
