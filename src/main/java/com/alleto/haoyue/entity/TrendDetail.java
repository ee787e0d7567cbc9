/*
 * Turns one feed post's JSON into a detail object. It holds the author id, avatar and nickname,
 * four verification flags, the text, time, location and distance, the like and comment counts, the
 * like state, the liking users and the photos. The constructor reads the scalar keys first and
 * then builds the two lists from their JSON arrays, so a failure on a scalar also leaves both
 * lists empty. All scalars stay raw strings, so counts and flags must be parsed by callers.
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
public class TrendDetail extends EFrameBaseEntity {
	/**
	 * 原点距离
	 */
	private String distance;
    /**
     * 点赞用户头像集合
     */
    private ArrayList<Fans> fansList = new ArrayList<Fans>();
    /**
     * 图片集合
     */
    private ArrayList<HuaQianPicture> picList  = new ArrayList<HuaQianPicture>();
	/**
	 * Read from the f_uid key, not uid.
	 */
	private String userId;
    /**
     * 头像路径
     */
 
    private String portraitPath;
    /**
     * 昵称
     */
    
    private String nickname;
    /**
     * 上班
     */
   
    private String vipWork;
    /**
     * 个人证件
     */
    
    private String vipId;
    /**
     * 亲友认证
     */
    
    private String vipFriend;
    /**
     * 零钱认证
     */
  
    private String vipMoney;

  
    
    
    
    
	/** 
     * 创建时间 
     */  
    
    private String time;
    /** 
     * 点赞数 
     */   
    
    private String supportCount;
    /** 
     * 留言数
     */
    
    private String messageCount;
    
    /** 
     * 文字内容
     */
    
    private String content;
    /**
     * 是否点过赞
     */
    private String isLike;
    /**
     * 地理位置
     */
    private String location;
    
    /**
     * A null object leaves every string null and both lists empty. If getString or an array access
     * throws JSONException, an error is logged and the trace printed, and parsing stops there, so
     * a list may hold only the entries added before the failure.
     */
    public TrendDetail(JSONObject jsonObjec) {
    	try {
    		if (jsonObjec != null) {
                    setLocation(getString(jsonObjec, "location"));
                    setDistance(getString(jsonObjec, "distance"));
                    setUserId(getString(jsonObjec, "f_uid"));
                    setPortraitPath(getString(jsonObjec, "avatar"));
                    setNickname(getString(jsonObjec, "nickname"));
                    // The four flags come from is_work, is_friends, is_dail and is_idcard and are
                    // stored as given, with no conversion to boolean.
                    setVipWork(getString(jsonObjec, "is_work"));
					setVipFriend(getString(jsonObjec, "is_friends"));
					setVipMoney(getString(jsonObjec, "is_dail"));
					setVipId(getString(jsonObjec, "is_idcard"));
                    setContent(getString(jsonObjec, "content"));
                    setTime(getString(jsonObjec, "create_time"));
                    setSupportCount(getString(jsonObjec, "like_count"));
                    setMessageCount(getString(jsonObjec, "evaluation_count"));
                    setIsLike(getString(jsonObjec, "is_like"));
                /**    头像数组      */  
      		      String 	fansListString=getString(jsonObjec, "like_list");
      		      // The like_list array is read only when getString returns a non-empty string for
      		      // that key. Each element becomes a Fans built from its uid and like_avatar; for
      		      // example, [{"uid":"7","like_avatar":"a.jpg"}] adds one entry with id 7 and path
      		      // a.jpg.
      		      if (!fansListString.equals("")) {
      			    JSONArray fansJSONArray = jsonObjec.getJSONArray("like_list");
      			    for (int i = 0; i < fansJSONArray.length(); i++) {
						Fans fans = new Fans();
						fans.setId(getString(fansJSONArray.getJSONObject(i),"uid"));
						fans.setPortraitPath(getString(fansJSONArray.getJSONObject(i),"like_avatar"));
      			    	fansList.add(fans);
      			      }
      		      }
      		      /**   图片数组     */  
        		      String 	picListString=getString(jsonObjec, "photo_list");
        		      // The same guard applies to photo_list. Each element is handed whole to the
        		      // HuaQianPicture constructor, so the keys read are decided there, and
        		      // pictures keep the array's order.
        		      if (!picListString.equals("")) {
        			    JSONArray picJSONArray = jsonObjec.getJSONArray("photo_list");
        			    for (int i = 0; i < picJSONArray.length(); i++) {
        			    	HuaQianPicture huaQianPicture=new HuaQianPicture(picJSONArray.getJSONObject(i));
      			    	    picList.add(huaQianPicture);
        			      }
        		      }
                    
    		}
    	} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse TrendDetail json error!!!");
			e.printStackTrace();
		}    
    }

	/**
	 * Returns the internal list itself, so changes made by the caller show up in this object; the
	 * list has no setter.
	 */
	public ArrayList<HuaQianPicture> getPicList() {
		return picList;
	}

	public String getPortraitPath() {
		return portraitPath;
	}
	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}
	public String getVipWork() {
		return vipWork;
	}
	public void setVipWork(String vipWork) {
		this.vipWork = vipWork;
	}
	public String getVipId() {
		return vipId;
	}
	public void setVipId(String vipId) {
		this.vipId = vipId;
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	/**
	 * Like getPicList, this hands back the live list rather than a copy.
	 */
	public ArrayList<Fans> getFansList() {
		return fansList;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
	
	

}
