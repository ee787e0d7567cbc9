/*
 * Parses a refund record's keytype, money and create_time strings from a JSON object through the
 * inherited getString helper. Null input leaves the fields null. A JSONException is logged and
 * swallowed, and any fields set before the failing key keep their values.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：签约退款
 */
public class OrderRefund extends EFrameBaseEntity
{
    private String keytype;
    private String money;
    private String create_time;

    private String uid;


    public OrderRefund(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                setKeytype(getString(json, "keytype"));
                setMoney(getString(json, "money"));
                setCreatTime(getString(json, "create_time"));
            } catch (JSONException e)
            {
                e.printStackTrace();
                EFrameLoggerUtil.e(this.getClass().getName(), "parse AlipayOrderInfo json error");
            }
        }
    }



    public void setKeytype(String keytype)
    {
        this.keytype = keytype;
    }

    public String getKeytype()
    {
        return keytype;
    }

    public void setMoney(String money)
    {
        this.money = money;
    }

    public String getMoney()
    {
        return money;
    }

    /**
     * Both this setter and its getter spell the name CreatTime but read and write create_time,
     * which is filled from the "create_time" key.
     */
    public void setCreatTime(String create_time)
    {
        this.create_time = create_time;
    }

    public String getCreatTime()
    {
        return create_time;
    }

}
