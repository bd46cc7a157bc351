package com.galdatia.corezxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * A base class for the Android-specific barcode handlers. It keeps the scanning activity, the
 * parsed result and the raw result.
 * 
 * 条码结果处理的基类
 * 
 */
public abstract class ResultHandler {

	private final ParsedResult result;
	private final Activity activity;
	private final Result rawResult;

	ResultHandler(Activity activity, ParsedResult result) {
		// Handlers built through this constructor hold a null raw result.
		this(activity, result, null);
	}

	ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
		this.result = result;
		this.activity = activity;
		this.rawResult = rawResult;
	}

	/**
	 * The text to show for the result, with carriage returns removed.
	 */
	public String getDisplayContents() {
		// Only \r is removed, so line breaks survive: "a\r\nb" becomes "a\nb".
		return result.getDisplayResult().replace("\r", "");
	}
}
