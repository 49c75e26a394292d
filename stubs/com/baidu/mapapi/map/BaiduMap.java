// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served as a jar): no tiles are
// drawn; it holds the map status and the "my location" mark, shows them as text on its MapView,
// and reports each status change to the listener after it is applied, as the SDK does.
package com.baidu.mapapi.map;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(null, 12);
	private MyLocationData myLocation;
	private boolean myLocationEnabled;
	private OnMapStatusChangeListener listener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** The stand-in draws no POI layer. */
	public void showMapPoi(boolean show) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.showStatus();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.showStatus();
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

	private void apply(MapStatusUpdate update) {
		status = new MapStatus(update.status.target != null ? update.status.target : status.target,
				update.status.zoom >= 0 ? update.status.zoom : status.zoom);
		view.showStatus();
		final MapStatus changed = status;
		view.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onMapStatusChangeStart(changed);
					listener.onMapStatusChange(changed);
					listener.onMapStatusChangeFinish(changed);
				}
			}
		});
	}

	String describe() {
		String text = "地图中心 " + (status.target == null ? "-" : status.target) + "  缩放 " + status.zoom;
		if (myLocationEnabled && myLocation != null)
			text += "\n我的位置 " + myLocation.latitude + "," + myLocation.longitude;
		return text;
	}
}
