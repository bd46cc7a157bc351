/*
 * Turns a raw ZXing decode result into the matching ResultHandler: makeResultHandler parses the
 * result with ResultParser, then picks a handler class by the parsed type.
 */
package com.galdatia.corezxing.result;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.galdatia.corezxing.CaptureActivity;

/**
 * Manufactures {@link ResultHandler}s based on {@link Result}s.
 * 
 * 基于结果制作结果处理
 * 
 */
public final class ResultHandlerFactory {

	/**
	 * Private constructor keeps the class a static-only factory.
	 */
	private ResultHandlerFactory() {
	}

	public static ResultHandler makeResultHandler(CaptureActivity activity,
			Result rawResult) {
		ParsedResult result = parseResult(rawResult);
		ResultHandler handler;
		// 数据类型判断和选择对应的解析器
		switch (result.getType()) {
		case ADDRESSBOOK:
			handler = new AddressBookResultHandler(activity, result);
			break;
		case EMAIL_ADDRESS:
			handler = new EmailAddressResultHandler(activity, result);
			break;
		case PRODUCT:
			handler = new ProductResultHandler(activity, result, rawResult);
			break;
		case URI:
			handler = new URIResultHandler(activity, result);
			break;
		case WIFI:
			handler = new WifiResultHandler(activity, result);
			break;
		case GEO:
			handler = new GeoResultHandler(activity, result);
			break;
		case TEL:
			handler = new TelResultHandler(activity, result);
			break;
		case SMS:
			handler = new SMSResultHandler(activity, result);
			break;
		case CALENDAR:
			handler = new CalendarResultHandler(activity, result);
			break;
		case ISBN:
			handler = new ISBNResultHandler(activity, result, rawResult);
			break;
		default:
			handler = new TextResultHandler(activity, result, rawResult);
			break;
		}
		return handler;
	}

	/**
	 * ResultParser tries its known formats and returns a text result when none matches, so the
	 * switch always gets a type.
	 */
	private static ParsedResult parseResult(Result rawResult) {
		return ResultParser.parseResult(rawResult);
	}

}
