/*
 * Parses one map place from JSON into an id, a name, coordinates and an icon path, all kept as
 * strings. Three JSON keys differ from the field names: id, name and icon_imgurl_2 fill
 * pagePlaceId, pagePlaceName and pagePlaceImagePathBeforeClick.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图上的服务景点实体类
 */
public class ServicePagePlaceListItem extends EFrameBaseEntity {

	/** 景点id */
	private String pagePlaceId;
	/** 景点名称 */
	private String pagePlaceName;
	/** 经度 */
	private String lng;
	/** 纬度 */
	private String lat;
	/** 点击前的图标 */
	private String pagePlaceImagePathBeforeClick;

	/**
	 * Assignments run in order id, name, lng, lat, icon, and a JSONException stops at the failing
	 * key. For example, a failure on lat leaves lat and the icon path null, while id, name and lng
	 * keep their values. Coordinates are not converted to numbers here.
	 */
	public ServicePagePlaceListItem(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setPagePlaceId(getString(jsonObject, "id"));
				setPagePlaceName(getString(jsonObject, "name"));
				setLng(getString(jsonObject, "lng"));
				setLat(getString(jsonObject, "lat"));
				// The icon path comes from icon_imgurl_2, not from a key named after the field.
				setPagePlaceImagePathBeforeClick(getString(jsonObject, "icon_imgurl_2"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse ServicePagePlaceListItem json error!");
			}
		}
	}

	public String getPagePlaceId() {
		return pagePlaceId;
	}

	public void setPagePlaceId(String pagePlaceId) {
		this.pagePlaceId = pagePlaceId;
	}

	public String getPagePlaceName() {
		return pagePlaceName;
	}

	public void setPagePlaceName(String pagePlaceName) {
		this.pagePlaceName = pagePlaceName;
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

	public String getPagePlaceImagePathBeforeClick() {
		return pagePlaceImagePathBeforeClick;
	}

	public void setPagePlaceImagePathBeforeClick(String pagePlaceImagePathBeforeClick) {
		this.pagePlaceImagePathBeforeClick = pagePlaceImagePathBeforeClick;
	}
}
