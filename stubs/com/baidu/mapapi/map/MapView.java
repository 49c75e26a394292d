// Stand-in for com.baidu.mapapi.map.MapView (Baidu map SDK, not served as a jar): its children are,
// as in the SDK, the map surface (here a text of the map status), the logo, the zoom control and
// the scale control.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final TextView surface;
	private final TextView scale;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surface = new TextView(context);
		surface.setGravity(Gravity.CENTER);
		addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addControl(context, "Baidu", Gravity.BOTTOM | Gravity.LEFT);
		addControl(context, "+  -", Gravity.BOTTOM | Gravity.RIGHT);
		scale = addControl(context, "", Gravity.TOP | Gravity.LEFT);
		showStatus();
	}

	private TextView addControl(Context context, String text, int gravity) {
		TextView control = new TextView(context);
		control.setText(text);
		addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
		return control;
	}

	void showStatus() {
		surface.setText(map.describe());
		scale.setText("缩放 " + map.getMapStatus().zoom);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void setScaleControlPosition(Point point) {
		scale.setX(point.x);
		scale.setY(point.y);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
