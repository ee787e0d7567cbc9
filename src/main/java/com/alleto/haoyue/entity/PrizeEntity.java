/*
 * Parses one honour: prize and outfit as strings, then the certificate images, with each array
 * element handed to HuaQianPicture. The image helper catches its own errors, so a bad image array
 * leaves prize and outfit intact. A failing prize or outfit read, however, skips the images
 * altogether.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能的荣誉/资质实体类
 */
public class PrizeEntity extends EFrameBaseEntity {

	/** 荣誉名称 */
	private String prize;
	/** 颁发机构 */
	private String outfit;
	/** 证书图片 */
	private ArrayList<HuaQianPicture> image_list = new ArrayList<HuaQianPicture>();

	public PrizeEntity(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setPrize(getString(jsonObject, "prize"));
				setOutfit(getString(jsonObject, "outfit"));
				setArrayList(image_list, "image_list", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(getClass().getName(), "parse PrizeEntity json error!");
			}
		}
	}

	/**
	 * 把数组 key 下的每个元素解析成 HuaQianPicture 加到 list 里；key 缺失或为空时不加，
	 * 某个元素出错时保留之前已加的元素。
	 */
	private void setArrayList(ArrayList<HuaQianPicture> list, String key, JSONObject jsonObject) {
		try {
			if (!getString(jsonObject, key).equals("")) {
				JSONArray array = jsonObject.getJSONArray(key);
				for (int i = 0; i < array.length(); i++) {
					// Images are appended in array order onto the list created at declaration. For
					// [P1, "x", P2], P1 is added, getJSONObject throws on "x", and P2 is dropped,
					// so one image remains.
					list.add(new HuaQianPicture(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			EFrameLoggerUtil.e(getClass().getName(), "\t======parse HuaQianPicture json error!");
			e.printStackTrace();
		}
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getOutfit() {
		return outfit;
	}

	public void setOutfit(String outfit) {
		this.outfit = outfit;
	}

	public ArrayList<HuaQianPicture> getImage_list() {
		return image_list;
	}

	public void setImage_list(ArrayList<HuaQianPicture> image_list) {
		this.image_list = image_list;
	}
}
