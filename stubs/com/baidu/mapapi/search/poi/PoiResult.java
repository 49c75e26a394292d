// Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu place search): one page of places; the
// stand-in search finds none, which the SDK tells as RESULT_NOT_FOUND and a null list.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	PoiResult() {
		error = ERRORNO.RESULT_NOT_FOUND;
	}

	public List<PoiInfo> getAllPoi() {
		return null;
	}
}
