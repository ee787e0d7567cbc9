/*
 * Reads a star rating from the "evaluation" key of a JSON object and stores "0.0" when the value
 * is the text "null".
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationStar {
	private String evaluationStarNum;

	/**
	 * Calls org.json's getString directly, so a missing key throws and is caught here, leaving
	 * evaluationStarNum null; a null object also leaves it null.
	 */
	public EvaluationStar(JSONObject jsonObject) {
		try {
			if (null != jsonObject) {
				// Reads the key twice, once to compare it with "null" and once to store it, so a
				// value of "4.5" is kept as "4.5".
				setEvaluationStarNum("null".equals(jsonObject
						.getString("evaluation")) ? "0.0" : jsonObject
						.getString("evaluation"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			EFrameLoggerUtil.e(getClass().getName(),
					"parse EvaluationStar json error");
		}
	}

	public String getEvaluationStarNum() {
		return evaluationStarNum;
	}

	public void setEvaluationStarNum(String evaluationStarNum) {
		this.evaluationStarNum = evaluationStarNum;
	}

}
