/*
 * Adds nothing to TrendDetail4: its only constructor passes the JSON object straight to the
 * parent, so any change to the parsing belongs there.
 */
package com.alleto.haoyue.entity;

import org.json.JSONObject;

/**
 * 动态列表的一条动态
 *
 * A list item carries the same keys as the trend detail (count_evaluation, locked, uid, sex, id,
 * keytype, nickname, avatar, empirical_value, content, create_time, count, photo_list, like_list,
 * age, Personal_explanation), so it is read by TrendDetail4.
 */
public class PersonTrendsList extends TrendDetail4 {

	public PersonTrendsList(JSONObject jsonObject) {
		super(jsonObject);
	}
}
