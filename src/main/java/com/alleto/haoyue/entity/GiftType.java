/*
 * Parses a gift's name, price, image and id from a JSON object into strings. All setters are
 * private, so these values come only from the constructor and instances are read-only to other
 * classes.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 事件描述: 礼物信息
 * 
 */
public class GiftType extends EFrameBaseEntity {
	/** 礼物名 **/
	private String name;
	/** 价格 **/
	private String price;
	/** 图片地址 **/
	private String image;
	/** 礼物id **/
	private String id;

	/**
	 * Keys are read in the order name, price, image, id; a JSONException on price, for example,
	 * keeps name but leaves price, image and id null. A null object leaves all four null.
	 */
	public GiftType(JSONObject jsonObject) {
		if (null != jsonObject) {
			try {
				/** 获取礼物名 **/
				setName(getString(jsonObject, "name"));
				/** 获取礼物价格 **/
				setPrice(getString(jsonObject, "price"));
				/** 获取图片地址 **/
				setImage(getString(jsonObject, "image"));
				setId(getString(jsonObject, "id"));
			} catch (JSONException e) {
				EFrameLoggerUtil.e("LatestServiceTypeResult", "parse GiftType error");
				e.printStackTrace();
			}
		}
	}

	private void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	private void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	private void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private void setImage(String string) {
		this.image = string;
	}
	
	public String getImage() {
		return image;
	}
	
}
