/*
 * Holds one topic type parsed from a JSON object by its id and name keys, plus a selection flag
 * kept only in memory.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题类型
 */
public class TopicType extends EFrameBaseEntity {
    private String id;
    private String name;
	/**
	 * Starts false and changes only through setSeleted; it is never read from JSON.
	 */
	private boolean seleted = false;
    
    public TopicType(JSONObject jsonObjec) {
        try {
            if (jsonObjec != null) {
            	setId(getString(jsonObjec, "id"));
            	setName(getString(jsonObjec, "name"));
              
            }
        } catch (JSONException e) {
            e.printStackTrace();
             EFrameLoggerUtil.e(getClass().getName(), "parse HomePageImage json error");
        }
    }
    
    /**
     * Private, so id and name can change only inside the constructor and stay fixed afterwards.
     */
    private void setName(String name) {
		this.name = name;
	}

	private void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
    
    public String getName() {
		return name;
	}
    
    /**设置点击状态 */
    public void setSeleted(boolean seleted){
    	this.seleted	= 	seleted;
    }
    
    /**获取点击状态*/
    public boolean getSeleted(){
    	return	seleted;
    }
}
