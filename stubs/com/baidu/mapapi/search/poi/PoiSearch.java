// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu place search, not served as a jar):
// searches the places given to the stand-in (PlaceBook) and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Places within the radius (any distance if not above 0) whose name or address holds the
	 * keyword, nearest first, page pageNum of pageCapacity. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : PlaceBook.byDistance(option.location)) {
			boolean near = option.radius <= 0 || PlaceBook.distance(option.location, p.location) <= option.radius;
			if (near && (option.keyword == null || contains(p.name, option.keyword) || contains(p.address, option.keyword)))
				found.add(p);
		}
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		final PoiResult result = new PoiResult(
				new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.pageCapacity))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	private static boolean contains(String text, String part) {
		return text != null && text.contains(part);
	}
}
