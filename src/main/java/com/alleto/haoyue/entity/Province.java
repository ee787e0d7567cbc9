/*
 * Groups a province entry, itself a City, with the cities under it and an expanded flag, for a
 * collapsible list.
 */
package com.alleto.haoyue.entity;

import java.util.ArrayList;

/**
 * 省份和它下面的城市，带展开状态，用于分组的城市列表
 */
public class Province {

	private boolean isExpand;

	private City province;

	/**
	 * Starts empty rather than null, so callers can add cities directly through getCityList.
	 */
	private ArrayList<City> cityList = new ArrayList<City>();

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public City getProvince() {
		return province;
	}

	public void setProvince(City province) {
		this.province = province;
	}

	public ArrayList<City> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<City> cityList) {
		this.cityList = cityList;
	}
}
