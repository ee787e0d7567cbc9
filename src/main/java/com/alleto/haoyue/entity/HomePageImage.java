/*
 * Builds a home-page image record from one JSON object, reading the id, image and activity_id keys
 * through the base entity's getString helper. A null object leaves every field null; on a
 * JSONException, any field not yet read stays null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页获取大图片实体类
 *
 */
public class HomePageImage extends EFrameBaseEntity {

	private String id;
	private String image;
	private String activity_id;
	public HomePageImage(JSONObject json) {
		super();
		if(json!=null){
			try {
				setId(getString(json, "id"));
				setImage(getString(json, "image"));
				setActivity_id(getString(json, "activity_id"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse HomePageImage json error");
			}
		}

	}
	
	
	
	/**
	 * Private, like setImage, so activity_id and image can be set only by the constructor, while
	 * id keeps a public setter.
	 */
	private void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	
	public String getActivity_id() {
		return activity_id;
	}
	
	public String getImage() {
		return image;
	}
	private void setImage(String image) {
		this.image = image;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	
	
	

}
