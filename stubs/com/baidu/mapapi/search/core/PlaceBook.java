// Part of the Baidu search stand-in, with no counterpart in the SDK: there is no place server here,
// so GeoCoder answers from the places a test gives with PlaceBook.set.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceBook {
	private static List<PoiInfo> places = new ArrayList<PoiInfo>();

	public static void set(List<PoiInfo> given) {
		places = new ArrayList<PoiInfo>(given);
	}

	public static List<PoiInfo> all() {
		return new ArrayList<PoiInfo>(places);
	}

	/** The places nearest first; one without a location comes last. */
	public static List<PoiInfo> byDistance(final LatLng from) {
		List<PoiInfo> sorted = all();
		Collections.sort(sorted, new Comparator<PoiInfo>() {
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(from, a.location), distance(from, b.location));
			}
		});
		return sorted;
	}

	/** Metres between two points (flat-earth approximation, fine at city scale). */
	private static double distance(LatLng a, LatLng b) {
		if (a == null || b == null)
			return Double.MAX_VALUE;
		double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2)) * 111320;
		double dy = (b.latitude - a.latitude) * 110540;
		return Math.sqrt(dx * dx + dy * dy);
	}
}
