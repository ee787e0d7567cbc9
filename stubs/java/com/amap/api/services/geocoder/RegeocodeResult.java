// Stand-in for AMap's search SDK (com.amap.api.services.geocoder.RegeocodeResult): the address found
// for a point (null when none).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
