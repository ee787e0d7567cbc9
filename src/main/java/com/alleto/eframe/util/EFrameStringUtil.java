/*
 * Shortens display text to a character limit.
 */
package com.alleto.eframe.util;

/**
 * @文件名： EFrameStringUtil.java <br>
 * @功能描述：字符串工具 <br>
 */
public class EFrameStringUtil
{
	private EFrameStringUtil()
	{
	}

	/**
	 * 超过maxLength个字时截断并加"..."
	 * 
	 * @param maxLength 最多显示的字数
	 * @param str 原字符串,null时返回""
	 */
	public static String dealWithLength(int maxLength, String str)
	{
		if (str == null)
		{
			return "";
		}
		if (str.length() > maxLength)
		{
			// Example: maxLength 5 and "abcdefg" give "abcde...", so the result is three
			// characters longer than maxLength.
			return str.substring(0, maxLength) + "...";
		}
		return str;
	}
}
