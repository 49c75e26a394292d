// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu place search, not served as a jar): there
// is no place server here, so every search answers, on the main thread, that nothing was found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetPoiResult(new PoiResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
