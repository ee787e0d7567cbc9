package com.alleto.haoyue.entity;

import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

import xtom.frame.EFrameObject;

/**
 * 
 * class String：PagePlace<br>
 * function：景点实体类
 * 
 */
public class PagePlace extends EFrameObject {

	private String id;
	private String name;
	private String lng;	//经度
	private String lat;	//纬度
	private String imageBeforeClick;
	private String imageAfterClick;
	
	/**
	 * No-argument form leaves every field null until the setters are called.
	 */
	public PagePlace() {}
	
	/**
	 * Reads through JSONObject.getString directly, which throws when a key is missing. The first
	 * missing key stops the parse, and only the fields before it are set.
	 */
	public PagePlace(JSONObject json) {
		super();
		if (json != null) {
			try {
				setId(json.getString("id"));
				setName(json.getString("name"));
				setLng(json.getString("lng"));
				setLat(json.getString("lat"));
				// The images come from the "icon_imgurl_2" and "icon_imgurl_3" keys, in that
				// order, after id, name, lng and lat.
				setImageBeforeClick(json.getString("icon_imgurl_2"));
				setImageAfterClick(json.getString("icon_imgurl_3"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "VerifyResult parse error");
			}
		}
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param lng the lng to set
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * @param lat the lat to set
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * @param imageBeforeClick the imageBeforeClick to set
	 */
	public void setImageBeforeClick(String imageBeforeClick) {
		this.imageBeforeClick = imageBeforeClick;
	}

	/**
	 * @param imageAfterClick the imageAfterClick to set
	 */
	public void setImageAfterClick(String imageAfterClick) {
		this.imageAfterClick = imageAfterClick;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the lng
	 */
	public String getLng() {
		return lng;
	}

	/**
	 * @return the lat
	 */
	public String getLat() {
		return lat;
	}

	/**
	 * @return the imageBeforeClick
	 */
	public String getImageBeforeClick() {
		return imageBeforeClick;
	}

	/**
	 * @return the imageAfterClick
	 */
	public String getImageAfterClick() {
		return imageAfterClick;
	}

}
