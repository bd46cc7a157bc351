/*
 * Tests strings for emptiness, treating null and zero length alike; whitespace-only strings count
 * as not empty.
 */
package com.galdatia.utils;

/**
 * 字符串工具类，null与""都算空
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
