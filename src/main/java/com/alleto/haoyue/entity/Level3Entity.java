/*
 * Holds one third-level item of a nested list. The id and name come from JSON, while selected is
 * UI state that parsing never touches.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片多级列表三级
 */
public class Level3Entity extends EFrameBaseEntity {

	/** id */
	private String id;
	/** 名称 */
	private String name;
	/** 界面上的选中状态 */
	private boolean selected = false;

	/**
	 * selected keeps its declared false after parsing, so every freshly parsed item starts
	 * unselected. A failed id read also skips the name read.
	 */
	public Level3Entity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse Level3Entity json error!");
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
