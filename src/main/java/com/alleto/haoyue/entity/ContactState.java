/*
 * Reads one contact's status from a JSON object into four String fields through the inherited
 * getString helper, and exposes them through plain getters and setters. The stored names differ
 * from the JSON keys: uid, nickname, username and tip fill userId, userName, phoneNO and cupNO, in
 * that order.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：通讯录好友状态实体对象
 */
public class ContactState extends EFrameBaseEntity
{
    private String userId;
    private String userName;
    private String phoneNO;
    private String cupNO;

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public void setPhoneNO(String phoneNO)
    {
        this.phoneNO = phoneNO;
    }

    public void setCupNO(String cupNO)
    {
        this.cupNO = cupNO;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getPhoneNO()
    {
        return phoneNO;
    }

    public String getCupNO()
    {
        return cupNO;
    }

    /**
     * A null argument leaves all four fields null. A JSONException is caught and logged, and any
     * fields set before the failing key keep their values.
     */
    public ContactState(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                setUserId(getString(json, "uid"));
                setUserName(getString(json, "nickname"));
                setPhoneNO(getString(json, "username"));
                setCupNO(getString(json, "tip"));
            } catch (JSONException e)
            {
                e.printStackTrace();
                EFrameLoggerUtil.e(this.getClass().getName(), "parse ContactState json error!");
            }

        }
    }
}
