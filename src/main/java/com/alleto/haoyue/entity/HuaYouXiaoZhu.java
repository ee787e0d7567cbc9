/*
 * Holds a helper's user id, nickname and avatar for an order. There is no JSON constructor; the
 * empty constructor leaves all three null until the caller sets them.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;

/**
 * 订单里的花友小助
 */
public class HuaYouXiaoZhu extends EFrameBaseEntity {

	/** 用户id */
	private String uid;
	/** 昵称 */
	private String nickName;
	/** 头像 */
	private String avatar;

	public HuaYouXiaoZhu() {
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
