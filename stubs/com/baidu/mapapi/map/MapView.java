// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served as a jar): draws no map. Its
// children are, as in the SDK, four views (map surface, logo, zoom control, scale control), here
// empty, since the app removes and hides them by index.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 4; i++)
			addView(new View(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void setScaleControlPosition(Point point) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
