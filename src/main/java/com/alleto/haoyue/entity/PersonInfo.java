/*
 * Parses a detailed user profile from one JSON object. Sixteen string keys are copied into fields,
 * and the photo_list array becomes HuaQianPicture entries in picList. Only the first element of
 * the audio and video arrays is kept, as flat id, address and duration strings. Everything runs
 * once in the constructor, inside one try. A JSONException stops the steps after it but keeps what
 * was already set, except that photo parsing catches its own errors. Seven setters are private, so
 * outside the class those values can only be read.
 */
package com.alleto.haoyue.entity;

import android.util.Log;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人主页详情实体类
 *
 */
public class PersonInfo extends EFrameBaseEntity {
    private String locaction;
    private String is_idcard;
    private String nickName;
    private String sex;
    private String hobby;
    private String work;
    private String birthday;
    private String Personal_explanation;
    private String hometown;
    private String height;
    private String age;
    private String income;
    private String last_login_time;
    private String empirical_value;//经验
    private String count;
    private String distance = "";
    private ArrayList<HuaQianPicture> picList = new ArrayList<HuaQianPicture>();
    /**
     * These start as empty strings and stay so when the matching array is skipped or its first
     * element lacks the key. The media parsing assigns them directly, not through setters, and the
     * sound fields have only getters.
     */
    private String soundsId = "", soundsAddress = "", soundsDuration = "";
    private String videoId = "", videoAddress = "";

