/*
 * Decodes with Android's Base64 using DEFAULT flags; malformed input throws
 * IllegalArgumentException.
 */
package com.galdatia.utils.base64;

/**
 * 标准Base64解码，服务器返回的商品数据为Base64编码
 */
public class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
