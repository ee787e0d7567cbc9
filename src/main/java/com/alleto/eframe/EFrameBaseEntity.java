/*
 * Static JSON readers with defaults: a missing key gives "" or 0, a literal "null" string becomes
 * "", and a value that is not an integer is logged and read as 0.
 */
package com.alleto.eframe;

import org.json.JSONException;
import org.json.JSONObject;

public class EFrameBaseEntity
{
	public  static String getString(JSONObject jsonObject, String key) throws JSONException
	{
		String retStr = "";
		if (jsonObject.has(key))
		{
			retStr = jsonObject.getString(key);
			if ("null".equals(retStr))
			{
				retStr = "";
			}
		}
		return retStr;
	}

	public  static int getInt(JSONObject jsonObject, String key)
	{
		int retInt = 0;
		if (jsonObject.has(key))
		{
			try
			{
				retInt = jsonObject.getInt(key);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return retInt;
	}
}
