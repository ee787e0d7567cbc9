/*
 * Holds one gift's id, name, price and image as strings. Nothing here parses JSON: callers build
 * it with the empty constructor and fill each field by setter, so any field they skip stays null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;

/**
 * 礼物实体类
 */
public class GiftEntity extends EFrameBaseEntity {

	/** 礼物id */
	private String id;
	/** 名称 */
	private String name;
	/** 价格 */
	private String price;
	/** 图片 */
	private String image;

	public GiftEntity() {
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
