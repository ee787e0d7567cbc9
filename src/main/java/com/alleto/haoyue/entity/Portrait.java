/*
 * Reuses SummonPortrait's parsing unchanged; the constructor only forwards the JSON object to it.
 */
package com.alleto.haoyue.entity;

import org.json.JSONObject;

/**
 * 附近的人的头像（uid、nickname、avatar，与 SummonPortrait 相同）
 */
public class Portrait extends SummonPortrait {

	public Portrait(JSONObject jsonObject) {
		super(jsonObject);
	}
}
