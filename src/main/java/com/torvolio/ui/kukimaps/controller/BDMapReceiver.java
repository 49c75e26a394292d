package com.torvolio.ui.kukimaps.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;

/**
 * Receives the map SDK's error broadcasts and hands them on as "permission check error",
 * "network error" or the action itself.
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
		String action = intent.getAction();
		if (SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR.equals(action)) {
			listener.onMapError("permission check error");
		} else if (SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR.equals(action)) {
			listener.onMapError("network error");
		} else {
			listener.onMapError(action);
		}
	}
}