    /**
     * A null object leaves every field at its initial value: null for the plain strings, empty for
     * distance and the media fields, and an empty picList.
     */
    public PersonInfo(JSONObject jsonObject) {
        Log.d("ttag", String.valueOf(jsonObject));
        if (jsonObject != null) {
            try {
                setLocaction(getString(jsonObject, "location"));
                setIs_idcard(getString(jsonObject, "is_idcard"));
                setAge(getString(jsonObject, "age"));
                setNickName(getString(jsonObject, "nickname"));
                setSex(getString(jsonObject, "sex"));
                setBirthday(getString(jsonObject, "birthday"));
                setWork(getString(jsonObject, "work"));
                setPersonalExplanation(getString(jsonObject, "Personal_explanation"));
                setHobby(getString(jsonObject, "hobby"));
                setHometown(getString(jsonObject, "hometown"));
                setHeight(getString(jsonObject, "height"));
                setLastLoginTime(getString(jsonObject, "last_login_time"));
                setEmpirical_value(getString(jsonObject, "empirical_value"));
                setIncome(getString(jsonObject, "income"));
                setDistance(getString(jsonObject, "distance"));// 距离
                setCount(getString(jsonObject, "count"));
                // setArrayList catches its own JSONException, so a malformed photo_list does not
                // stop the audio and video parsing that follows.
                setArrayList(picList, "photo_list", jsonObject);

                // only the first audio / video entry is used
                if (!getString(jsonObject, "audio").equals("")
                        && jsonObject.getJSONArray("audio").length() > 0) {
                    // Runs only when getString for audio is not the empty string and the array has
                    // at least one element. Each of id, address and duration is taken from element
                    // 0 only if present. For example, [{'id':'7','duration':'12'}] gives soundsId
                    // 7, soundsDuration 12 and an empty soundsAddress.
                    JSONArray videoList = jsonObject.getJSONArray("audio");
                    if (videoList.getJSONObject(0).has("id")) {
                        soundsId = videoList.getJSONObject(0).getString("id");
                    }
                    if (videoList.getJSONObject(0).has("address")) {
                        soundsAddress = videoList.getJSONObject(0).getString("address");
                    }
                    if (videoList.getJSONObject(0).has("duration")) {
                        soundsDuration = videoList.getJSONObject(0).getString("duration");
                    }
                }
                if (!getString(jsonObject, "video").equals("")) {
                    // Video keeps only the id and address of element 0; no duration is read. A
                    // JSONException here or in the audio block goes to the catch below, so values
                    // already assigned stay.
                    JSONArray videoList = jsonObject.getJSONArray("video");
                    if (videoList.getJSONObject(0).has("id")) {
                        videoId = videoList.getJSONObject(0).getString("id");
                    }
                    if (videoList.getJSONObject(0).has("address")) {
                        videoAddress = videoList.getJSONObject(0).getString("address");
                    }
                }
            } catch (JSONException e) {
                EFrameLoggerUtil.e(getClass().getName(), "\t======parse PersonInfo json error!");
                e.printStackTrace();
            }

        }
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_idcard() {
        return is_idcard;
    }

    public void setIs_idcard(String is_idcard) {
        this.is_idcard = is_idcard;
    }

    public String getLocaction() {
        return locaction;
    }

    public void setLocaction(String locaction) {
        this.locaction = locaction;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    /**
     * Private, like the setters for empirical_value, height, hometown, work, birthday and
     * Personal_explanation. These values are set only by the constructor.
     */
    private void setLastLoginTime(String string) {
        this.last_login_time = string;
    }

    public String getLastLoginTime() {
        return last_login_time;
    }

    private void setEmpirical_value(String string) {
        this.empirical_value = string;
    }

    public String getEmpirical_value() {
        return empirical_value;
    }

    private void setHeight(String string) {
        this.height = string;
    }

    public String getHeight() {
        return height;
    }

    private void setHometown(String string) {
        this.hometown = string;
    }

    public String getHometown() {
        return hometown;
    }

    private void setWork(String string) {
        this.work = string;
    }

    public String getWork() {
        return work;
    }
    private void setBirthday(String string) {
        this.birthday = string;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Builds one HuaQianPicture for each element of the named array, appending to the list passed
     * in. The keys address, duration, type and video_id are checked only when the element has id,
     * so an entry without id gets none of them.
     */
    private void setArrayList(ArrayList<HuaQianPicture> trendList, String trend_list,
                              JSONObject jsonObject) {
        try {
            if (!getString(jsonObject, trend_list).equals("")) {
                JSONArray photoList = jsonObject.getJSONArray(trend_list);
                for (int i = 0; i < photoList.length(); i++) {
                    HuaQianPicture picture = new HuaQianPicture();
                    if (photoList.getJSONObject(i).has("id")) {
                        picture.setId(photoList.getJSONObject(i).getString("id"));
                        if (photoList.getJSONObject(i).has("address")) {
                            picture.setVideoAddress(photoList.getJSONObject(i).getString("address"));
                        }
                        if (photoList.getJSONObject(i).has("duration")) {
                            picture.setDuration(photoList.getJSONObject(i).getString("duration"));
                        }
                        if (photoList.getJSONObject(i).has("type")) {
                            picture.setType(photoList.getJSONObject(i).getString("type"));
                        }
                        if (photoList.getJSONObject(i).has("video_id")) {
                            picture.setVideoId(photoList.getJSONObject(i).getString("video_id"));
                        }
                    }
                    // image_large and image are read with getString, which throws JSONException
                    // when the key is missing. The catch below then ends the loop, and pictures
                    // added before that element stay. Example: elements A, B lacking image, and C
                    // give picList [A].
                    picture.setImageLargePath(photoList.getJSONObject(i).getString("image_large"));
                    picture.setImagePath(photoList.getJSONObject(i).getString("image"));
                    trendList.add(picture);
                }
            }

        } catch (JSONException e) {
            EFrameLoggerUtil.e(getClass().getName(), "\t======parse PersonInfo json error!");
            e.printStackTrace();
        }
    }

    private void setPersonalExplanation(String string) {
        this.Personal_explanation = string;
    }

    public String getPersionExplanation() {
        return Personal_explanation;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public ArrayList<HuaQianPicture> getPicList() {
        return picList;
    }

    /**
     * Replaces the list object itself, so the pictures parsed by the constructor are no longer
     * referenced by this entity.
     */
    public void setPicList(ArrayList<HuaQianPicture> picList) {
        this.picList = picList;
    }

    /**
     * Empty unless the first audio element had an address key.
     */
    public String getSoundsAddress() {
        return soundsAddress;
    }

    public String getSoundsId() {
        return soundsId;
    }

    public String getSoundsDuration() {
        return soundsDuration;
    }
}
