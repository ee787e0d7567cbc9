/*
 * Collects the data for the user's own page from one JSON object: profile details, cup counts, the
 * is_* flags, evaluation, latest trend, order states, balance and signature. All values stay
 * strings, read through the base entity's getString helper in one try block, so a JSONException
 * leaves every field after the failing key at its initial value. Only evaluationStarNum has a
 * non-null default; every other field is null when the object is null or parsing stops before it.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的实体类
 *
 */
public class MinePage extends EFrameBaseEntity {
	/**
	 * 用户的昵称
	 */
	private String nickname;
	/**
	 * 用户的头像
	 */
	private String portraitPath;
	private String sex;
	/**
	 * 用户的年龄
	 */
	private String age;
	/**
	 * 当前用户的红酒杯数
	 */
	private String cupNum;
	/**
	 * 用户工作认证的状态
	 */
	private String vipWork;
	private String vipMoney;
	private String vipFriend;
	/**
	 * 用户是否绑定身份证
	 */
	private String vipIdCard;
	/**
	 * 用户的评价星星数量
	 */
	private String evaluationStarNum="0";
	/**
	 * 最新动态图片地址
	 * 最新动态内容
	 */
	private String trendImagePath;
	private String trendContent;
	/**
	 * Order states read from from_state and to_state, kept as raw strings with no interpretation
	 * here.
	 */
	private String indentStateBuy;
	private String indentStateServed;
	/**
	 * 钱包余额
	 */
	private String balanceString;
	/**
	 * 个人签名
	 * Personal_signature
	 */
	private String signatureString;
	/**
	 * 累计红酒杯
	 */
	private String sum_redcup;
	/**
	 * The tip and sum_tip keys feed two separate counts: cupNum for the current cups and
	 * sum_redcup for the accumulated total.
	 */
	public MinePage(JSONObject json) {
		super();
		if (json != null) {
			try {
				setNickname(getString(json, "nickname"));
				setPortraitPath(getString(json, "avatar"));
				setSex(getString(json, "sex"));
				setAge(getString(json, "age"));
				setCupNum(getString(json, "tip"));
				// The four vip fields take the is_work, is_dail, is_friends and is_ID card keys;
				// the last key contains a space and is looked up exactly as written.
				setVipWork(getString(json, "is_work"));
				setVipMoney(getString(json, "is_dail"));
				setVipFriend(getString(json, "is_friends"));
				setVipIdCard(getString(json, "is_ID card"));
				// Only a non-empty evaluation replaces the "0" default: evaluation "4" gives
				// evaluationStarNum "4", while an empty evaluation keeps "0". getString is called
				// twice for the same key.
				if (!getString(json, "evaluation").equals("")) {
					setEvaluationStarNum(getString(json, "evaluation"));
				}
				setTrendImagePath(getString(json, "image"));
				setTrendContent(getString(json, "content"));
				setIndentStateBuy(getString(json, "from_state"));
				setIndentStateServed(getString(json, "to_state"));
				// balanceString is filled from money, and signatureString from Personal_signature
				// with its capital P.
				setBalanceString(getString(json, "money"));
				setSum_redcup(getString(json, "sum_tip"));
				setSignatureString(getString(json, "Personal_signature"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(),
						"parse MinePage json error!");
			}
		}

	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setCupNum(String cupNum) {
		this.cupNum = cupNum;
	}

	public void setVipWork(String vipWork) {
		this.vipWork = vipWork;
	}

	public void setVipMoney(String vipMoney) {
		this.vipMoney = vipMoney;
	}

	public void setVipFriend(String vipFriend) {
		this.vipFriend = vipFriend;
	}

	public void setVipIdCard(String vipIdCard) {
		this.vipIdCard = vipIdCard;
	}

	public void setEvaluationStarNum(String evaluationStarNum) {
		this.evaluationStarNum = evaluationStarNum;
	}

	public void setTrendImagePath(String trendImagePath) {
		this.trendImagePath = trendImagePath;
	}

	public void setTrendContent(String trendContent) {
		this.trendContent = trendContent;
	}

	public void setIndentStateBuy(String indentStateBuy) {
		this.indentStateBuy = indentStateBuy;
	}

	public void setIndentStateServed(String indentStateServed) {
		this.indentStateServed = indentStateServed;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getCupNum() {
		return cupNum;
	}

	public String getVipWork() {
		return vipWork;
	}

	public String getVipMoney() {
		return vipMoney;
	}

	public String getVipFriend() {
		return vipFriend;
	}

	public String getVipIdCard() {
		return vipIdCard;
	}

	public String getEvaluationStarNum() {
		return evaluationStarNum;
	}

	public String getTrendImagePath() {
		return trendImagePath;
	}

	public String getTrendContent() {
		return trendContent;
	}

	public String getIndentStateBuy() {
		return indentStateBuy;
	}

	public String getIndentStateServed() {
		return indentStateServed;
	}

	public String getBalanceString() {
		return balanceString;
	}

	public void setBalanceString(String balanceString) {
		this.balanceString = balanceString;
	}

	public String getSignatureString() {
		return signatureString;
	}
	
	public void setSignatureString(String signatureString) {
		this.signatureString = signatureString;
	}

	public String getSum_redcup() {
		return sum_redcup;
	}

	public void setSum_redcup(String sum_redcup) {
		this.sum_redcup = sum_redcup;
	}
}
