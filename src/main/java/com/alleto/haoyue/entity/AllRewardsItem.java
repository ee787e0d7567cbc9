/*
 * Builds one record from a JSON object, keeping every value as a String. The constructor copies
 * fifteen keys through the inherited getString helper into setters, and the getters return the
 * stored values unchanged. All reads share one try and run in a fixed order, so a JSONException
 * part way leaves the fields read before it set and every later one null. A null JSON object gives
 * an instance with all fields null.
 */
package com.alleto.haoyue.entity;

import com.alleto.eframe.EFrameBaseEntity;
import com.alleto.eframe.util.EFrameLoggerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AllRewardsItem extends EFrameBaseEntity
{
    private String uid;
    private String f_nickname;
    private String avatar;
    private String empirical_value;
    private String id;
    private String typename;
    private String summary;
    private String success_uid;
    private String nickname;
    private String locked;
    /**
     * Filled from the "regdate" key rather than a key named create_time.
     */
    private String create_time;
    private String count;
    private String gift_id;
    private String gift;
    private String message_count;//打赏消息数量
    private String sex;//性别

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getMessage_count()
    {
        return message_count;
    }

    public void setMessage_count(String message_count)
    {
        this.message_count = message_count;
    }

    /**
     * Accepts null and then leaves every field null. getString is declared to throw JSONException.
     * The exception is caught here and logged, so the constructor does not fail, but the object
     * may be only partly filled.
     */
    public AllRewardsItem(JSONObject json)
    {
        if (json != null)
        {
            try
            {
                // The order of these calls matters on failure, because each setter runs only if
                // every earlier getString succeeded. For example, a failure at "locked" keeps uid
                // through nickname and leaves locked, create_time, count, gift_id, message_count
                // and sex null.
                setUid(getString(json, "uid"));
                setF_nickname(getString(json, "f_nickname"));
                setAvatar(getString(json, "avatar"));
                setEmpirical_value(getString(json, "empirical_value"));
                setId(getString(json, "id"));
                setTypename(getString(json, "typename"));
                setSummary(getString(json, "summary"));
                setSuccess_uid(getString(json, "success_uid"));
                setNickname(getString(json, "nickname"));
                setLocked(getString(json, "locked"));
                setCreate_time(getString(json, "regdate"));
                setCount(getString(json, "count"));
                setGift_id(getString(json,"gift_id"));
                // message_count and sex are read last, so they are the first to stay null when any
                // earlier key throws.
                setMessage_count(getString(json,"message_count"));
                setSex(getString(json,"sex"));
            }
            catch (JSONException e)
            {
                // The log entry is the only sign of a parse failure, since callers still get a
                // normal instance back.
                EFrameLoggerUtil.e("AllRewardsItem", "parse AllRewardsItem error");
                e.printStackTrace();
            }
        }
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getF_nickname()
    {
        return f_nickname;
    }

    public void setF_nickname(String f_nickname)
    {
        this.f_nickname = f_nickname;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getEmpirical_value()
    {
        return empirical_value;
    }

    public void setEmpirical_value(String empirical_value)
    {
        this.empirical_value = empirical_value;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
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

    public String getSuccess_uid()
    {
        return success_uid;
    }

    public void setSuccess_uid(String success_uid)
    {
        this.success_uid = success_uid;
    }

    public String getNickname()
    {
        return nickname;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getLocked()
    {
        return locked;
    }

    public void setLocked(String locked)
    {
        this.locked = locked;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    public String getCount()
    {
        return count;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public String getGift_id()
    {
        return gift_id;
    }

    public void setGift_id(String gift_id)
    {
        this.gift_id = gift_id;
    }
}
