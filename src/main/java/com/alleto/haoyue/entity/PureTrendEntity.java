/*
 * Holds one post, with the poster's details, content, photos, like and comment counts, location
 * and like state, parsed from a server JSON object key by key through the inherited getString
 * helper. Every field, counts and flags included, stays as the raw string from the server. Public
 * setters let callers change any field after parsing. Order matters only on failure: a caught
 * JSONException leaves the fields set before it and nulls after it.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PureTrendEntity extends EFrameBaseEntity {
	private String	id;
	private String	portraitPath;// 动态发布者头像路径
	private String	nickname;// 动态发布者昵称
	private String	vipId;// 动态发布者实名验证
	private String	vipWork;// 动态发布者工作验证
	private String	vipFriend;// 动态发布者亲友验证
	private String	vipMoney;// 动态发布者经济能力验证
	private String	distance;// 距离
	private String	time;// 时间
	private String	message;// 文本信息
	private String	picPath;// 图片路径
	/**
	 * Both counts are strings, so a caller that changes one must parse it, adjust it and write it
	 * back through the setter.
	 */
	private String	supportCount;// 赞数量
	private String	messageCount;// 评论数量
	private String	location;// 地图位置
	private String	userId;// 动态发表人id
	private String	isSupport;				// 是否已点赞

	/**
	 * This is the only constructor; passing null gives an entity whose fields are all null.
	 */
	public PureTrendEntity(JSONObject jsonObject) {
		try{
			if (jsonObject != null) {
				setId(getString(jsonObject, "id"));
				setUserId(getString(jsonObject, "uid"));
				setNickName(getString(jsonObject, "nickname"));
				setPortraitPath(getString(jsonObject, "avatar"));
				setDistance(getString(jsonObject, "distance"));
				setLocation(getString(jsonObject, "location"));
				setVipWork(getString(jsonObject, "is_work"));
				setVipFriend(getString(jsonObject, "is_friends"));
				setVipMoney(getString(jsonObject, "is_dail"));
				// The real-name flag comes from "is_idcard", not from the "is_ID card" key that
				// the person entities read.
				setVipId(getString(jsonObject, "is_idcard"));
				setMessage(getString(jsonObject, "content"));
				// Whatever getString returns for photo_list is stored as one string in picPath; no
				// splitting happens here.
				setPicPath(getString(jsonObject, "photo_list"));
				setSupportCount(getString(jsonObject, "like_count"));
				setMessageCount(getString(jsonObject, "evaluation_count"));
				setTime(getString(jsonObject, "create_time"));
				// isSupport is filled from the generic "state" key.
				setIsSupport(getString(jsonObject, "state"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse PureTrendEntity json error!");
		}
	}

	public String getPortraitPath() {
		return portraitPath;
	}
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
	public String getNickName() {
		return nickname;
	}
	/**
	 * The field is named nickname while its accessors use NickName, so callers must use
	 * getNickName and setNickName.
	 */
	public void setNickName(String nickName) {
		nickname = nickName;
	}
	public String getVipId() {
		return vipId;
	}
	public void setVipId(String vipId) {
		this.vipId = vipId;
	}
	public String getVipWork() {
		return vipWork;
	}
	public void setVipWork(String vipWork) {
		this.vipWork = vipWork;
	}
	public String getVipFriend() {
		return vipFriend;
	}
	public void setVipFriend(String vipFriend) {
		this.vipFriend = vipFriend;
	}
	public String getVipMoney() {
		return vipMoney;
	}
	public void setVipMoney(String vipMoney) {
		this.vipMoney = vipMoney;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getSupportCount() {
		return supportCount;
	}
	public void setSupportCount(String supportCount) {
		this.supportCount = supportCount;
	}
	public String getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getIsSupport() {
		return isSupport;
	}
	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

}
