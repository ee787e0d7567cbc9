// Stand-in for AMap's location SDK (com.amap.api.location): a fix from Android's LocationManager
// with the place names android.location.Geocoder gave for it (empty when it gave none).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String province = "";
	private String city = "";
	private String district = "";
	// Geocoder 不给城市编码，保持为空
	private String cityCode = "";
	private String address = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}

	void setProvince(String province) {
		this.province = nonNull(province);
	}

	void setCity(String city) {
		this.city = nonNull(city);
	}

	void setDistrict(String district) {
		this.district = nonNull(district);
	}

	void setAddress(String address) {
		this.address = nonNull(address);
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
