/*
 * Turns server time strings into display text: relative ages for lists, chat headers spaced by a
 * five-minute gap, and countdowns for the 24-hour validity and the three-day auto-handling window.
 * Every public method goes through parse, which accepts 10-digit second or 13-digit millisecond
 * timestamps and three date patterns. Each public method has its own fallback when parsing fails.
 * All results depend on the device clock and the default time zone.
 */
package com.alleto.eframe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @文件名： EFrameTimeUtil.java <br>
 * @功能描述：时间显示。服务器时间格式为"yyyy-MM-dd HH:mm:ss"(也接受只到分钟或只有日期的写法, 以及秒或毫秒时间戳) <br>
 */
public class EFrameTimeUtil
{
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	/**
	 * All durations are in milliseconds; DAY is 86,400,000.
	 */
	private static final long DAY = 24 * HOUR;

	/** 需求、悬赏发布后的有效时长 */
	public static final long VALID_TIME = DAY;
	/** 选定服务者后自动处理(自动取消、自动确认付款)的天数 */
	public static final int AUTO_DEAL_DAYS = 3;
	/** 聊天中两条消息相隔超过这么久才再显示时间 */
	private static final long CHAT_TIME_GAP = 5 * MINUTE;

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private EFrameTimeUtil()
	{
	}

	/**
	 * 与现在相比的相对时间:刚刚、x分钟前、x小时前、x天前(30天内),再早显示日期"yyyy-MM-dd"。
	 * 无法解析时原样返回(null返回"")。
	 */
	public static String dealWithTime(String time)
	{
		Date date = parse(time);
		if (date == null)
		{
			return time == null ? "" : time;
		}
		// A time in the future gives a negative diff and so shows "刚刚".
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < MINUTE)
		{
			return "刚刚";
		}
		if (diff < HOUR)
		{
			// Integer division floors the value, so 119 seconds shows "1分钟前".
			return diff / MINUTE + "分钟前";
		}
		if (diff < DAY)
		{
			return diff / HOUR + "小时前";
		}
		if (diff < 30 * DAY)
		{
			return diff / DAY + "天前";
		}
		return format("yyyy-MM-dd", date);
	}

	/**
	 * 聊天列表的时间头:与上一条消息相隔不到5分钟返回""(不显示),
	 * 否则显示本条消息的时间:今天"HH:mm",昨天"昨天 HH:mm",今年"MM-dd HH:mm",更早"yyyy-MM-dd HH:mm"。
	 * 
	 * @param preTime 上一条消息的时间
	 * @param time 本条消息的时间
	 */
	public static String dealWithTime(String preTime, String time)
	{
		Date date = parse(time);
		if (date == null)
		{
			return "";
		}
		Date pre = parse(preTime);
		// abs lets the previous message be later than this one without breaking the gap test, and
		// an unparseable preTime always shows the header.
		if (pre != null && Math.abs(date.getTime() - pre.getTime()) < CHAT_TIME_GAP)
		{
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		if (sameDay(now, cal))
		{
			return format("HH:mm", date);
		}
		Calendar yesterday = Calendar.getInstance();
		// Calendar.add rolls across the year boundary, so on the first day of a year "yesterday"
		// is still matched by sameDay.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(yesterday, cal))
		{
			return "昨天 " + format("HH:mm", date);
		}
		if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR))
		{
			return format("MM-dd HH:mm", date);
		}
		return format("yyyy-MM-dd HH:mm", date);
	}

	/**
	 * 发布后有效期(24小时)的剩余时间:"剩余x小时x分钟"或"剩余x分钟",过期返回"已结束"。
	 * 无法解析时返回""。
	 * 
	 * @param createTime 发布时间
	 */
	public static String getSurplusTime(String createTime)
	{
		Date date = parse(createTime);
		if (date == null)
		{
			return "";
		}
		long left = date.getTime() + VALID_TIME - System.currentTimeMillis();
		if (left <= 0)
		{
			return "已结束";
		}
		long hours = left / HOUR;
		// Example: 5,430,000 ms left gives hours 1 and minutes 30; leftover seconds are dropped.
		long minutes = (left % HOUR) / MINUTE;
		if (hours > 0)
		{
			return "剩余" + hours + "小时" + minutes + "分钟";
		}
		// Under a minute still shows 1 minute, so the text never reads 0 before it switches to
		// "已结束".
		return "剩余" + Math.max(1, minutes) + "分钟";
	}

	/**
	 * 从time起{@link #AUTO_DEAL_DAYS}天后自动处理,返回还剩的天数(不足一天按一天算,已到期为0)。
	 * 无法解析时返回{@link #AUTO_DEAL_DAYS}。
	 * 
	 * @param time 选定服务者或完成服务的时间
	 */
	public static String getSurplusDay(String time)
	{
		Date date = parse(time);
		if (date == null)
		{
			return String.valueOf(AUTO_DEAL_DAYS);
		}
		long left = date.getTime() + AUTO_DEAL_DAYS * DAY - System.currentTimeMillis();
		if (left <= 0)
		{
			return "0";
		}
		// Ceiling division: 1 ms left gives 1, exactly two days give 2, and two days plus 1 ms
		// give 3.
		return String.valueOf((left + DAY - 1) / DAY);
	}

	private static boolean sameDay(Calendar a, Calendar b)
	{
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static String format(String pattern, Date date)
	{
		// A new formatter on every call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 解析服务器时间,失败返回null
	 */
	private static Date parse(String time)
	{
		if (time == null)
		{
			return null;
		}
		String t = time.trim();
		if (t.length() == 0)
		{
			return null;
		}
		// 时间戳:10位为秒,13位为毫秒
		if (t.matches("\\d{10}"))
		{
			// Long.parseLong yields a long, so multiplying by 1000 does not overflow int.
			return new Date(Long.parseLong(t) * 1000);
		}
		if (t.matches("\\d{13}"))
		{
			return new Date(Long.parseLong(t));
		}
		for (String pattern : PATTERNS)
		{
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects values such as month 13 instead of rolling them over.
			// Patterns go from most to least specific because DateFormat.parse need not consume
			// the whole string, and a shorter pattern tried first would drop the time part.
			sdf.setLenient(false);
			try
			{
				return sdf.parse(t);
			} catch (ParseException e)
			{
				// 试下一个格式
			}
		}
		return null;
	}
}
