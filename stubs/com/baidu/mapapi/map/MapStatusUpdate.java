// Stand-in for com.baidu.mapapi.map.MapStatusUpdate (Baidu map SDK): a change of map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
