/*
 * Formats the current time and parses the date at the start of a string, both with fixed patterns
 * in the CHINA locale.
 */
package com.veldevo.shumahaoli.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getStringDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 读取以yyyy-MM-dd开头的字符串的日期部分；不能解析时返回null。
	 */
	public static Calendar strToCalendar(String str) {
		try {
			Calendar cal = Calendar.getInstance();
			// parse reads from the start and ignores trailing text such as a time part, so the
			// Calendar holds midnight of that day in the default time zone.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str));
			return cal;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
