// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served as a jar): there is
// no positioning device here; the client reports the fix given to the stand-in with
// LocationClient.setDeviceLocation, or a TypeCriteriaException failure when none was given, on the
// main thread each time it is started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation deviceLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	/** The device's fix (null: none). */
	public static void setDeviceLocation(BDLocation location) {
		deviceLocation = location;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix = deviceLocation != null ? deviceLocation : new BDLocation();
		main.post(new Runnable() {
			public void run() {
				if (started) {
					for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
						l.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
