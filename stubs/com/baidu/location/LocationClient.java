// Stand-in for com.baidu.location.LocationClient (Baidu location SDK, not served as a jar): there is
// no positioning device here; each start reports, on the main thread, the fix a test gives with
// LocationClient.setDeviceLocation, or else a location without a fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static BDLocation deviceLocation;
	private BDLocationListener listener;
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
		this.listener = listener;
	}

	public void start() {
		started = true;
		final BDLocation fix = deviceLocation != null ? deviceLocation : new BDLocation();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started)
					listener.onReceiveLocation(fix);
			}
		});
	}

	public void stop() {
		started = false;
	}
}
