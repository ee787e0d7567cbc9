// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.RegeocodeQuery): a point to turn
// into an address. Android's Geocoder takes no search radius nor coordinate type, so only the
// point is kept.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	final LatLonPoint point;

	/**
	 * Radius and latLonType are dropped here, while AMap's class keeps them and returns them from
	 * getRadius and getLatLonType.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
