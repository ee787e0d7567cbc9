/*
 * Abstract result that turns the infor payload of a reply into a list of T through the subclass's
 * parse. The one-argument constructor accepts infor either as an array or as an object holding
 * totalCount and listItems. In an array, items with temp_result expand into a summary entry plus
 * their nested entries. The two-argument constructor reads an array of objects whose keys group
 * item lists, and emits a marker item per key in JsonComparator order, followed by that key's
 * items.
 */
package com.alleto.haoyue;

import android.text.TextUtils;

import com.alleto.haoyue.tools.JsonComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回数据 包含通用http请求返回参数和一些列表 支持数组形式的返回数据
 */
public abstract class MResult<T> extends BaseResult {

	/** 列表项 */
	private ArrayList<T> objects = new ArrayList<T>();
	/** 总数 */
	private String totalCount;

	/**
	 * parse is called while the subclass is still being constructed, so it must not rely on
	 * subclass instance fields; objects is already set, because this class's field initialisers
	 * run first.
	 */
	public MResult(JSONObject json) {
		super(json);
		try {
			if (json != null) {
				// An infor that is an empty string is skipped, leaving objects empty.
				if (!json.isNull("infor") && !TextUtils.isEmpty(json.getString("infor"))) {
					Object infor = json.get("infor");
					if (infor instanceof JSONArray) { // 服务列表
						JSONArray jsonList = (JSONArray) infor;
						int size = jsonList.length();
						for (int i = 0; i < size; i++) {
							JSONObject detailJson = jsonList.getJSONObject(i);
							// Example: {sum: 5, temp_result: [a, b]} yields the summary entry with
							// count "5", then a and b. A missing sum throws and stops parsing,
							// keeping the items added so far.
							if (!detailJson.isNull("temp_result")) { // 服务列表 数据不确定 根据是否含有temp_result为依据
								JSONObject newObj = new JSONObject();
								newObj.put("id", "");
								newObj.put("name", "全部服务");
								newObj.put("count", detailJson.getString("sum"));
								objects.add(parse(newObj));
								if (detailJson.get("temp_result") instanceof JSONArray) {
									JSONArray typeCountJS = detailJson.getJSONArray("temp_result");
									for (int j = 0; j < typeCountJS.length(); j++) {
										objects.add(parse(typeCountJS.getJSONObject(j)));
									}
								}
							} else {
								objects.add(parse(detailJson));
							}
						}
					} else {
						// Any infor that is not an array must be an object; a plain string or
						// number throws here and leaves objects empty.
						JSONObject jsoninfor = json.getJSONObject("infor");
						if (!jsoninfor.isNull("totalCount") && !TextUtils.isEmpty(jsoninfor.getString("totalCount"))) {
							this.totalCount = getString(jsoninfor, "totalCount");
						}
						// When totalCount is "0", the list stays empty even if listItems is
						// present.
						if ("0".equals(totalCount)) { // 总数为0时不解析列表

						} else if (!jsoninfor.isNull("listItems") && !TextUtils.isEmpty(jsoninfor.getString("listItems"))) {
							JSONArray jsonList = jsoninfor.getJSONArray("listItems");
							int size = jsonList.length();
							for (int i = 0; i < size; i++) {
								objects.add(parse(jsonList.getJSONObject(i)));
							}
						} else {
							// Without listItems, including when totalCount is absent, the infor
							// object itself becomes the single item.
							objects.add(parse(jsoninfor));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构造方法
	 * 
	 * @param json
	 * @param type
	 *            type可有可无
	 */
	public MResult(JSONObject json, String type) {
		// Only an array infor is handled here; an object infor leaves objects empty, and the type
		// argument is never read.
		super(json);
		try {
			if (json != null) {
				if (!json.isNull("infor") && !TextUtils.isEmpty(json.getString("infor"))) {
					Object infor = json.get("infor");
					if (infor instanceof JSONArray) {
						JSONArray jsonList = (JSONArray) infor;
						int size = jsonList.length();
						for (int i = 0; i < size; i++) {
							// 以下两个为 key城市集合
							JSONObject jsonObject = jsonList.getJSONObject(i);
							JSONArray keysName = jsonObject.names();
							// 排序
							ArrayList<String> list = new ArrayList<String>();
							for (int n = 0; n < keysName.length(); n++) {
								list.add(keysName.getString(n));
							}
							// Sorting fixes the group order, because JSONObject.names() returns
							// the keys in no specified order.
							Comparator com1 = new JsonComparator();
							Collections.sort(list, com1);
							for (int m = 0; m < keysName.length(); m++) {
								// key区县的指示符
								JSONObject keyJson = new JSONObject();
								// Example: {"B":[x],"A":[y,z]}, with JsonComparator placing A
								// first, gives marker A, y, z, marker B, x; each marker has id
								// city_key and the key as its name.
								keyJson.put("id", "city_key");
								keyJson.put("name", list.get(m));
								objects.add(parse(keyJson));
								// 根据排过序的key, 获得该key下的集合
								JSONArray detailCities = jsonList.getJSONObject(i).getJSONArray(list.get(m));
								// 该key下的城市集合
								for (int j = 0; j < detailCities.length(); j++) {
									objects.add(parse(detailCities.getJSONObject(j)));
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 解析
	 * @param json
	 * @return
	 */
	public abstract T parse(JSONObject json);

	/** 获取列表数据 */
	public ArrayList<T> getObjects() {
		return objects;
	}

	/** 获得总共的信息数量 */
	public String getTotalCount() {
		return totalCount;
	}

	/** 获得总共的信息数量 */
	public int getTotalCount_int() {
		// A null or non-numeric totalCount returns 0, because parseInt throws
		// NumberFormatException for both and that exception is caught.
		int totalCount_int = 0;
		try {
			totalCount_int = Integer.parseInt(totalCount);
		} catch (NumberFormatException e) {
		}
		return totalCount_int;
	}
}
