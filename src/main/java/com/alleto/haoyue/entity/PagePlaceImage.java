/*
 * Holds a single image path read from the "icon_imgurl" key of a JSON object. With a null object,
 * or when getString throws JSONException, imagePath stays null. The exception is logged and
 * printed, not rethrown, so a JSONException never escapes the constructor.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * class String：PagePlaceImage<br>
 * function：景点美图实体
 *
 */
public class PagePlaceImage extends EFrameBaseEntity {

	private String imagePath;
	
	public PagePlaceImage(JSONObject json) {
		super();
		if (json != null) {
			try {
				setImagePath(getString(json, "icon_imgurl"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(), "parse PagePlaceImage json error");
			}
		}
	}

	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * @param imagePath the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
