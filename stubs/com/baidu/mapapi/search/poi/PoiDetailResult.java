// Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult (Baidu place search): the detail of a
// place; the stand-in search gives no details.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
