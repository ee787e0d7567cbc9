/*
 * Formats a server distance given in meters as display text.
 */
package com.alleto.eframe.util;

import java.text.DecimalFormat;

/**
 * @文件名： EFrameDistanceUtil.java <br>
 * @功能描述：距离显示 <br>
 */
public class EFrameDistanceUtil
{
	private EFrameDistanceUtil()
	{
	}

	/**
	 * 服务器给出的距离(米)转成显示文字:不足1公里显示"xxxm",否则显示一位小数的"x.xkm"。
	 * 例如"356.8"显示"357m","12345"显示"12.3km";无法解析时返回""。
	 */
	public static String dealWithDistance(String meters)
	{
		if (meters == null || meters.trim().length() == 0)
		{
			return "";
		}
		double d;
		try
		{
			d = Double.parseDouble(meters.trim());
		} catch (NumberFormatException e)
		{
			return "";
		}
		if (d < 0)
		{
			// Negative values are clamped, so they show "0m".
			d = 0;
		}
		if (d < 1000)
		{
			// Rounding happens after the 1000 check, so 999.6 shows "1000m" rather than "1.0km".
			return Math.round(d) + "m";
		}
		return new DecimalFormat("0.0").format(d / 1000) + "km";
	}
}
