/*
 * Describes one place category: an id, a name and an icon path read from "icon_imgurl", plus a
 * selected flag that starts false. The empty constructor lets callers build a category without
 * JSON and fill it by setter.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点类型实体类
 */
public class PagePlaceType extends EFrameBaseEntity {

	/** 类型id */
	private String id;
	/** 类型名称 */
	private String name;
	/** 图标 */
	private String imagePath;
	/** 界面上的选中状态 */
	private boolean selected = false;

	public PagePlaceType() {
	}

	/**
	 * Parsing never sets selected, so it stays false. A failure on the name read leaves both name
	 * and imagePath null.
	 */
	public PagePlaceType(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				setImagePath(getString(jsonObject, "icon_imgurl"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse PagePlaceType json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}
}
