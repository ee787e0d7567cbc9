/*
 * Holds the dai and bao values read as strings from one JSON object. A JSONException on "dai" also
 * skips reading "bao" and leaves both null, while a failure on "bao" keeps dai set. Errors are
 * logged, not thrown.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NeedNumLastEntity extends EFrameBaseEntity{

	private String dai;

	public String getDai() {
		return dai;
	}
	public void setDai(String dai) {
		this.dai = dai;
	}

	public String getBao() {
		return bao;
	}
	public void setBao(String bao) {
		this.bao = bao;
	}
	private String bao;
	
	
	
	public NeedNumLastEntity(JSONObject json){	
		if(json !=null){
			try {
				setDai(getString(json,"dai"));
				setBao(getString(json,"bao"));
			} catch (JSONException e) {
				e.printStackTrace();
				EFrameLoggerUtil.e(this.getClass().getName(), "parse AllSKillsSimEntity json error");
			}
			
			}
			
	}
	
	
	
}
