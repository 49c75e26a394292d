/*
 * Static access point for the map services. The searchers and the location client are created on
 * first use and then shared for the life of the process, and one error receiver at a time is
 * registered through it. startWebMap shows a point on a web map in the browser instead of the SDK
 * map.
 */
package com.torvolio.ui.kukimaps.controller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;

/**
 * One place for the map services: the error receiver, the searchers, the location client and
 * the web map.
 */
public class LocalMapController {

	private static BDMapReceiver receiver;
	private static BDMapGeoSearcher geoSearcher;
	private static BDMapPoiSearcher poiSearcher;
	private static BDMapLocationClient locationClient;

	/**
	 * Each call replaces the stored receiver; unRegisterMapReceiver should receive the same
	 * Context that registered it.
	 */
	public static void registerMapReceiver(Context context, BDMapReceiver.BDEventListener listener) {
		receiver = new BDMapReceiver(listener);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
		filter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR);
		// From API level 33 the receiver is registered as not exported, so broadcasts from other
		// apps do not reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static void unRegisterMapReceiver(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// Cleared so that a second unregister does nothing.
			receiver = null;
		}
	}

	public static BDMapGeoSearcher useGeoSearcher() {
		if (geoSearcher == null) {
			geoSearcher = new BDMapGeoSearcher();
		}
		return geoSearcher;
	}

	public static BDMapPoiSearcher usePoiSearcher() {
		if (poiSearcher == null) {
			poiSearcher = new BDMapPoiSearcher();
		}
		return poiSearcher;
	}

	public static BDMapLocationClient useLocationClient(Context context) {
		if (locationClient == null) {
			// The application context is kept because the static client outlives any activity;
			// context arguments on later calls are ignored.
			locationClient = new BDMapLocationClient(context.getApplicationContext());
		}
		return locationClient;
	}

	/**
	 * Opens the place in the browser's web map.
	 */
	public static void startWebMap(Context context, double longitude, double latitude, String address, String location) {
		// Latitude comes first in the query, although the method takes longitude first. location
		// becomes the marker title and address its content, both URL-encoded.
		Uri uri = Uri.parse("http://api.map.baidu.com/marker?location=" + latitude + "," + longitude
				+ "&title=" + Uri.encode(location) + "&content=" + Uri.encode(address) + "&output=html");
		// Throws ActivityNotFoundException if no app can view the link.
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
