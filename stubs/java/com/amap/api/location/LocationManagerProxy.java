// Stand-in for AMap's location SDK (com.amap.api.location.LocationManagerProxy, the old API that no
// served version has): hands on to Android's LocationManager. requestLocationData asks for updates
// from the enabled GPS / network providers on the main looper (and hands on the last known fix at
// once), fills place names from android.location.Geocoder on a background thread, and calls the
// listener's onLocationChanged(AMapLocation) on the main thread. With no enabled provider, or no
// location permission, the listener gets one fix at 0,0 with no place names (a failed fix).
package com.amap.api.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One instance serves the whole process and is bound to the first caller's application context;
 * later calls to getInstance ignore their context argument. Each listener has one Relay in relays,
 * and a new request for the same listener first removes the old one. removeUpdates marks that
 * Relay inactive, so fixes already posted to the main thread, or still being geocoded, are dropped
 * before they reach the listener.
 */
public class LocationManagerProxy {

	private static final String TAG = "LocationManagerProxy";

	private static LocationManagerProxy instance;

	private final Context context;
	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Relay> relays = new HashMap<AMapLocationListener, Relay>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	/**
	 * @param provider "gps" 只用 GPS；其它（如 "lbs"）用已开启的网络和 GPS 定位
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		removeUpdates(listener);
		Relay relay = new Relay(listener);
		relays.put(listener, relay);

		List<String> providers = new ArrayList<String>();
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			addIfEnabled(providers, LocationManager.GPS_PROVIDER);
		} else {
			addIfEnabled(providers, LocationManager.NETWORK_PROVIDER);
			addIfEnabled(providers, LocationManager.GPS_PROVIDER);
		}
		Location last = null;
		try {
			for (String p : providers) {
				locationManager.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
				Location known = locationManager.getLastKnownLocation(p);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission: " + e);
			locationManager.removeUpdates(relay);
			providers.clear();
		}
		if (providers.isEmpty()) {
			// 没有可用的定位来源：回调一次失败的定位结果
			final Location failed = new Location(provider == null ? "lbs" : provider);
			failed.setTime(System.currentTimeMillis());
			relay.post(new AMapLocation(failed));
		} else if (last != null) {
			relay.onLocationChanged(last);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Relay relay = relays.remove(listener);
		if (relay != null) {
			relay.active = false;
			locationManager.removeUpdates(relay);
		}
	}


	private void addIfEnabled(List<String> providers, String name) {
		try {
			if (locationManager.getAllProviders().contains(name) && locationManager.isProviderEnabled(name)) {
				providers.add(name);
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "provider " + name + ": " + e);
		}
	}

	/** 把 Android 的定位回调转成 AMapLocation 交给应用的监听器 */
	private class Relay implements LocationListener {

		final AMapLocationListener listener;
		volatile boolean active = true;

		Relay(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			if (!active || location == null) {
				return;
			}
			final AMapLocation aMapLocation = new AMapLocation(location);
			if (!Geocoder.isPresent()) {
				post(aMapLocation);
				return;
			}
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					fillPlace(aMapLocation);
					post(aMapLocation);
				}
			}, "LocationManagerProxy-geocode");
			worker.setDaemon(true);
			worker.start();
		}

		void post(final AMapLocation aMapLocation) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (active) {
						listener.onLocationChanged(aMapLocation);
					}
				}
			});
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (active) {
				listener.onProviderDisabled(provider);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (active) {
				listener.onProviderEnabled(provider);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (active) {
				listener.onStatusChanged(provider, status, extras);
			}
		}
	}

	/** 用 Geocoder 反查省、市、区和地址；查不到时保持为空 */
	private void fillPlace(AMapLocation location) {
		try {
			List<Address> found = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found == null || found.isEmpty()) {
				return;
			}
			Address a = found.get(0);
			location.setProvince(a.getAdminArea());
			location.setCity(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
			location.setDistrict(a.getSubLocality());
			StringBuilder line = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				line.append(a.getAddressLine(i));
			}
			location.setAddress(line.toString());
		} catch (IOException e) {
			Log.w(TAG, "geocoder: " + e);
		} catch (RuntimeException e) {
			Log.w(TAG, "geocoder: " + e);
		}
	}
}
