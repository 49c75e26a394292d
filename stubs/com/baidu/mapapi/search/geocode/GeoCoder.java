// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu geocoding, not served as a jar):
// answers from the places a test gives (PlaceBook), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The first place whose address or name holds the address. */
	public void geocode(GeoCodeOption option) {
		PoiInfo match = null;
		for (PoiInfo p : PlaceBook.all()) {
			if ((p.address + p.name).contains(option.address)) {
				match = p;
				break;
			}
		}
		final GeoCodeResult result = new GeoCodeResult(match == null ? null : match.location,
				match == null ? null : match.address);
		main.post(new Runnable() {
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
	}

	/** The address parts of the nearest place, and all the places, nearest first. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		List<PoiInfo> sorted = PlaceBook.byDistance(option.location);
		ReverseGeoCodeResult.AddressComponent detail = null;
		String address = null;
		if (!sorted.isEmpty()) {
			PoiInfo nearest = sorted.get(0);
			detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = nearest.province;
			detail.city = nearest.city;
			detail.district = nearest.area;
			address = nearest.address;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address, detail, sorted);
		main.post(new Runnable() {
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
