/*
 * Carries unread notice counts parsed from JSON, all kept as strings: a total plus the two
 * separate counts labelled by the field comments. The constructor reads each key in turn. If a
 * read throws, fields read earlier keep their values, later ones stay null, and the error is
 * logged.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UnReadNoticeMsgEntity extends EFrameBaseEntity {
	private String sum;
	private String count_haoyue;// 朋友圈
	private String count_trend;// 动态

	public UnReadNoticeMsgEntity(JSONObject jo) {
		// A null object leaves every count null.
		if (jo != null) {
			try {
				setCount_haoyue(getString(jo, "count_haoyue"));
				setCount_trend(getString(jo, "count_trend"));
				setSum(getString(jo, "sum"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse UnReadNoticeMsgEntity json error");
			}
		}
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getCount_haoyue() {
		return count_haoyue;
	}

	public void setCount_haoyue(String count_haoyue) {
		this.count_haoyue = count_haoyue;
	}

	public String getCount_trend() {
		return count_trend;
	}

	public void setCount_trend(String count_trend) {
		this.count_trend = count_trend;
	}
}
