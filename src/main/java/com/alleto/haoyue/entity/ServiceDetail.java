/*
 * Builds one service's detail record from a server JSON object in a single constructor pass. The
 * pass copies top-level keys into string fields, expands the optional photo_list, skill_list and
 * place_list arrays into picture and place objects, and then reads the profile values from the
 * first element of personal_information. Every scalar value is read through the inherited
 * getString helper, and the rest of the class is plain accessors. A JSONException at any step ends
 * parsing early and is only logged, so the caller still gets an object, with later fields possibly
 * null and lists partly filled.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getString comes from EFrameBaseEntity, and every scalar field below depends on how that helper
 * treats absent keys.
 */
public class ServiceDetail extends EFrameBaseEntity {

	private String serviceId;
	private String userId;
	private String serviceSummary;
	private String serviceName;
	private String serviceType;
	private String serviceLevel;
	private String portraitPath;
	private String nickName;
	/**
	 * Not filled by the JSON constructor; parsed places go into placeList instead, and this string
	 * changes only through setPlaces.
	 */
	private String places;
	private String price;
	private String isFriend;
	/**
	 * Filled from the is_like key, not from a key named after the field.
	 */
	private String isFavorite;
	private String evaluation;
	/**
	 * Filled from the tip key inside personal_information.
	 */
	private String cupNum;
	private String signature;
	private String remark;
	private String age;
	private String sex;
	private String mark; // 是否加锁
	private String evaluationCount;//评论数目
	private String isAgree; //是否同意
	private String priceUnit;//单位
	private String serviceLevelName;//等级
	private String line;
	
	/**
	 * A null argument leaves every string field null and all three lists empty. The whole body
	 * sits in one try, so a failure at any step skips every step after it.
	 */
	public ServiceDetail(JSONObject obj) {
		try {
			if (obj != null) {
				// Keys differ from field names here: locked fills mark, look_count fills personNum
				// and order_count fills indentNum.
				setMark(getString(obj, "locked"));
				setPersonNum(getString(obj, "look_count"));
				setIndentNum(getString(obj, "order_count"));
				setLocation(getString(obj, "location"));
				setServiceId(getString(obj, "id"));
				setUserId(getString(obj, "uid"));
				setServiceSummary(getString(obj, "summary"));
				setServiceName(getString(obj, "name"));
				// typename fills serviceType, while level and level_name are kept apart as
				// serviceLevel and serviceLevelName.
				setServiceType(getString(obj, "typename"));
				setServiceLevel(getString(obj, "level"));
				setServiceLevelName(getString(obj, "level_name"));
				setPriceUnit(getString(obj, "unit"));
				setIsAgree(getString(obj, "agree"));
				setLine(getString(obj, "line"));
				
				
				// The array is expanded only when the helper does not return an empty string for
				// the key. getJSONArray then throws JSONException if the value is not an array,
				// which aborts the rest of the constructor.
				if (!getString(obj, "photo_list").equals("")) {
					JSONArray albumPicJSONArray = obj.getJSONArray("photo_list");
					for (int i = 0; i < albumPicJSONArray.length(); i++) {
						HuaQianPicture picture = new HuaQianPicture();
						// Each element must carry id, image_large and image. If any is missing,
						// org.json getString throws, so one incomplete entry stops parsing with
						// the pictures before it already in the list.
						picture.setId(albumPicJSONArray.getJSONObject(i).getString("id"));
						picture.setImageLargePath(albumPicJSONArray.getJSONObject(i).getString("image_large"));
						picture.setImagePath(albumPicJSONArray.getJSONObject(i).getString("image"));
						albumPictureList.add(picture);
					}
				}
				
				// Same element shape as photo_list, but the entries go into skillPictureList; the
				// two lists never share objects.
				if (!getString(obj, "skill_list").equals("")) {
					JSONArray skillPicJSONArray = obj.getJSONArray("skill_list");
					for (int i = 0; i < skillPicJSONArray.length(); i++) {
						HuaQianPicture picture = new HuaQianPicture();
						picture.setId(skillPicJSONArray.getJSONObject(i).getString("id"));
						picture.setImageLargePath(skillPicJSONArray.getJSONObject(i).getString("image_large"));
						picture.setImagePath(skillPicJSONArray.getJSONObject(i).getString("image"));
						skillPictureList.add(picture);
					}
				}
				
				// Each place element needs id, place_name, lng and lat, or parsing stops at that
				// element.
				if (!getString(obj, "place_list").equals("")) {
					JSONArray placeJSONArray = obj.getJSONArray("place_list");
					for (int i = 0; i < placeJSONArray.length(); i++) {
						Place place = new Place();
						place.setId(placeJSONArray.getJSONObject(i).getString("id"));
						place.setPlaceName(placeJSONArray.getJSONObject(i).getString("place_name"));
						// Coordinates stay as the strings found in the JSON and are not parsed to
						// numbers.
						place.setLng(placeJSONArray.getJSONObject(i).getString("lng"));
						place.setLat(placeJSONArray.getJSONObject(i).getString("lat"));
						placeList.add(place);
					}
				}
				
				// Only the first element is read. org.json throws JSONException when the key is
				// absent, is not an array, or the array is empty, and then none of the profile
				// fields are set, nor price, is_friend, is_like, evaluation or evaluation_count
				// below.
				JSONObject personalInformationJSON = obj.getJSONArray("personal_information").getJSONObject(0);
				setNickName(getString(personalInformationJSON, "nickname"));
				setCupNum(getString(personalInformationJSON, "tip"));
				setPortraitPath(getString(personalInformationJSON, "avatar"));
				// is_work, is_friends, is_dail and is_idcard fill vipWork, vipFriend, vipMoney and
				// vipID. The capitalised Personal_signature key must match exactly.
				setVipWork(getString(personalInformationJSON, "is_work"));
				setVipFriend(getString(personalInformationJSON, "is_friends"));
				setVipMoney(getString(personalInformationJSON, "is_dail"));
				setVipID(getString(personalInformationJSON, "is_idcard"));
				setSignature(getString(personalInformationJSON, "Personal_signature"));
				setRemark(getString(personalInformationJSON, "remark"));
				setAge(getString(personalInformationJSON, "age"));
				setSex(getString(personalInformationJSON, "sex"));
				// Back on the top-level object: evaluation and evaluation_count are stored as two
				// separate strings.
				setPrice(getString(obj, "price"));
				setIsFriend(getString(obj, "is_friend"));
				setIsFavorite(getString(obj, "is_like"));
				setEvaluation(getString(obj, "evaluation"));
				setEvaluationCount(getString(obj, "evaluation_count"));
			}

		} catch (JSONException e) {
			// The exception is logged and its trace printed but not rethrown, so construction
			// completes with whatever was set before the failing key.
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse ServiceDetail json error!!!");
			e.printStackTrace();
		}
	}

