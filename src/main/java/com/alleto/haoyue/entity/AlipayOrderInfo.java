/*
 * Wraps the Alipay order string sent by the server, taken from the JSON field alipay_url. A null
 * JSON object, or a read that throws JSONException, leaves orderInfo null, and the error is logged
 * rather than thrown.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayOrderInfo extends EFrameBaseEntity {

	private String orderInfo;
	
	public AlipayOrderInfo(JSONObject jsonObject){
		if (jsonObject!=null){
			try {
				
				setOrderInfo(getString(jsonObject, "alipay_url"));  
				
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(),
						"parse AlipayOrderInfo json error");
			}
		}
			
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	
}
