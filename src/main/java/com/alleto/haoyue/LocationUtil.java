/*
 * Singleton that obtains one location fix from the AMap location manager and publishes it to the
 * application. enable posts a timeout runnable and, when a network is available and no request is
 * pending, starts network-based updates. The first onLocationChanged callback, or the timeout,
 * stores a Position in HuaQianApplication, sends the com.alleto.haoyue.location broadcast with a
 * success flag and stops updates. Good fixes are saved under the last* preference keys, which feed
 * both fallback paths in later runs.
 */
package com.alleto.haoyue;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.alleto.eframe.util.EFrameLoggerUtil;
import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.entity.Position;

import xtom.frame.EFrameObject;

/**
 * 定位工具类
 */
public class LocationUtil extends EFrameObject implements AMapLocationListener {

	/**
	 * The only instance, created lazily by getInstance while holding the class lock.
	 */
	private static LocationUtil location;
	/**
	 * The constructor casts the given application, so it must be a HuaQianApplication or a
	 * ClassCastException is thrown.
	 */
	protected HuaQianApplication mApplication;
	/**
	 * Bound to the looper of the thread that first calls getInstance; the timeout runnable runs on
	 * that thread.
	 */
	private Handler mHandler;
	// 高德定位
	private LocationManagerProxy mAMapLocationManager = null;
	// 请求是否已经开始
	private boolean isLocating;

