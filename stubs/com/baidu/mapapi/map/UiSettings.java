// Stand-in for com.baidu.mapapi.map.UiSettings (Baidu map SDK): the stand-in map takes no gestures
// and draws no compass, so these switches change nothing.
package com.baidu.mapapi.map;

public class UiSettings {
	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