	private String personNum;//浏览人数
	private String location;//归属地
	private String indentNum;//订单数
	private String vipID;//会员身份
	private String vipFriend;//会员友情
	private String vipWork;//会员工作
	private String vipMoney;//会员保证金
	
	/**
	 * These initialisers sit after the constructor in the text, yet Java runs them before the
	 * constructor body, so the lists are already non-null when the parser adds to them.
	 */
	private ArrayList<HuaQianPicture> albumPictureList = new ArrayList<HuaQianPicture>();// 华签相册
	private ArrayList<HuaQianPicture> skillPictureList = new ArrayList<HuaQianPicture>();// 华签技能
	private ArrayList<Place> placeList = new ArrayList<Place>();//服务地点
	
	public String getPersonNum() {
		return personNum;
	}
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getIndentNum() {
		return indentNum;
	}
	public void setIndentNum(String indentNum) {
		this.indentNum = indentNum;
	}
	public String getVipID() {
		return vipID;
	}
	public void setVipID(String vipID) {
		this.vipID = vipID;
	}
	public String getVipFriend() {
		return vipFriend;
	}
	public void setVipFriend(String vipFriend) {
		this.vipFriend = vipFriend;
	}
	public String getVipWork() {
		return vipWork;
	}
	public void setVipWork(String vipWork) {
		this.vipWork = vipWork;
	}
	public String getVipMoney() {
		return vipMoney;
	}
	public void setVipMoney(String vipMoney) {
		this.vipMoney = vipMoney;
	}
	/**
	 * Returns the live list rather than a copy, so callers that add or remove entries change this
	 * entity; none of the three lists has a setter.
	 */
	public ArrayList<Place> getPlaceList() {
		return placeList;
	}
	public ArrayList<HuaQianPicture> getSkillPictureList() {
		return skillPictureList;
	}
	public ArrayList<HuaQianPicture> getAlbumPictureList() {
		return albumPictureList;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getServiceSummary() {
		return serviceSummary;
	}
	public void setServiceSummary(String serviceSummary) {
		this.serviceSummary = serviceSummary;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServiceType() {
		return serviceType;
	}
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	public String getServiceLevel() {
		return serviceLevel;
	}
	public void setServiceLevel(String serviceLevel) {
		this.serviceLevel = serviceLevel;
	}
	public String getPortraitPath() {
		return portraitPath;
	}
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPlaces() {
		return places;
	}
	public void setPlaces(String places) {
		this.places = places;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}
	public String getIsFavorite() {
		return isFavorite;
	}
	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getCupNum() {
		return cupNum;
	}
	public void setCupNum(String cupNum) {
		this.cupNum = cupNum;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getEvaluationCount() {
		return evaluationCount;
	}
	public void setEvaluationCount(String evaluationCount) {
		this.evaluationCount = evaluationCount;
	}
	public String getIsAgree() {
		return isAgree;
	}
	public void setIsAgree(String isAgree) {
		this.isAgree = isAgree;
	}
	public String getPriceUnit() {
		
		return priceUnit;
	}
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
	public String getServiceLevelName() {
		return serviceLevelName;
	}
	public void setServiceLevelName(String serviceLevelName) {
		this.serviceLevelName = serviceLevelName;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}

}
