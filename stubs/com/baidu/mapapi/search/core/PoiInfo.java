// Stand-in for com.baidu.mapapi.search.core.PoiInfo (Baidu place search): one place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name;
	public String address;
	public String province;
	public String city;
	/** The district. */
	public String area;
	public LatLng location;
}
