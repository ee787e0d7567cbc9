/*
 * Leaf of the skill tree: an option with an id and a name from JSON, plus a selection flag kept as
 * the string "1" or "0".
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 四级技能选项实体类；isSelected 是界面上的选中状态，不从 JSON 读
 */
public class SingleSkillEntity4 extends EFrameBaseEntity implements Serializable {

	private static final long serialVersionUID = 2104L;

	/** 选项id */
	private String id;
	/** 选项名称 */
	private String name;
	/** 1:选中 0:未选中 */
	private String isSelected = "0";

	/**
	 * Only id and name are read. isSelected keeps its initial "0" until a screen calls
	 * setIsSelected, and because the field is not transient, its current value is included when
	 * the object is serialized.
	 */
	public SingleSkillEntity4(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SingleSkillEntity4 json error!");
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

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}
