/*
 * Sends nearby POI searches with a fixed radius and page size. Each search runs on its own
 * PoiSearch, which is destroyed once the list result is handled, and results and errors come back
 * through KPoiCallback.
 */
package com.torvolio.ui.kukimaps.controller;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * Paged search for places around a point. A search that finds nothing is a result without POIs;
 * other failures go to onGetPoiError.
 */
public class BDMapPoiSearcher {

	public interface KPoiCallback {
		void onGetPoiResult(PoiResult poiResult);

		void onGetPoiDetailResult(PoiDetailResult poiDetailResult);

		void onGetPoiError();
	}

	private static final int PAGE_CAPACITY = 10;
	private static final int RADIUS = 1000;

	/**
	 * Exposes the page size so callers can count pages the same way.
	 */
	public int pageCapacity() {
		return PAGE_CAPACITY;
	}

	public void searchNearBy(String keyword, LatLng latLng, int page, final KPoiCallback callback) {
		final PoiSearch search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// RESULT_NOT_FOUND is passed on as a result, leaving the caller to find it empty.
				if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR
						|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
					callback.onGetPoiResult(result);
				} else {
					callback.onGetPoiError();
				}
				// The search is destroyed after the callback, so the callback runs while the
				// search still exists.
				search.destroy();
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				// Detail results are passed on as they arrive, with no error check and no destroy.
				callback.onGetPoiDetailResult(result);
			}
		});
		// If the request is not sent, the search is destroyed at once and no callback method runs.
		if (!search.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(latLng).radius(RADIUS)
				.pageNum(page).pageCapacity(PAGE_CAPACITY))) {
			search.destroy();
		}
	}
}
