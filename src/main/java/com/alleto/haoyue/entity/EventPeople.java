/*
 * Holds the uid and nickname of one person who gave a reward; both stay null until their setters
 * are called.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;

/**
 * 打赏人实体类
 */
public class EventPeople extends EFrameBaseEntity {

	/** 用户id */
	private String uid;
	/** 昵称 */
	private String nickName;

	public EventPeople() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
