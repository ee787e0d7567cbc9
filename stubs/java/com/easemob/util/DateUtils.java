// Stand-in for the Easemob chat SDK (com.easemob.util.DateUtils): the time label of a message
// in the conversation list.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 今天: "HH:mm"; 昨天: "昨天 HH:mm"; 今年: "M月d日 HH:mm"; 更早: "yyyy年M月d日 HH:mm".
	 */
	public static String getTimestampString(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long dayStart = today.getTimeInMillis();
		long t = date.getTime();
		String pattern;
		if (t >= dayStart && t < dayStart + 24L * 3600 * 1000) {
			pattern = "HH:mm";
		} else if (t >= dayStart - 24L * 3600 * 1000 && t < dayStart) {
			pattern = "昨天 HH:mm";
		} else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			pattern = "M月d日 HH:mm";
		} else {
			pattern = "yyyy年M月d日 HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
