/*
 * Holds the id and avatar path of one person shown in a likes list; both stay null until their
 * setters are called.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;

/**
 * 点赞人（头像列表）
 */
public class Fans extends EFrameBaseEntity {

	/** 用户id */
	private String id;
	/** 头像 */
	private String portraitPath;

	public Fans() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
}
