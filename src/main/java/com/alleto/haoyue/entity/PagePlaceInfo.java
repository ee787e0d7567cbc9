package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * class String：PagePlaceInfo<br>
 * function：景点信息实体
 *
 */
public class PagePlaceInfo extends EFrameBaseEntity {

	private String pagePlaceName;
	private String pagePlaceAddress;
	private String pagePlaceSummary;
	private String pagePlaceRoute;
	private String pagePlaceTel;
	private String pagePlaceDistance;
	private String pagePlaceLng;
	private String pagePlaceLat;
	private String pagePlaceImagePath;
	private String pagePlaceMapImagePath;
	
	/**
	 * Read from one JSON object in this order: name, position, summary, route, tel, distance, lng,
	 * lat, then the two image keys. A null json leaves every field null.
	 */
	public PagePlaceInfo(JSONObject json) {
		super();
		if (json != null) {
			// If any getString throws, every key after it is skipped and the fields already set
			// keep their values. A failure on "tel" leaves tel, distance, lng, lat and both image
			// paths null.
			try {
				setPagePlaceName(getString(json, "name"));
				// The address is stored from the "position" key.
				setPagePlaceAddress(getString(json, "position"));
				setPagePlaceSummary(getString(json, "summary"));
				setPagePlaceRoute(getString(json, "route"));
				setPagePlaceTel(getString(json, "tel"));
				// Distance, lng and lat stay strings, so callers convert them before doing any
				// arithmetic or map plotting.
				setPagePlaceDistance(getString(json, "distance"));
				setPagePlaceLng(getString(json, "lng"));
				setPagePlaceLat(getString(json, "lat"));
				// The main image comes from "icon_imgurl_1" and the map image from
				// "icon_imgurl_2". Swapping the keys swaps which picture shows where.
				setPagePlaceImagePath(getString(json, "icon_imgurl_1"));
				setPagePlaceMapImagePath(getString(json, "icon_imgurl_2"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(), "parse PagePlaceDetail json error!");
			}
		}
	}

	/**
	 * @return the pagePlaceName
	 */
	public String getPagePlaceName() {
		return pagePlaceName;
	}

	/**
	 * @param pagePlaceName the pagePlaceName to set
	 */
	public void setPagePlaceName(String pagePlaceName) {
		this.pagePlaceName = pagePlaceName;
	}

	/**
	 * @return the pagePlaceAddress
	 */
	public String getPagePlaceAddress() {
		return pagePlaceAddress;
	}

	/**
	 * @param pagePlaceAddress the pagePlaceAddress to set
	 */
	public void setPagePlaceAddress(String pagePlaceAddress) {
		this.pagePlaceAddress = pagePlaceAddress;
	}

	/**
	 * @return the pagePlaceSummary
	 */
	public String getPagePlaceSummary() {
		return pagePlaceSummary;
	}

	/**
	 * @param pagePlaceSummary the pagePlaceSummary to set
	 */
	public void setPagePlaceSummary(String pagePlaceSummary) {
		this.pagePlaceSummary = pagePlaceSummary;
	}

	/**
	 * @return the pagePlaceRoute
	 */
	public String getPagePlaceRoute() {
		return pagePlaceRoute;
	}

	/**
	 * @param pagePlaceRoute the pagePlaceRoute to set
	 */
	public void setPagePlaceRoute(String pagePlaceRoute) {
		this.pagePlaceRoute = pagePlaceRoute;
	}

	/**
	 * @return the pagePlaceTel
	 */
	public String getPagePlaceTel() {
		return pagePlaceTel;
	}

	/**
	 * @param pagePlaceTel the pagePlaceTel to set
	 */
	public void setPagePlaceTel(String pagePlaceTel) {
		this.pagePlaceTel = pagePlaceTel;
	}

	/**
	 * @return the pagePlaceDistance
	 */
	public String getPagePlaceDistance() {
		return pagePlaceDistance;
	}

	/**
	 * @param pagePlaceDistance the pagePlaceDistance to set
	 */
	public void setPagePlaceDistance(String pagePlaceDistance) {
		this.pagePlaceDistance = pagePlaceDistance;
	}

	/**
	 * @return the pagePlaceLng
	 */
	public String getPagePlaceLng() {
		return pagePlaceLng;
	}

	/**
	 * @param pagePlaceLng the pagePlaceLng to set
	 */
	public void setPagePlaceLng(String pagePlaceLng) {
		this.pagePlaceLng = pagePlaceLng;
	}

	/**
	 * @return the pagePlaceLat
	 */
	public String getPagePlaceLat() {
		return pagePlaceLat;
	}

	/**
	 * @param pagePlaceLat the pagePlaceLat to set
	 */
	public void setPagePlaceLat(String pagePlaceLat) {
		this.pagePlaceLat = pagePlaceLat;
	}

	/**
	 * @return the pagePlaceImagePath
	 */
	public String getPagePlaceImagePath() {
		return pagePlaceImagePath;
	}

	/**
	 * @param pagePlaceImagePath the pagePlaceImagePath to set
	 */
	public void setPagePlaceImagePath(String pagePlaceImagePath) {
		this.pagePlaceImagePath = pagePlaceImagePath;
	}

	/**
	 * @return the pagePlaceMapImagePath
	 */
	public String getPagePlaceMapImagePath() {
		return pagePlaceMapImagePath;
	}

	/**
	 * @param pagePlaceMapImagePath the pagePlaceMapImagePath to set
	 */
	public void setPagePlaceMapImagePath(String pagePlaceMapImagePath) {
		this.pagePlaceMapImagePath = pagePlaceMapImagePath;
	}
}
