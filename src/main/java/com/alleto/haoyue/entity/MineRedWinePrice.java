/*
 * Parses one price option into three strings, id, tip and price, read in that order from keys of
 * the same names. The values are kept as text, so any sums or comparisons need the caller to
 * convert them first.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红酒价格实体类
 */
public class MineRedWinePrice extends EFrameBaseEntity {

	/** 价格id */
	private String id;
	/** 杯数 */
	private String tip;
	/** 价格 */
	private String price;

	public MineRedWinePrice(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				// If this read throws, tip and price stay null too, because the later reads are
				// skipped.
				setId(getString(jsonObject, "id"));
				setTip(getString(jsonObject, "tip"));
				setPrice(getString(jsonObject, "price"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse MineRedWinePrice json error!");
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
