/*
 * Parses one skill's settings: the open flag and the price as strings, then a prize list filled by
 * a helper that turns each array element into a PrizeEntity. The helper has its own catch, so
 * trouble in the prize array never reaches the constructor's catch. A failing open or price read,
 * however, skips the prize list entirely.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的单个技能的设置：自动接单和荣誉/资质
 */
public class PersonSkillSingleEntity extends EFrameBaseEntity {

	/** 0:未开启自动接单 */
	private String open;
	/** 自动接单的价格 */
	private String price;
	/** 荣誉/资质 */
	private ArrayList<PrizeEntity> prize_list = new ArrayList<PrizeEntity>();

	public PersonSkillSingleEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setOpen(getString(jsonObject, "open"));
				setPrice(getString(jsonObject, "price"));
				setArrayList(prize_list, "prize_list", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse PersonSkillSingleEntity json error!");
			}
		}
	}

	/**
	 * 把数组 key 下的每个元素解析成 PrizeEntity 加到 list 里；key 缺失或为空时不加，
	 * 某个元素出错时保留之前已加的元素。
	 */
	private void setArrayList(ArrayList<PrizeEntity> list, String key, JSONObject jsonObject) {
		try {
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					// PrizeEntity catches its own field errors, so a partly broken prize still
					// adds an entry. Only an element that is not a JSON object makes getJSONObject
					// throw and stops the loop, and the prizes added before it are kept.
					list.add(new PrizeEntity(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse PrizeEntity json error!");
			e.printStackTrace();
		}
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ArrayList<PrizeEntity> getPrize_list() {
		return prize_list;
	}

	public void setPrize_list(ArrayList<PrizeEntity> prize_list) {
		this.prize_list = prize_list;
	}
}
