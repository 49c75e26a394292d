package com.torvolio.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.localmodel.PPPLocation;

import java.util.List;

/**
 * Position of the device for the chat's location message: the newest last-known fix of the
 * enabled providers, with city and district from the platform geocoder when it has them.
 */
public class LocationUtils {

	public interface RongImLocal {
		void rongIMSuccess(PPPLocation location);

		void rongIMError(String errorStr);
	}

	private static RongImLocal rongImLocal;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void registerRongImLocal(RongImLocal local) {
		rongImLocal = local;
	}

	public static void removeRongImLocal() {
		rongImLocal = null;
	}

	/** Looks the position up off the main thread and reports it on the main thread. */
	public static void getLocation() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PPPLocation location = locate(PipaApp.getInstance());
				handler.post(new Runnable() {
					@Override
					public void run() {
						RongImLocal local = rongImLocal;
						if (local == null)
							return;
						if (location == null)
							local.rongIMError("no location");
						else
							local.rongIMSuccess(location);
					}
				});
			}
		}).start();
	}

	private static PPPLocation locate(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime()))
					best = fix;
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null)
			return null;
		PPPLocation location = new PPPLocation();
		location.Latitude = best.getLatitude();
		location.Longitude = best.getLongitude();
		location.city = "";
		location.district = "";
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.Latitude, location.Longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				location.city = address.getLocality() == null ? "" : address.getLocality();
				location.district = address.getSubLocality() == null ? "" : address.getSubLocality();
			}
		} catch (Exception e) {
			// no geocoder: the position goes without names
		}
		return location;
	}
}
