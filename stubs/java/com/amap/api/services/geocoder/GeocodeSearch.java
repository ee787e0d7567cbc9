// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.GeocodeSearch), whose answers come
// from AMap's servers: hands on to android.location.Geocoder on a background thread, then calls the
// OnGeocodeSearchListener on the main thread. rCode is 0 when something was found (what the callers
// check), NO_RESULT when the geocoder found nothing, and GEOCODER_ERROR when it is absent or failed;
// in the last two cases the result holds an empty list / a null address.
package com.amap.api.services.geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

	/** 坐标类型：高德坐标 */
	public static final String AMAP = "autonavi";

	private static final int SUCCESS = 0;
	private static final int NO_RESULT = 1;
	private static final int GEOCODER_ERROR = 2;

	private static final String TAG = "GeocodeSearch";

	public interface OnGeocodeSearchListener {

		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 逆地理编码：坐标 -> 地址 */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		run(new Runnable() {
			@Override
			public void run() {
				int code = GEOCODER_ERROR;
				RegeocodeAddress found = null;
				try {
					if (Geocoder.isPresent() && query != null && query.point != null) {
						List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(
								query.point.getLatitude(), query.point.getLongitude(), 1);
						if (list != null && !list.isEmpty()) {
							Address a = list.get(0);
							// Only the joined address lines and a city are passed in; AMap's real
							// reverse-geocode answer also gives province, district and more.
							found = new RegeocodeAddress(addressLine(a),
									a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
							code = SUCCESS;
						} else {
							code = NO_RESULT;
						}
					}
				} catch (Exception e) {
					Log.w(TAG, "reverse geocode failed: " + e);
				}
				final int rCode = code;
				final RegeocodeResult result = new RegeocodeResult(found);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onRegeocodeSearched(result, rCode);
						}
					}
				});
			}
		});
	}

	/** 地理编码：地址 -> 坐标 */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		run(new Runnable() {
			@Override
			public void run() {
				int code = GEOCODER_ERROR;
				List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
				try {
					if (Geocoder.isPresent() && query != null && query.locationName != null) {
						String name = query.locationName;
						if (query.city != null && query.city.length() > 0 && !name.contains(query.city)) {
							name = query.city + name;
						}
						List<Address> list = fromLocationName(new Geocoder(context, Locale.getDefault()), name, 5);
						if (list != null) {
							for (Address a : list) {
								if (a.hasLatitude() && a.hasLongitude()) {
									found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
								}
							}
						}
						code = found.isEmpty() ? NO_RESULT : SUCCESS;
					}
				} catch (Exception e) {
					Log.w(TAG, "geocode failed: " + e);
				}
				final int rCode = code;
				final GeocodeResult result = new GeocodeResult(found);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGeocodeSearched(result, rCode);
						}
					}
				});
			}
		});
	}

	/** 按名称查找；API 33 起用带回调的方法（同步方法已废弃），在本线程上等它回答 */
	private static List<Address> fromLocationName(Geocoder geocoder, String name, int max) throws Exception {
		if (Build.VERSION.SDK_INT < 33) {
			return geocoder.getFromLocationName(name, max);
		}
		final List<Address> found = new ArrayList<Address>();
		final CountDownLatch done = new CountDownLatch(1);
		geocoder.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				if (addresses != null) {
					found.addAll(addresses);
				}
				done.countDown();
			}

			@Override
			public void onError(String errorMessage) {
				Log.w(TAG, "geocode error: " + errorMessage);
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS)) {
			throw new IOException("geocoder gave no answer");
		}
		return found;
	}

	private static String addressLine(Address a) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
			line.append(a.getAddressLine(i));
		}
		return line.toString();
	}

	private static void run(Runnable task) {
		Thread worker = new Thread(task, "GeocodeSearch");
		worker.setDaemon(true);
		worker.start();
	}
}
