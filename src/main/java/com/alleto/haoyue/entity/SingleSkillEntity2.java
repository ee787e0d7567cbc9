/*
 * Second level of the skill tree. The constructor parses its own fields, then builds
 * SingleSkillEntity3 children from the nested list array, and each child in turn parses its
 * SingleSkillEntity4 options, so one constructor call turns a whole subtree into objects. Every
 * type in that tree is Serializable, so the whole tree, nested lists included, can be written out
 * as one object.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级技能实体类，带它下面的三级技能分组
 */
public class SingleSkillEntity2 extends EFrameBaseEntity implements Serializable {

	/**
	 * A fixed serial version, so that deserialization accepts instances written with the same
	 * field layout.
	 */
	private static final long serialVersionUID = 2102L;

	/** 二级技能id */
	private String id;
	/** 二级技能名称 */
	private String name;
	/** 所属大类id */
	private String parentid;
	/** 图标 */
	private String image;
	/** 三级技能分组 */
	private ArrayList<SingleSkillEntity3> entitylist3 = new ArrayList<SingleSkillEntity3>();

	/**
	 * The child list is parsed last, so a JSONException on any earlier key (for example image)
	 * skips it and leaves entitylist3 empty. Errors inside the list are caught by setArrayList and
	 * never reach this catch.
	 */
	public SingleSkillEntity2(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setId(getString(jsonObject, "id"));
				setName(getString(jsonObject, "name"));
				setParentid(getString(jsonObject, "parentid"));
				setImage(getString(jsonObject, "image"));
				setArrayList(entitylist3, "list", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse SingleSkillEntity2 json error!");
			}
		}
	}

	/**
	 * 把数组 key 下的每个元素解析成 SingleSkillEntity3 加到 list 里；key 缺失或为空时不加，
	 * 某个元素出错时保留之前已加的元素。
	 */
	private void setArrayList(ArrayList<SingleSkillEntity3> list, String key, JSONObject jsonObject) {
		try {
			// getString only tests that the key is present; the array itself is then fetched with
			// getJSONArray. An element that is not a JSON object makes getJSONObject throw and
			// ends the loop. A child whose own keys fail is still added with some fields null,
			// because SingleSkillEntity3 catches its own errors.
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					list.add(new SingleSkillEntity3(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse SingleSkillEntity3 json error!");
			e.printStackTrace();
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

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ArrayList<SingleSkillEntity3> getEntitylist3() {
		return entitylist3;
	}

	public void setEntitylist3(ArrayList<SingleSkillEntity3> entitylist3) {
		this.entitylist3 = entitylist3;
	}
}
