/*
 * Wraps the single "typename" value of a JSON object as typeName. A null object or a JSONException
 * from the inherited getString leaves typeName null, and the exception is logged rather than
 * rethrown.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类型
 */
public class LatestServiceTypeResult extends EFrameBaseEntity
{
    private String typeName;

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public LatestServiceTypeResult(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                setTypeName(getString(json, "typename"));
            } catch (JSONException e)
            {
                EFrameLoggerUtil.e("LatestServiceTypeResult", "parse LatestServiceTypeResult error");
                e.printStackTrace();
            }
        }
    }
}
