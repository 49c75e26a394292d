// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served as a jar): draws nothing;
// a status change is reported to the listener after it is applied, as the SDK does.
package com.baidu.mapapi.map;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private OnMapStatusChangeListener listener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void showMapPoi(boolean show) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.listener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	/** Nothing to animate: applied like setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		apply(update);
	}

	private void apply(final MapStatusUpdate update) {
		view.post(new Runnable() {
			public void run() {
				listener.onMapStatusChangeStart(update.status);
				listener.onMapStatusChange(update.status);
				listener.onMapStatusChangeFinish(update.status);
			}
		});
	}
}
