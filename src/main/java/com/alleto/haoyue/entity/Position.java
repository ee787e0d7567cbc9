/*
 * Stores a location as text coordinates plus address parts and an accuracy value. Only lng, lat,
 * province and city have setters. cityCode, district, siteName and accuracy can be given only
 * through the eight-argument constructor and cannot be changed afterwards.
 */
package com.alleto.haoyue.entity;

/**
 * 定位得到的位置（也用作临时选择的城市）
 *
 * Coordinates are kept as the strings the app stores and sends. Only a real fix fills cityCode,
 * district, siteName and accuracy; a position rebuilt from local storage has them null / 0.
 */
public class Position {
	/** 经度 */
	private String lng;
	/** 纬度 */
	private String lat;
	/** 省份 */
	private String province;
	/** 城市 */
	private String city;
	/** 城市编码 */
	private String cityCode;
	/** 区县 */
	private String district;
	/** 详细地址 */
	private String siteName;
	/** 定位精度（米） */
	private float accuracy;

	/**
	 * Leaves every string null and accuracy at 0.0f; callers then set only the four fields that
	 * have setters.
	 */
	public Position() {
	}

	/**
	 * The first argument is lng and the second is lat, so passing them in the other order moves
	 * the point.
	 */
	public Position(String lng, String lat, String province, String city, String cityCode,
			String district, String siteName, float accuracy) {
		this.lng = lng;
		this.lat = lat;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.siteName = siteName;
		this.accuracy = accuracy;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getSiteName() {
		return siteName;
	}

	public float getAccuracy() {
		return accuracy;
	}
}
