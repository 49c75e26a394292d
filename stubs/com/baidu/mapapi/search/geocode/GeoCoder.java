// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu geocoding, not served as a jar):
// answers from the places given to the stand-in (PlaceBook), on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	/** Places within this distance of a point are listed by its reverse geocoding. */
	private static final int NEARBY_METRES = 1000;
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The first place in the city whose city, district, address or name holds the address. */
	public boolean geocode(GeoCodeOption option) {
		PoiInfo match = null;
		for (PoiInfo p : PlaceBook.all()) {
			String text = p.city + p.area + p.address + p.name;
			if (p.location != null && (option.city == null || String.valueOf(p.city).contains(option.city))
					&& (option.address == null || text.contains(option.address))) {
				match = p;
				break;
			}
		}
		final GeoCodeResult result = new GeoCodeResult(match == null ? null : match.location,
				match == null ? null : match.address);
		main.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	/** The address parts of the nearest place (the stand-in knows no streets), and the places near the point, nearest first. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		List<PoiInfo> sorted = PlaceBook.byDistance(option.location);
		ReverseGeoCodeResult.AddressComponent detail = null;
		String address = null;
		List<PoiInfo> near = new ArrayList<PoiInfo>();
		if (!sorted.isEmpty() && sorted.get(0).location != null) {
			PoiInfo nearest = sorted.get(0);
			detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = nearest.province;
			detail.city = nearest.city;
			detail.district = nearest.area;
			detail.street = "";
			detail.streetNumber = "";
			address = nearest.address;
			for (PoiInfo p : sorted) {
				if (PlaceBook.distance(option.location, p.location) <= NEARBY_METRES)
					near.add(p);
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address, detail, near);
		main.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
