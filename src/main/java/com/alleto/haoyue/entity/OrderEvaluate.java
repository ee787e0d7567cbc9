/*
 * Reads the "content" and "evaluation" strings of a JSON object, logging the raw object first, and
 * exposes them through getters. The setters are private, so the values cannot change after
 * construction.
 */
package com.alleto.haoyue.entity;

import android.util.Log;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderEvaluate extends EFrameBaseEntity {
	private String evaluation;
	private String content;

	public OrderEvaluate(JSONObject json) {
		// String.valueOf prints "null" for a null argument, so this runs before the null check
		// without failing.
		Log.d("ttag", String.valueOf(json));
		if (json != null) {
			try {
				setContent(getString(json, "content"));
				setEvaluation(getString(json, "evaluation"));

			} catch (JSONException e) {
				EFrameLoggerUtil.e("VerifyResult", "parse VerifyResult error");
				e.printStackTrace();
			}
		}
	}

	private void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	private void setContent(String content) {
		this.content = content;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public String getContent() {
		return content;
	}

}
