/*
 * Turns one order JSON object into a flat set of String fields plus a list of HuaYouXiaoZhu
 * entries taken from the "temp_xiaozhu" array. The constructor reads keys in a fixed order. Most
 * go through the inherited getString helper, while pay, money, online and the array entries use
 * org.json's own getters, which throw JSONException when a key is absent or of the wrong type. One
 * try wraps the whole sequence, so a failure stops parsing at that key, leaving every later field
 * null and the list holding only the entries built so far. The getters return the stored values,
 * and getHuaYouXZInfo returns the list field itself.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineIndentBuy extends EFrameBaseEntity
{
    /**
     * indentId: 订单id sellerId : 卖家id serviceId：活动id
     * serviceName:活动标题 serviceType:活动类别
     * serviceLevel:活动级别
     * vipWork：工作认证
     * vipFriend：好友
     * vipMoney：现金流
     * vipIdCard：身份认证 serviceImage：服务封面
     * startTime：开始时间
     * duration：服务时间长度 servicePlace：服务地点
     * lat:地点纬度 lon：地点经度 totalPrice：总费用
     * priceUnit：价格单位
     * buyerState：服务状态 nickName：买家昵称
     * buyerFailedState：买家申请取消 sellerFailedState：卖家拒绝取消
     * sellerAvatar 卖家头像id
     */

    private String indentId;
    private String sellerId;
    private String serviceId;
    private String serviceName;
    private String serviceType;
    private String serviceLevel;
    /**
     * Filled, along with the three fields below, from the is_work, is_friends, is_dail and "is_ID
     * card" keys.
     */
    private String vipWork;
    private String vipFriend;
    private String vipMoney;
    private String vipIdCard;
    private String serviceImage;
    private String startTime;
    private String duration;
    private String servicePlace;
    private String lat;
    /**
     * Filled from the "lng" key. The constructor sets lon before lat, so a failure at "lng" leaves
     * both null.
     */
    private String lon;
    /**
     * Filled from the "cost" key, while priceUnit comes from "unit".
     */
    private String totalPrice;
    private String priceUnit;
    /**
     * buyerState and sellerState come from "from_buyer" and "to_seller". The failed-state pair
     * below comes from "from_buyer_1" and "to_seller_1".
     */
    private String buyerState;
    private String sellerState;
    private String nickName;
    private String buyerFailedState;
    private String sellerFailedState;
    /**
     * Holds the value of the "locked" key.
     */
    private String mark;
    /**
     * Public, and also reachable through setSellerAvatar and getSelleAvatar. It is filled from the
     * "avatar" key.
     */
    public String sellerAvatar;
    /**
     * Public, and read and written through getEvaluate and setEvaluate. It is filled from the
     * "from_evaluate" key.
     */
    public String from_evaluate;
    /**
     * Read with JSONObject.getString directly, so a missing "pay" key throws and ends parsing at
     * this point.
     */
    private String pay;
    /**
     * Filled from the "money" key.
     */
    private String saveMoney;
    private String online;
    /**
     * Created empty along with the object, so it is never null, even when json is null or parsing
     * stops before the array.
     */
    private ArrayList<HuaYouXiaoZhu> huayouxzinfo = new ArrayList<HuaYouXiaoZhu>();

    /**
     * Null json leaves every String field null and the list empty. No exception escapes, because
     * JSONException is caught and logged.
     */
    public MineIndentBuy(JSONObject json)
    {
        try
        {
            if (null != json)
            {
                setIndentId(getString(json, "id"));
                setSellerId(getString(json, "to_uid"));
                setServiceId(getString(json, "activity_id"));
                setServiceName(getString(json, "name"));
                setServiceType(getString(json, "typename"));
                setServiceLevel(getString(json, "level"));
                setVipWork(getString(json, "is_work"));
                setVipFriend(getString(json, "is_friends"));
                setVipMoney(getString(json, "is_dail"));
                setVipIdCard(getString(json, "is_ID card"));
                setServiceImage(getString(json, "image"));
                setStartTime(getString(json, "start_time"));
                setDuration(getString(json, "duration"));
                setServicePlace(getString(json, "place_name"));
                setLon(getString(json, "lng"));
                setLat(getString(json, "lat"));
                setPriceUnit(getString(json, "unit"));
                setTotalPrice(getString(json, "cost"));
                setBuyerState(getString(json, "from_buyer"));
                setSellerState(getString(json, "to_seller"));
                setNickName(getString(json, "nickname"));
                setBuyerFailedState(getString(json, "from_buyer_1"));
                setSellerFailedState(getString(json, "to_seller_1"));
                setMark(getString(json, "locked"));
                setSellerAvatar(getString(json, "avatar"));
                setEvaluate(getString(json, "from_evaluate"));
                // From here on, org.json's getString is used directly. It throws JSONException if
                // "pay", "money" or "online" is absent, which skips the array below and leaves the
                // later fields null. For example, an object without "money" keeps pay set, leaves
                // saveMoney and online null, and leaves the list empty.
                setPay(json.getString("pay"));
                setSaveMoney(json.getString("money"));
                setOnline(json.getString("online"));
                // getJSONArray throws when "temp_xiaozhu" is missing or is not an array, which
                // leaves the list empty. An empty array simply gives an empty list.
                JSONArray huayou = json.getJSONArray("temp_xiaozhu");
                // Each element is fetched with getJSONObject(i) three times. An element that is
                // not an object, or that lacks "uid", "avatar_1" or "nickname", throws before add,
                // so the list keeps only the entries for earlier indices. For example, with three
                // elements where index 1 lacks "avatar_1", the list ends with one entry.
                for (int i = 0; i < huayou.length(); i ++) {
                    HuaYouXiaoZhu huayouxz = new HuaYouXiaoZhu();
                    huayouxz.setUid(huayou.getJSONObject(i).getString("uid"));
                    // The avatar comes from "avatar_1", while the nickname key is plain
                    // "nickname". MineIndentServed reads "nickname_1" instead.
                    huayouxz.setAvatar(huayou.getJSONObject(i).getString("avatar_1"));
                    huayouxz.setNickName(huayou.getJSONObject(i).getString("nickname"));
                    huayouxzinfo.add(huayouxz);
                }

            }
        } catch (JSONException e)
        {
            // The caller still receives the object, partly filled, and this log is the only sign
            // of the failure.
            EFrameLoggerUtil.e(this.getClass().getName(), "\t======parse MineIndentBuy json error!!!");
            e.printStackTrace();
        }

    }

    public void setOnline(String onl) {
        this.online = onl;
    }

    public String getOnline() {
        return online;
    }

    public void setSaveMoney(String saveMoney) {
        this.saveMoney = saveMoney;
    }

    public String getSaveMoney() {
        return saveMoney;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPay() {
        return pay;
    }

    /**
     * Returns the field itself rather than a copy, so changes the caller makes show up in this
     * object.
     */
    public ArrayList<HuaYouXiaoZhu> getHuaYouXZInfo() {
        return huayouxzinfo;
    }

    /**
     * Reads the public from_evaluate field. setEvaluate below writes to the same field.
     */
    public String getEvaluate()
    {
        return from_evaluate;
    }

    public void setEvaluate(String evaluate)
    {
        this.from_evaluate = evaluate;
    }

    /**
     * Reads the same public sellerAvatar field that setSellerAvatar writes.
     */
    public String getSelleAvatar()
    {
        return sellerAvatar;
    }

    public void setSellerAvatar(String sellerAvatar)
    {
        this.sellerAvatar = sellerAvatar;
    }

    public void setIndentId(String indentId)
    {
        this.indentId = indentId;
    }

    public void setSellerId(String sellerId)
    {
        this.sellerId = sellerId;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    public void setServiceLevel(String serviceLevel)
    {
        this.serviceLevel = serviceLevel;
    }

    public void setVipWork(String vipWork)
    {
        this.vipWork = vipWork;
    }

    public void setVipFriend(String vipFriend)
    {
        this.vipFriend = vipFriend;
    }

    public void setVipMoney(String vipMoney)
    {
        this.vipMoney = vipMoney;
    }

    public void setVipIdCard(String vipIdCard)
    {
        this.vipIdCard = vipIdCard;
    }

    public void setServiceImage(String serviceImage)
    {
        this.serviceImage = serviceImage;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public void setServicePlace(String servicePlace)
    {
        this.servicePlace = servicePlace;
    }

    public void setLat(String lat)
    {
        this.lat = lat;
    }

    public void setLon(String lon)
    {
        this.lon = lon;
    }

    public void setTotalPrice(String totalPrice)
    {
        this.totalPrice = totalPrice;
    }

    public void setBuyerState(String buyerState)
    {
        this.buyerState = buyerState;
    }

    public void setSellerState(String sellerState)
    {
        this.sellerState = sellerState;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setBuyerFailedState(String buyerFailedState)
    {
        this.buyerFailedState = buyerFailedState;
    }

    public void setSellerFailedState(String sellerFailedState)
    {
        this.sellerFailedState = sellerFailedState;
    }

    public String getIndentId()
    {
        return indentId;
    }

    public String getSellerId()
    {
        return sellerId;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public String getServiceLevel()
    {
        return serviceLevel;
    }

    public String getVipWork()
    {
        return vipWork;
    }

    public String getVipFriend()
    {
        return vipFriend;
    }

    public String getVipMoney()
    {
        return vipMoney;
    }

    public String getVipIdCard()
    {
        return vipIdCard;
    }

    public String getServiceImage()
    {
        return serviceImage;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getServicePlace()
    {
        return servicePlace;
    }

    public String getLat()
    {
        return lat;
    }

    public String getLon()
    {
        return lon;
    }

    public String getTotalPrice()
    {
        return totalPrice;
    }

    public String getBuyerState()
    {
        return buyerState;
    }

    public String getSellerState()
    {
        return sellerState;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getBuyerFailedState()
    {
        return buyerFailedState;
    }

    public String getSellerFailedState()
    {
        return sellerFailedState;
    }

    /**
     * Returns the value taken from the "locked" key.
     */
    public String getMark()
    {
        return mark;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public String getPriceUnit()
    {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit)
    {
        this.priceUnit = priceUnit;
    }
}
