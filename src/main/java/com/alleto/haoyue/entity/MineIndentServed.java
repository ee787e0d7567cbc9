/*
 * Parses one service order from a JSON object into fifteen String fields and a list of
 * HuaYouXiaoZhu entries from the "temp_xiaozhu" array. Every value, including those inside the
 * array, goes through the inherited getString helper. Only getJSONArray and getJSONObject come
 * straight from org.json, and they throw JSONException when the array or an element is missing or
 * of the wrong type. One try covers the whole constructor, so a failure keeps the fields read
 * before it, leaves later ones null and keeps the list entries added so far. The list can be read
 * or replaced after construction.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：服务订单
 */
public class MineIndentServed extends EFrameBaseEntity
{
    private String id;
    private String from_uid;//买家id
    private String to_uid;//卖家 id
    private String activity_id;//购买的服务id
    private String from_buyer;//买家状态
    private String to_seller;//卖家状态
    private String nickname;//卖家名字
    private String avatar;
    private String image;
    private String gift;//赠送
    private String typename;//活动类别
    private String summary;//服务标题
    private String cost;//服务价格
    private String from_evaluate;//点评
    private String locked;//服务状态
    /**
     * Starts empty, so getHuayouxzinfo returns an empty list rather than null when json is null or
     * parsing stops before the array.
     */
    private ArrayList<HuaYouXiaoZhu> huayouxzinfo = new ArrayList<HuaYouXiaoZhu>();

    /**
     * Null json leaves every field null. A JSONException is caught and logged, not thrown.
     */
    public MineIndentServed(JSONObject json)
    {
        try
        {
            if (json != null)
            {
                setId(getString(json, "id"));
                setFrom_uid(getString(json, "from_uid"));
                setTo_uid(getString(json, "to_uid"));
                setActivity_id(getString(json, "activity_id"));
                setFrom_buyer(getString(json, "from_buyer"));
                setTo_seller(getString(json, "to_seller"));
                setNickname(getString(json, "nickname"));
                setAvatar(getString(json, "avatar"));
                setImage(getString(json, "image"));
                setGift(getString(json, "gift"));
                setTypename(getString(json, "typename"));
                setSummary(getString(json, "summary"));
                setCost(getString(json, "cost"));
                setFrom_evaluate(getString(json, "from_evaluate"));
                setLocked(getString(json, "locked"));
                // A missing or non-array "temp_xiaozhu" throws here after all fifteen fields are
                // already set, so only the list stays empty.
                JSONArray huayou = json.getJSONArray("temp_xiaozhu");
                // Each element is looked up by index three times. Its "uid", "avatar_1" and
                // "nickname_1" values go into a new entry, which is added only after all three
                // reads succeed, so a failing element adds nothing.
                for (int i = 0; i < huayou.length(); i ++) {
                    HuaYouXiaoZhu huayouxz = new HuaYouXiaoZhu();
                    huayouxz.setUid(getString(huayou.getJSONObject(i), "uid"));
                    huayouxz.setAvatar(getString(huayou.getJSONObject(i), "avatar_1"));
                    huayouxz.setNickName(getString(huayou.getJSONObject(i), "nickname_1"));
                    huayouxzinfo.add(huayouxz);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            EFrameLoggerUtil.e(this.getClass().getName(), "parse MineIndent json error!");
        }

    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getFrom_uid()
    {
        return from_uid;
    }

    public void setFrom_uid(String from_uid)
    {
        this.from_uid = from_uid;
    }

    public String getTo_uid()
    {
        return to_uid;
    }

    public void setTo_uid(String to_uid)
    {
        this.to_uid = to_uid;
    }

    public String getActivity_id()
    {
        return activity_id;
    }

    public void setActivity_id(String activity_id)
    {
        this.activity_id = activity_id;
    }

    public String getFrom_buyer()
    {
        return from_buyer;
    }

    public void setFrom_buyer(String from_buyer)
    {
        this.from_buyer = from_buyer;
    }

    public String getTo_seller()
    {
        return to_seller;
    }

    public void setTo_seller(String to_seller)
    {
        this.to_seller = to_seller;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getGift()
    {
        return gift;
    }

    public void setGift(String gift)
    {
        this.gift = gift;
    }

    public String getTypename()
    {
        return typename;
    }

    public void setTypename(String typename)
    {
        this.typename = typename;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public String getCost()
    {
        return cost;
    }

    public void setCost(String cost)
    {
        this.cost = cost;
    }

    public String getFrom_evaluate()
    {
        return from_evaluate;
    }

    public void setFrom_evaluate(String from_evaluate)
    {
        this.from_evaluate = from_evaluate;
    }

    public String getLocked()
    {
        return locked;
    }

    public void setLocked(String locked)
    {
        this.locked = locked;
    }

    /**
     * Returns the field itself rather than a copy, so edits the caller makes change this object's
     * list.
     */
    public ArrayList<HuaYouXiaoZhu> getHuayouxzinfo() {
        return huayouxzinfo;
    }

    /**
     * Replaces the list as a whole. Passing null makes getHuayouxzinfo return null afterwards.
     */
    public void setHuayouxzinfo(ArrayList<HuaYouXiaoZhu> huayouxzinfo) {
        this.huayouxzinfo = huayouxzinfo;
    }
}