	private LocationUtil(Application application) {
		this.mApplication = (HuaQianApplication) application;
		mAMapLocationManager = LocationManagerProxy.getInstance(application);
		mHandler = new Handler();
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static synchronized LocationUtil getInstance(Application application) {
		// Later calls ignore their argument and return the first instance.
		if (location == null) {
			location = new LocationUtil(application);
		}
		return location;
	}

	/** 
	 * 获得实时定位状态
	 * @return
	 */
	public boolean isLocating() {
		return isLocating;
	}
	
	/**
	 * 开启定位服务
	 */
	public void enable(int timer) {
		// 超时后用本地保存的或默认的位置
		mHandler.postDelayed(runnable, timer);
		// The literal "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
		ConnectivityManager con = (ConnectivityManager) mApplication.getSystemService("connectivity");
		NetworkInfo info = con.getActiveNetworkInfo();
		boolean networkUseful = info != null && info.isAvailable();

		// 有可用网络时才开始定位
		if (networkUseful) {
			// The timeout is posted on every call, even offline or while locating. Without a
			// network, that timeout alone publishes the fallback after timer milliseconds.
			// isLocating only prevents a second update request from being registered.
			if (!isLocating) {
				// Requests updates from the "lbs" provider at most every 5000 ms or 10 m; they
				// arrive in onLocationChanged(AMapLocation).
				mAMapLocationManager.requestLocationData("lbs", 5000L, 10.0F, this);
				isLocating = true;
			}
		}
	}

	/**
	 * 关闭定位服务
	 */
	public void disable() {
		// Can be called when nothing is registered; in that case it only clears the flag.
		if (mAMapLocationManager != null)
			mAMapLocationManager.removeUpdates(this);
		isLocating = false;
	}

	/**
	 * Fallback run on a timeout (posted by enable): it stops locating and publishes the stored or
	 * default position with success=false; onLocationChanged removes it.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			disable();
			String lastLat = EFrameSharedPreferencesUtil.getString(mApplication, "lastLat");
			String lastLng = EFrameSharedPreferencesUtil.getString(mApplication, "lastLng");
			String lastProvince = EFrameSharedPreferencesUtil.getString(mApplication, "lastProvince");
			String lastCity = EFrameSharedPreferencesUtil.getString(mApplication, "lastCity");

			if (!TextUtils.isEmpty(lastLat) && !TextUtils.isEmpty(lastLng)) {
				// The stored fallback has no city code, district or address, and its accuracy is
				// 0.
				Position position = new Position(lastLng, lastLat, lastProvince, lastCity, null, null, null, 0.0f);
				mApplication.setPosition(position);
			} else {
				// 本地没有最近地理位置信息时使用默认位置
				Position position = new Position("116.397428", "39.90923", "山东省", "济南市", null, null, null, 0.0f);
				mApplication.setPosition(position);
			}

			Intent intent = new Intent();
			intent.setAction("com.alleto.haoyue.location");
			intent.putExtra("success", false);
			mApplication.sendBroadcast(intent);
		}
	};

	/**
	 * Left empty; updates arrive only through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		boolean loc_valid = false;
		if (amapLocation != null) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			// A fix counts only when latitude and longitude are both strictly positive. A null
			// location, zero coordinates or negative coordinates go to the fallback branch.
			if (geoLat > 0 && geoLng > 0) {
				loc_valid = true;
			}
		}
		if (loc_valid) {	
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			// Position takes longitude before latitude. For example, lat 36.6 and lng 117.0 become
			// new Position("117.0", "36.6", ...), matching the order in the fallback constructors.
			Position position = new Position(geoLng.toString(), geoLat.toString(), amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getCityCode(), amapLocation.getDistrict(), amapLocation.getAddress(), amapLocation.getAccuracy());
			mApplication.setPosition(position);// 1.保存到application 2.并且定位完成要发一个广播给全局的！！
			// Saving these four keys lets a later timeout or failed fix reuse this position
			// instead of the fixed default.
			EFrameSharedPreferencesUtil.save(mApplication, "lastLat", geoLat.toString());
			EFrameSharedPreferencesUtil.save(mApplication, "lastLng", geoLng.toString());
			EFrameSharedPreferencesUtil.save(mApplication, "lastProvince", amapLocation.getProvince());
			EFrameSharedPreferencesUtil.save(mApplication, "lastCity", amapLocation.getCity());

			EFrameLoggerUtil.d("LocationUtil", "==============init from net " + "lastLat=" + geoLat.toString()
					+ "|lastLng=" + geoLng.toString() + "|lastProvince=" + amapLocation.getProvince() + "|lastCity="
					+ amapLocation.getCity());
			
			Intent intent = new Intent();
			intent.setAction("com.alleto.haoyue.location");
			intent.putExtra("success", true);
			mApplication.sendBroadcast(intent);
		} else {
			String lastLat = EFrameSharedPreferencesUtil.getString(mApplication, "lastLat");
			String lastLng = EFrameSharedPreferencesUtil.getString(mApplication, "lastLng");
			String lastProvince = EFrameSharedPreferencesUtil.getString(mApplication, "lastProvince");
			String lastCity = EFrameSharedPreferencesUtil.getString(mApplication, "lastCity");

			EFrameLoggerUtil.d(
					"LocationUtil",
					"===============init from local " + "lastLat=" + lastLat + "|lastLng=" + lastLng
							+ "|lastProvince=" + lastProvince + "|lastCity=" + lastCity);

			// Stored coordinates are used only when both are non-empty; an empty province or city
			// is passed through as it is.
			if (!TextUtils.isEmpty(lastLat) && !TextUtils.isEmpty(lastLng)) {
				Position position = new Position(lastLng, lastLat, lastProvince, lastCity, null, null, null, 0.0f);
				mApplication.setPosition(position);// 保存到application

			} else {
				// 本地没有最近地理位置信息时使用默认位置
				EFrameSharedPreferencesUtil.getString(mApplication, "lastLat");
				EFrameSharedPreferencesUtil.getString(mApplication, "lastLng");
				EFrameSharedPreferencesUtil.getString(mApplication, "lastProvince");
				EFrameSharedPreferencesUtil.getString(mApplication, "lastCity");

				Position position = new Position("116.397428", "39.90923", "山东省", "济南市", null, null, null, 0.0f);
				mApplication.setPosition(position);
			}
			
			Intent intent = new Intent();
			intent.setAction("com.alleto.haoyue.location");
			intent.putExtra("success", false);
			mApplication.sendBroadcast(intent);
		}
		// Runs on both branches: it cancels every pending timeout posted by enable, so one
		// callback never results in a second fallback broadcast.
		mHandler.removeCallbacks(runnable);
		// Stops updates after the first callback, so each enable yields a single result.
		disable();
	}
}
