/*
 * Top-level skill category parsed from JSON into an id and a name. Unlike the second- and
 * third-level entities, it carries no child list.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级技能（大类）实体类
 */
public class SingleSkillEntity extends EFrameBaseEntity {

	/** 大类id */
	private String id;
	/** 大类名称 */
	private String name;

	/**
	 * id is read before name. A JSONException on id leaves both null, while one on name keeps the
	 * id; a null object yields an instance with both fields null.
	 */
	public SingleSkillEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SingleSkillEntity json error!");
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
}
