/*
 * Banner ad entry parsed from JSON. keytype decides how url is read: as a web link, or as the id
 * of a trend, activity, personal page or topic. imgurl is the picture to display.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态/首页顶部广告实体类
 */
public class TrendAdDetail extends EFrameBaseEntity {

	/** 1:网页 2:动态 3:活动 4:个人主页 5:话题 */
	private String keytype;
	/** 链接或对应的id */
	private String url;
	/** 广告图片 */
	private String imgurl;

	/**
	 * Keys are read in order keytype, url, imgurl, and a JSONException leaves the later ones null.
	 * keytype stays a string, so callers compare it against "1" to "5" rather than numbers.
	 */
	public TrendAdDetail(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setKeytype(getString(jsonObject, "keytype"));
				setUrl(getString(jsonObject, "url"));
				setImgurl(getString(jsonObject, "imgurl"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse TrendAdDetail json error!");
			}
		}
	}

	public String getKeytype() {
		return keytype;
	}

	public void setKeytype(String keytype) {
		this.keytype = keytype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
