/*
 * Skill tag parsed from JSON with an id and two display names: name for general use, and name_1
 * for showing inside a need.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能标签（三级技能）实体类
 */
public class SkillEntity extends EFrameBaseEntity implements Serializable {

	private static final long serialVersionUID = 2101L;

	/** 标签id */
	private String id;
	/** 标签名 */
	private String name;
	/** 需求里显示的标签名 */
	private String name_1;

	/**
	 * Keys are read in order id, name, name_1, and a JSONException stops at the failing key.
	 * name_1 can therefore be null while name is set, and callers that show name_1 must handle
	 * that.
	 */
	public SkillEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				setName_1(getString(jsonObject, "name_1"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SkillEntity json error!");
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

	public String getName_1() {
		return name_1;
	}

	public void setName_1(String name_1) {
		this.name_1 = name_1;
	}
}
