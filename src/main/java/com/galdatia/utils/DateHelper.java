/*
 * Gives the current time as text in the default locale, in the pattern shown; PubUtil puts it at
 * the start of each log line.
 */
package com.galdatia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateHelper {

	/**
	 * 当前时间，格式为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTimestampForString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
