// Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu place search): one page of places;
// none found gives RESULT_NOT_FOUND and a null list, as the SDK does.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> page) {
		allPoi = page.isEmpty() ? null : page;
		if (allPoi == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
