/*
 * Models a user entry built from a JSON object and passed between Android components as a
 * Parcelable. The JSON constructor copies thirteen keys into string fields. writeToParcel and the
 * private Parcel constructor carry eight string fields plus an attached chat message, in one fixed
 * order. CREATOR is how the platform rebuilds instances from that parcel. The chat message never
 * comes from JSON; it is set only through setMessage or by unparceling.
 */
package com.alleto.haoyue.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.easemob.chat.EMMessage;
import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Person extends EFrameBaseEntity implements Parcelable {
    /**
     * Defaults to "0", so an instance from the no-argument constructor, or from a null JSON
     * object, still has a count. The JSON constructor overwrites it with whatever getString
     * returns for count.
     */
    private String messageCount = "0";
    private String id;
    private String portraitPath;
    private String nickname;
    private String vipWork; //工作认证
    private String vipIdCard; //身份证认证
    private String vipFriend; //朋友介绍
    private String vipMoney; //年进收入
    private String signature; // 个性签名
    private String remark;
    private String age;
    private String sex;
    private String status;

    private EMMessage emmssage;

    public Person() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel data has no keys, so
     * moving or adding a field on one side without the other shifts every later value into the
     * wrong field.
     */
    private Person(Parcel in) {

        id = in.readString();
        portraitPath = in.readString();
        nickname = in.readString();
        remark = in.readString();
        age = in.readString();
        sex = in.readString();
        status = in.readString();
        messageCount = in.readString();
        // The EMMessage class loader is passed so the platform can instantiate the message class.
        // A null written by writeParcelable comes back as null here.
        emmssage = in.readParcelable(EMMessage.class.getClassLoader());


    }

    /**
     * On a JSONException, fields set before the failing key keep their values and later ones keep
     * their defaults. That default is null, or "0" for messageCount if reading count itself fails.
     */
    public Person(JSONObject jsonObject) {
        Log.d("typetag", String.valueOf(jsonObject));
        if (jsonObject != null) {
            try {

                setMessageCount(getString(jsonObject, "count"));
                setId(getString(jsonObject, "uid"));// 用户id
                setPortraitPath(getString(jsonObject, "avatar")); //用户头像
                setNickname(getString(jsonObject, "nickname")); // 昵称
                setVipWork(getString(jsonObject, "is_work")); //工作认证
                setVipFriend(getString(jsonObject, "is_friends"));//朋友介绍
                setVipMoney(getString(jsonObject, "is_dail")); //年进收入认证
                setVipIdCard(getString(jsonObject, "is_ID card")); //是否实名认证
                setSignature(getString(jsonObject, "Personal_signature"));
                setRemark(getString(jsonObject, "remark"));
                setAge(getString(jsonObject, "age"));
                setSex(getString(jsonObject, "sex"));
                setStatus(getString(jsonObject, "online"));


            } catch (JSONException e) {
                EFrameLoggerUtil.e(getClass().getName(), "\t======parse Person json error!!!");
                e.printStackTrace();
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVipWork() {//工作认证
        return vipWork;
    }

    public void setVipWork(String vipWork) {
        this.vipWork = vipWork;
    }

    public String getVipIdCard() {//证件验证
        return vipIdCard;
    }

    public void setVipIdCard(String vipIdCard) {
        this.vipIdCard = vipIdCard;
    }

    public String getVipFriend() { //朋友介绍认证
        return vipFriend;
    }

    public void setVipFriend(String vipFriend) {
        this.vipFriend = vipFriend;
    }

    public String getVipMoney() {
        return vipMoney;
    }

    public void setVipMoney(String vipMoney) {
        this.vipMoney = vipMoney;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public EMMessage getMessage() {
        return emmssage;
    }

    public void setMessage(EMMessage msg) {
        this.emmssage = msg;
    }

    @Override
    public String toString() {
        return "Person{" +
                "age='" + age + '\'' +
                ", id='" + id + '\'' +
                ", portraitPath='" + portraitPath + '\'' +
                ", nickname='" + nickname + '\'' +
                ", vipWork='" + vipWork + '\'' +
                ", vipIdCard='" + vipIdCard + '\'' +
                ", vipFriend='" + vipFriend + '\'' +
                ", vipMoney='" + vipMoney + '\'' +
                ", signature='" + signature + '\'' +
                ", remark='" + remark + '\'' +
                ", sex='" + sex + '\'' +
                ", status='" + status + '\'' +
                ", messageCount='" + messageCount + '\'' +
                ", emmssage=" + emmssage +
                '}';
    }

    /**
     * Returns 0, declaring that this object's parcel contents include no special objects such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(portraitPath);
        dest.writeString(nickname);
        dest.writeString(remark);
        dest.writeString(age);
        dest.writeString(sex);
        dest.writeString(status);
        dest.writeString(messageCount);
        // The message is written last with flags 0. The Parcel constructor must read it last too,
        // to stay aligned.
        dest.writeParcelable(emmssage, 0);


    }

    /**
     * The platform finds this static field by the name CREATOR to rebuild Person objects. newArray
     * returns a typed array of the requested size with every slot null.
     */
    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
