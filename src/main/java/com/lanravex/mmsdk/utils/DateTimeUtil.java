/*
 * Produces a date 99 years from now. The shared HH:mm:ss format prints only its time of day.
 */
package com.lanravex.mmsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	/**
	 * A single public SimpleDateFormat instance is shared by every caller.
	 */
	public static SimpleDateFormat DateTime24h = new SimpleDateFormat("HH:mm:ss");

	public static String newBlackListDateString() {
		return DateTime24h.format(newBlackListDate());
	}

	public static Date newBlackListDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, 99);
		return calendar.getTime();
	}
}
