/*
 * Holds one service place: an id, a name from "place_name", and coordinates kept as strings from
 * "lng" and "lat". An instance can come from JSON or from the empty constructor followed by
 * setters.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务地点实体类
 */
public class Place extends EFrameBaseEntity {

	/** 地点id */
	private String id;
	/** 地点名称 */
	private String placeName;
	/** 经度 */
	private String lng;
	/** 纬度 */
	private String lat;

	public Place() {
	}

	public Place(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// Order matters on failure: if reading "place_name" throws, lng and lat are never
				// read, so a place can keep its id but have no coordinates.
				setId(getString(jsonObject, "id"));
				setPlaceName(getString(jsonObject, "place_name"));
				setLng(getString(jsonObject, "lng"));
				setLat(getString(jsonObject, "lat"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse Place json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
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
}
