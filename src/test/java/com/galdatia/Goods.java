package com.galdatia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdatia.utils.ParseGoodsUtil;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * Goods records in the form the goods server sends, and the texts that a screen shows.
 */
final class Goods {

	/**
	 * companyname is always name + "厂", so a test can check the company from the name alone.
	 */
	static String record(String messageid, String identifier, String name, String ingredients) {
		return "<recordset><messageid>" + messageid + "</messageid><ListRecords><record>"
				+ "<header><identifier>" + identifier + "</identifier><state>1</state></header>"
				+ "<metadata><name><value>" + name + "</value></name>"
				+ "<companyname><value>" + name + "厂</value></companyname>"
				+ "<ingredients><value>" + ingredients + "</value></ingredients>"
				+ "</metadata></record></ListRecords></recordset>";
	}

	/**
	 * Saves a record the way the goods lookup does.
	 */
	static void save(String identifier, String name, String ingredients) {
		// Fails the test when parsing or saving returns false.
		assertTrue(ParseGoodsUtil.getInstance().parseNoteMain(RuntimeEnvironment.getApplication(),
				record("1", identifier, name, ingredients), 0));
	}

	/**
	 * Every text under the view, one a line.
	 */
	static String text(View view) {
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			// Each TextView gives one line, so an empty text gives a blank line. Other leaf views
			// give nothing; order is depth first.
			sb.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				sb.append(text(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
