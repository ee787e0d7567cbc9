/*
 * Parses one reward or service tag of a person into id, typename and image. It is serializable so
 * it can travel inside a serialized HomePeople, whose reward list is not transient.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页人物的悬赏或服务
 */
public class RewardOrServerEntity extends EFrameBaseEntity implements Serializable {

	/**
	 * An explicit stream id keeps serialized copies readable across compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 2105L;

	/** id */
	private String id;
	/** 类型名称 */
	private String typename;
	/** 图标 */
	private String image;

	/**
	 * A failing typename read leaves typename and image null while id keeps its value.
	 */
	public RewardOrServerEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setTypename(getString(jsonObject, "typename"));
				setImage(getString(jsonObject, "image"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse RewardOrServerEntity json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
