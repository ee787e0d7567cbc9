/*
 * Turns one post JSON object into a detail object with author data, text, lock state, counts, age,
 * sex, tag, a photo list and a list of users who liked it. The constructor reads scalar keys
 * through the inherited getString and hands the two arrays to private helpers that fill the lists
 * in place. Each helper catches its own JSONException, so a broken array does not stop the later
 * age and tag fields from being read. Both lists start empty, and their getters return the live
 * lists.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class TrendDetail4 extends EFrameBaseEntity {
	/**
	 * 评论人数
	 */
private String	msgCount;
	
	/**
	 * 感言是否锁 
	 */
	private String locked;  
	/**
     * 标签
     */
    private String tag;
   
    
      
	/**
     * 年龄
     */
     private String age;
     /**
      * 用的是感言的id
      */
     private String id;
     /**
      * 感言的类型
      */
   private String keytype;
   /**
    * 性别
    */
    private String sex;
	
    /**
     * 图片数组
     */
    private ArrayList<HuaQianPicture> picList  = new ArrayList<HuaQianPicture>();
	private String uid;
    
    /**
     * 昵称
     */
    
    private String nickname;
    /**
     * 头像
     */
    private String avatar;
    
   
    /**
     * 数量
     */
    private String count;

  
    
    /**
     * 经验值
     */
    private String empirical_value;
    
    private String content;
    /**
     * create_time
     */
    private String	create_time;
    
    
	public String getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(String msgCount) {
		this.msgCount = msgCount;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getKeytype() {
		return keytype;
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A null object leaves every field null and both lists empty. A JSONException from a scalar
	 * key is logged and printed and ends parsing, so later fields, including the two lists, are
	 * left unset.
	 */
	public TrendDetail4(JSONObject jsonObjec) {

		if (jsonObjec != null) {

			try {
				setMsgCount(getString(jsonObjec, "count_evaluation"));
				setLocked(getString(jsonObjec, "locked"));
				setUid(getString(jsonObjec, "uid"));
				setSex(getString(jsonObjec, "sex"));
				setId(getString(jsonObjec, "id"));
				setKeytype(getString(jsonObjec, "keytype"));
				setNickname(getString(jsonObjec, "nickname"));
				setAvatar(getString(jsonObjec, "avatar"));
				setEmpirical_value(getString(jsonObjec,
						"empirical_value"));
				setContent(getString(jsonObjec, "content"));
				setCreate_time(getString(jsonObjec, "create_time"));
				setCount(getString(jsonObjec, "count"));
				setArrayList(picList, "photo_list", jsonObjec);
				// l_nickname_list is declared below the constructor, but field initializers run
				// before the constructor body, so the list already exists here.
				setArrayList1(l_nickname_list, "like_list", jsonObjec);
				setAge(getString(jsonObjec, "age"));
				// The tag comes from the Personal_explanation key, and JSON keys are
				// case-sensitive, so its capital P must match the server's key exactly.
				setTag(getString(jsonObjec, "Personal_explanation"));
			} catch (JSONException e) {
				EFrameLoggerUtil.e("TrendDetail4", "parse TrendDetail4 error");
				e.printStackTrace();
			}

		}

	}

	public ArrayList<LikeNickName> getL_nickname_list() {
		return l_nickname_list;
	}

	/**
	 * Replaces the list object, so entries the constructor added to the old list are not kept
	 * unless the caller passes that same list.
	 */
	public void setL_nickname_list(ArrayList<LikeNickName> l_nickname_list) {
		this.l_nickname_list = l_nickname_list;
	}

	private ArrayList<LikeNickName> l_nickname_list = new ArrayList<LikeNickName>();

	
	/**
	 * Appends one LikeNickName per element of the named array, taking like_nickname and uid
	 * through JSONObject.getString, which throws when a key is missing. The array is read only
	 * when the inherited getString gives a non-empty string for the key. On failure it logs and
	 * prints but keeps the entries already added; for example, if the third element lacks uid, the
	 * list ends with two entries.
	 */
	private void setArrayList1(ArrayList<LikeNickName> trendList, String trend_list,
			JSONObject jsonObjec) {
		try {
			String trendListString = getString(jsonObjec, trend_list);
			if (!trendListString.equals("")) {
				JSONArray photoList = jsonObjec.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					LikeNickName picture = new LikeNickName();
					picture.setL_nickname(photoList.getJSONObject(i).getString("like_nickname"));
					picture.setUid(photoList.getJSONObject(i).getString("uid"));
				
					trendList.add(picture);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(),
					"\t======parse PersonTrendsList json error!");
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Works like setArrayList1 but builds HuaQianPicture objects from image_large and image. A
	 * missing key in any element stops the loop and leaves the earlier pictures in place.
	 */
	private void setArrayList(ArrayList<HuaQianPicture> trendList, String trend_list,
			JSONObject jsonObjec) {
		try {
			String trendListString = getString(jsonObjec, trend_list);
			if (!trendListString.equals("")) {
				JSONArray photoList = jsonObjec.getJSONArray(trend_list);
				for (int i = 0; i < photoList.length(); i++) {
					HuaQianPicture picture = new HuaQianPicture();
					picture.setImageLargePath(photoList.getJSONObject(i).getString("image_large"));
					picture.setImagePath(photoList.getJSONObject(i).getString("image"));
					trendList.add(picture);
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(),
					"\t======parse PersonTrendsList json error!");
			e.printStackTrace();
		}
	}
	
	
	
	
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getEmpirical_value() {
		return empirical_value;
	}

	public void setEmpirical_value(String empirical_value) {
		this.empirical_value = empirical_value;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public ArrayList<HuaQianPicture> getPicList() {
		return picList;
	}

	/**
	 * Replaces the list object, so the pictures the constructor filled into the old list are not
	 * carried over.
	 */
	public void setPicList(ArrayList<HuaQianPicture> picList) {
		this.picList = picList;
	}

}
