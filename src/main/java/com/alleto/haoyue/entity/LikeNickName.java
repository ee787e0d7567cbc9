/*
 * Holds a liker's uid and display name, built empty, from two strings, or from a JSON object with
 * the like_nickname and uid keys, and implements Serializable.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * like_nickname点赞实体类
 *
 */
public class LikeNickName extends EFrameBaseEntity implements Serializable{
	/**
	 * 点赞名字
	 */
	private String like_nickname;
	private String uid;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * The like_nickname field is exposed under the shorter L_nickname accessor names.
	 */
	public String getL_nickname() {
		return like_nickname;
	}
	public void setL_nickname(String l_nickname) {
		this.like_nickname = l_nickname;
	}

	public LikeNickName(){

	}

	/**
	 * Takes uid first and the name second, the reverse of the field declaration order.
	 */
	public LikeNickName(String uid, String like_nickname){
         this.setL_nickname(like_nickname);
		 this.setUid(uid);
	}

	public LikeNickName(JSONObject json) {
		super();
		if(json!=null){
			try {
				setL_nickname(getString(json, "like_nickname"));
				setUid(getString(json, "uid"));
			} catch (JSONException e) {
					EFrameLoggerUtil.e(getClass().getName(),"\t======parse LikeNickName json error!!!");
					e.printStackTrace();
			}
		}
	}
}
