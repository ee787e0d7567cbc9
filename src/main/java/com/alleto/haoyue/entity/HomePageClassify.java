/*
 * Parses a home page category's id, image, activity type, title and subhead from a JSON object
 * into strings. Every setter except setId is private, so only the id can be changed after
 * construction.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageClassify extends EFrameBaseEntity {
	/**
	 * 分类ID
	 */
	private String id;
	/**
	 * 分类图片
	 */
	private String image;
	/**
	 * 活动类型
	 */
	private String activity_type;
	/**
	 * 分类标题
	 */
	private String title;
	/**
	 * 活动副标题
	 */
	private String subhead;
	

	/**
	 * Reads the keys in the order id, image, activity_type, title, subhead, and a JSONException
	 * stops parsing at the failing one. A failure on "title", for example, keeps the first three
	 * and leaves title and subhead null. A null object leaves every field null.
	 */
	public HomePageClassify(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				setId(getString(jsonObject, "id"));
				setImage(getString(jsonObject, "image"));
				setActivity_type(getString(jsonObject, "activity_type"));
				setTitle(getString(jsonObject, "title"));
				setSubhead(getString(jsonObject, "subhead"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse HomePageClassify json error");
			}
		}
	}

	private void setSubhead(String subhead) {
		this.subhead = subhead;
	}

	public String getSubhead() {
		return subhead;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	private void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public String getImage() {
		return image;
	}

	private void setImage(String requireType) {
		this.image = requireType;
	}

	public String getId() {
		return id;
	}

	/**
	 * The only public setter, so callers can reassign the id while the other fields keep their
	 * parsed values.
	 */
	public void setId(String id) {
		this.id = id;
	}

}
