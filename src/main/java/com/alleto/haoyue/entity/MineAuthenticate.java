/*
 * Reads four verification states from a JSON object as Strings and returns them through getters.
 * The JSON keys is_work, is_friends, is_dail and is_idcard fill vipWork, vipFriend, vipMoney and
 * vipCard, in that order.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：工作认证，好友认证，收入认证，身份证认证 状态描述
 */
public class MineAuthenticate extends EFrameBaseEntity
{
    private String vipWork;//工作认证状态
    private String vipFriend;//好友认证状态
    private String vipMoney;//收入认证状态
    private String vipCard;//身份证认证状态

    public String getVipWork()
    {
        return vipWork;
    }

    public void setVipWork(String vipWork)
    {
        this.vipWork = vipWork;
    }

    public String getVipFriend()
    {
        return vipFriend;
    }

    public void setVipFriend(String vipFriend)
    {
        this.vipFriend = vipFriend;
    }

    public String getVipMoney()
    {
        return vipMoney;
    }

    public void setVipMoney(String vipMoney)
    {
        this.vipMoney = vipMoney;
    }

    public String getVipCard()
    {
        return vipCard;
    }

    public void setVipCard(String vipCard)
    {
        this.vipCard = vipCard;
    }

    /**
     * Null input leaves all fields null. The four reads share one try, so a JSONException at one
     * key keeps the earlier states and leaves that one and the later ones null. The error is
     * logged, not thrown.
     */
    public MineAuthenticate(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                setVipWork(getString(json, "is_work"));
                setVipFriend(getString(json, "is_friends"));
                setVipMoney(getString(json, "is_dail"));
                setVipCard(getString(json, "is_idcard"));
            } catch (JSONException e)
            {
                e.printStackTrace();
                EFrameLoggerUtil.e(this.getClass().getName(), "parse MineAuthenticate json error!");
            }

        }
    }
}
