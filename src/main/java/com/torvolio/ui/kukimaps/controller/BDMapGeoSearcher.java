/*
 * Wraps the map SDK's geocoder so that each call sends one request and gets one callback on its
 * listener. newCoder creates the coder and attaches a result listener that first destroys the
 * coder. It then turns an error-free result into a LocateMapData, or calls onGeoError for a null
 * or failed result.
 */
package com.torvolio.ui.kukimaps.controller;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torvolio.ui.kukimaps.bean.LocateMapData;

import java.util.List;

/**
 * Geocoding (address → place) and reverse geocoding (point → place with the POIs around it).
 * Each search has its own coder, so its answer goes to the listener that asked.
 */
public class BDMapGeoSearcher {

	public interface GeoSearchListener {
		/**
		 * list is null for forward geocoding and is the SDK's POI list from the result for reverse
		 * geocoding.
		 */
		void onGeoSuccess(LocateMapData data, List<PoiInfo> list);

		void onGeoError();
	}

	public void geoCode(String city, String address, GeoSearchListener listener) {
		// city narrows where the address is looked up.
		newCoder(listener).geocode(new GeoCodeOption().city(city).address(address));
	}

	public void reverseGeoCode(LatLng latLng, GeoSearchListener listener) {
		newCoder(listener).reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	private GeoCoder newCoder(final GeoSearchListener listener) {
		final GeoCoder coder = GeoCoder.newInstance();
		coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// The coder is destroyed before the result is used, so each coder serves only one
				// search.
				coder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					listener.onGeoError();
					return;
				}
				// Forward results fill only the coordinates and the full address; province through
				// streetNumber stay null.
				LocateMapData data = new LocateMapData();
				data.latitude = result.getLocation().latitude;
				data.longitude = result.getLocation().longitude;
				data.setFullAddress(result.getAddress());
				listener.onGeoSuccess(data, null);
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				coder.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					listener.onGeoError();
					return;
				}
				LocateMapData data = new LocateMapData();
				data.latitude = result.getLocation().latitude;
				data.longitude = result.getLocation().longitude;
				ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
				// Without an address detail, the address parts stay null and only the coordinates
				// and full address are set.
				if (address != null) {
					data.province = address.province;
					data.city = address.city;
					data.district = address.district;
					data.street = address.street;
					data.streetNumber = address.streetNumber;
				}
				data.setFullAddress(result.getAddress());
				listener.onGeoSuccess(data, result.getPoiList());
			}
		});
		return coder;
	}
}
