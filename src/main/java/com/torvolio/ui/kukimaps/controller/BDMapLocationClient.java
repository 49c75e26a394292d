/*
 * Wraps the map SDK's location client, which the constructor sets up once to request addresses and
 * registers with this object as its listener. start stores the listener and starts the client. The
 * first fix stops the client again and goes to the listener as LocateMapData or as an error
 * message. onDestroy stops the client and drops the listener, so a fix that arrives later is
 * ignored.
 */
package com.torvolio.ui.kukimaps.controller;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvolio.android.changchun.R;
import com.torvolio.ui.kukimaps.bean.LocateMapData;

/**
 * Takes one location fix per start() and reports it with its address.
 */
public class BDMapLocationClient implements BDLocationListener {

	public interface KLocationListener {
		void onLocSuccess(LocateMapData data);

		void onLocError(String errMsg);
	}

	private final Context context;
	private final LocationClient client;
	/**
	 * Only one listener is held; a second start before the fix replaces the first.
	 */
	private KLocationListener listener;

	public BDMapLocationClient(Context context) {
		this.context = context;
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(this);
	}

	public void start(KLocationListener listener) {
		this.listener = listener;
		client.start();
	}

	public void onDestroy() {
		client.stop();
		listener = null;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping first limits each start to one callback.
		client.stop();
		if (listener == null) {
			return;
		}
		int type = location == null ? 0 : location.getLocType();
		// Only GPS, network and offline fixes count as success; any other type, including a null
		// location, gets the failure string.
		if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation
				&& type != BDLocation.TypeOffLineLocation) {
			listener.onLocError(context.getString(R.string.map_loc_failed));
			return;
		}
		LocateMapData data = new LocateMapData();
		data.latitude = location.getLatitude();
		data.longitude = location.getLongitude();
		data.province = location.getProvince();
		data.city = location.getCity();
		data.district = location.getDistrict();
		data.street = location.getStreet();
		data.streetNumber = location.getStreetNumber();
		data.setFullAddress(location.getAddrStr());
		listener.onLocSuccess(data);
	}
}
