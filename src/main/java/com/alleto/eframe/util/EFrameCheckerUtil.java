/*
 * Static input checks run before form data is sent; both return false for null instead of
 * throwing, and each pattern must match the whole string.
 */
package com.alleto.eframe.util;

import java.util.regex.Pattern;

/**
 * @文件名： EFrameCheckerUtil.java <br>
 * @功能描述：输入校验 <br>
 */
public class EFrameCheckerUtil
{
	/** 密码为6-16位字母或数字 */
	private static final Pattern PSWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	/** 大陆手机号:1开头,第二位3-9,共11位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private EFrameCheckerUtil()
	{
	}

	public static boolean isPswdLegal(String pswd)
	{
		// Example: "abc123" passes, while "abc12" (five characters) and "abc_123" fail.
		return pswd != null && PSWD.matcher(pswd).matches();
	}

	public static boolean isMobileNO(String mobile)
	{
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
