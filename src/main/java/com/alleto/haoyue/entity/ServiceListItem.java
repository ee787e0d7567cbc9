/*
 * Holds one entry of a service listing, filled in one flat pass from a JSON object. Each key is
 * copied as a string through the inherited getString helper, and no nested arrays are expanded,
 * unlike ServiceDetail. A no-argument constructor gives an empty item for callers to fill through
 * setters. Parse errors are logged and swallowed, so an item may come back partly filled. toString
 * prints most of the fields.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceListItem extends EFrameBaseEntity {

	/**
	 * Filled from the distance key as a string; no distance is computed from lat and lng here.
	 */
	private String distance;
	private String serviceId;
	private String userId;
	private String serviceName;
	private String serviceType;
	private String serviceLevel;
	private String servicePicPath;
	private String nickName;
	private String portraitPath;
	private String isWork;
	private String isFriends;
	private String isMoney;
	private String isIdCard;
	private String agree;
	private String price;
	private String location;
	private String personNum;
	private String lat;
	private String lng;
	private String sex;
	private String placeName;
	private String mark;//加锁状态
	private String summary;
	private String likeCount;
	private String evaluation;
	/**
	 * Kept as the raw string under the field_2 key and not split here.
	 */
	private String picList;
	private String lastlogintime;
	
	/**
	 * Kept as the raw string under the list key.
	 */
	private String typeList;
	/**
	 * Filled from the unit key, the same key ServiceDetail uses for its priceUnit.
	 */
	private String priceUnit;
	private String age;
	private String line;
	
	public String getLastlogintime() {
		
		return lastlogintime;
	}

	/**
	 * Private, so only the JSON constructor can set it; items built with the no-argument
	 * constructor keep it null.
	 */
	private void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	/**
	 * Leaves every field null until setters are called.
	 */
	public ServiceListItem() {
		
	}
	
	/**
	 * A null argument skips parsing entirely. Otherwise keys are read in the order below, and a
	 * JSONException stops at the failing key while earlier fields stay set.
	 */
	public ServiceListItem(JSONObject serviceListItemJSON) {
		if (serviceListItemJSON != null) {
			try {
				// place_name, lat and lng describe a single place here, where ServiceDetail keeps
				// a list of Place objects.
				setPlaceName(getString(serviceListItemJSON, "place_name"));
				setSex(getString(serviceListItemJSON, "sex"));
				setLat(getString(serviceListItemJSON, "lat"));
				setLng(getString(serviceListItemJSON, "lng"));
				setServiceId(getString(serviceListItemJSON, "id"));
				setUserId(getString(serviceListItemJSON, "uid"));
				setServiceName(getString(serviceListItemJSON, "name"));
				setServiceType(getString(serviceListItemJSON, "typename"));
				// Takes the level_name key, not the level key that ServiceDetail stores in its own
				// serviceLevel field.
				setServiceLevel(getString(serviceListItemJSON, "level_name"));
				setServicePicPath(getString(serviceListItemJSON, "image"));
				setNickName(getString(serviceListItemJSON, "nickname"));
				setPortraitPath(getString(serviceListItemJSON, "avatar"));
				setIsWork(getString(serviceListItemJSON, "is_work"));
				setIsFriends(getString(serviceListItemJSON, "is_friends"));
				// is_dail fills isMoney, matching how ServiceDetail fills vipMoney.
				setIsMoney(getString(serviceListItemJSON, "is_dail"));
				setIsIdCard(getString(serviceListItemJSON, "is_idcard"));
				setAgree(getString(serviceListItemJSON, "agree"));
				setDistance(getString(serviceListItemJSON, "distance"));
				setPrice(getString(serviceListItemJSON, "price"));
				setLocation(getString(serviceListItemJSON, "location"));
				setPersonNum(getString(serviceListItemJSON, "look_count"));
				// locked fills mark, and look_count fills personNum above.
				setMark(getString(serviceListItemJSON, "locked"));
				setSummary(getString(serviceListItemJSON, "summary"));
				setLikeCount(getString(serviceListItemJSON, "like_count"));
				// evaluation_count, not evaluation, fills the evaluation field, so here it holds a
				// count.
				setEvaluation(getString(serviceListItemJSON, "evaluation_count"));
				setPicList(getString(serviceListItemJSON, "field_2"));
				setPriceUnit(getString(serviceListItemJSON, "unit"));
				setTypeList(getString(serviceListItemJSON, "list"));
				setAge(getString(serviceListItemJSON, "age"));
				setLine(getString(serviceListItemJSON, "line"));
				setLastlogintime(getString(serviceListItemJSON, "last_login_time"));
				
				
			} catch (JSONException e) {
				// Logged and printed without rethrowing, so the caller cannot tell a partial item
				// from a complete one.
				EFrameLoggerUtil.e(getClass().getName(), "\t======parse ServiceListItem json error!!!");
				e.printStackTrace();
			}
		}
	}
	
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}

	public void setServicePicPath(String servicePicPath) {
		this.servicePicPath = servicePicPath;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setIsWork(String isWork) {
		this.isWork = isWork;
	}

	public void setIsFriends(String isFriends) {
		this.isFriends = isFriends;
	}

	public void setIsMoney(String isMoney) {
		this.isMoney = isMoney;
	}

	public void setIsIdCard(String isIdCard) {
		this.isIdCard = isIdCard;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getUserId() {
		return userId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getServiceLevel() {
		return serviceLevel;
	}

	public String getServicePicPath() {
		return servicePicPath;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public String getIsWork() {
		return isWork;
	}

	public String getIsFriends() {
		return isFriends;
	}

	public String getIsMoney() {
		return isMoney;
	}

	public String getIsIdCard() {
		return isIdCard;
	}

	public String getAgree() {
		return agree;
	}

	public String getDistance() {
		return distance;
	}

	public String getPrice() {
		return price;
	}

	public String getLocation() {
		return location;
	}

	public String getPersonNum() {
		return personNum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPicList() {
		return picList;
	}

	public void setPicList(String picList) {
		this.picList = picList;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getTypeList() {
		return typeList;
	}

	public void setTypeList(String typeList) {
		this.typeList = typeList;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	@Override
	public String toString() {
		// Leaves out agree, typeList, priceUnit, age, line and lastlogintime, so those never
		// appear in its output. A null field prints as 'null' inside the quotes.
		return "ServiceListItem{" +
				"distance='" + distance + '\'' +
				", serviceId='" + serviceId + '\'' +
				", userId='" + userId + '\'' +
				", serviceName='" + serviceName + '\'' +
				", serviceType='" + serviceType + '\'' +
				", serviceLevel='" + serviceLevel + '\'' +
				", servicePicPath='" + servicePicPath + '\'' +
				", nickName='" + nickName + '\'' +
				", portraitPath='" + portraitPath + '\'' +
				", isWork='" + isWork + '\'' +
				", isFriends='" + isFriends + '\'' +
				", isMoney='" + isMoney + '\'' +
				", isIdCard='" + isIdCard + '\'' +
				", price='" + price + '\'' +
				", location='" + location + '\'' +
				", personNum='" + personNum + '\'' +
				", lat='" + lat + '\'' +
				", lng='" + lng + '\'' +
				", sex='" + sex + '\'' +
				", placeName='" + placeName + '\'' +
				", mark='" + mark + '\'' +
				", summary='" + summary + '\'' +
				", likeCount='" + likeCount + '\'' +
				", evaluation='" + evaluation + '\'' +
				", picList='" + picList + '\'' +
				'}';
	}
}
