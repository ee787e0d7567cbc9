/*
 * Holds the prepay parameters the server returns for a WeChat Pay request, parsed one by one from
 * JSON as strings. Two fields use keys that differ from their names: partid comes from partnerid,
 * and packageName comes from package, a Java keyword that cannot name a field.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付预付单实体类
 */
public class WxPayOrderInfo extends EFrameBaseEntity {

	/** 应用id */
	private String appid;
	/** 商户号 */
	private String partid;
	/** 预付单id */
	private String prepayid;
	/** 扩展字段 */
	private String packageName;
	/** 随机串 */
	private String noncestr;
	/** 时间戳 */
	private String timestamp;
	/** 签名 */
	private String sign;

	/**
	 * Seven keys are read in a fixed order, and a JSONException stops at the failing key; for
	 * example, a failure on timestamp leaves timestamp and sign null. Nothing here checks that all
	 * seven are present, so callers must check for null or empty values before using the instance.
	 */
	public WxPayOrderInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setAppid(getString(jsonObject, "appid"));
				setPartid(getString(jsonObject, "partnerid"));
				setPrepayid(getString(jsonObject, "prepayid"));
				setPackageName(getString(jsonObject, "package"));
				setNoncestr(getString(jsonObject, "noncestr"));
				setTimestamp(getString(jsonObject, "timestamp"));
				setSign(getString(jsonObject, "sign"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse WxPayOrderInfo json error!");
			}
		}
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartid() {
		return partid;
	}

	public void setPartid(String partid) {
		this.partid = partid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
