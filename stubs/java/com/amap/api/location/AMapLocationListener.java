// Stand-in for AMap's location SDK (com.amap.api.location, old LocationManagerProxy API):
// the listener LocationManagerProxy.requestLocationData calls with each fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	/** 每次定位结果（在主线程上调用） */
	void onLocationChanged(AMapLocation location);
}
