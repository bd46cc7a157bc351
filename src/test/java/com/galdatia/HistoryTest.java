/*
 * Tests the history list and the details screen opened from it. Two records are saved, as a lookup
 * saves them, more than a second apart. The history tab must then list the newer record first, and
 * tapping the first row must open ScannerDetailAct showing that record's fields. A second test
 * builds the details screen from a ScannerDto extra and checks its warning row.
 */
package com.galdatia;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Test
	public void newestFirstAndTapOpensDetails() throws Exception {
		Goods.save("86.1000.1/201", "燕麦片", "燕麦");
		// Keeps the two saves more than a second apart, so their save times differ even at
		// one-second resolution.
		Thread.sleep(1100);
		Goods.save("86.1000.1/202", "纯牛奶", "生牛乳");

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = MainActivityTest.showHistory(activity);
		// Each row reads the name and then the identifier; row 0 must be the later save.
		assertEquals("纯牛奶\n86.1000.1/202\n", Goods.text(list.getAdapter().getView(0, null, list)));
		assertEquals("燕麦片\n86.1000.1/201\n", Goods.text(list.getAdapter().getView(1, null, list)));

		// Taps row 0, the newest record.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScannerDetailAct.class.getName(), next.getComponent().getClassName());
		// The details screen is built from the very intent the tap started.
		ScannerDetailAct detail = Robolectric.buildActivity(ScannerDetailAct.class, next).setup().get();
		String shown = Goods.text(detail.findViewById(R.id.linearLayout_product))
				+ Goods.text(detail.findViewById(R.id.linearLayout_company));
		assertTrue(shown, shown.contains("食品名称：\n纯牛奶\n"));
		// The company text is the goods name plus 厂, as Goods.record writes it.
		assertTrue(shown, shown.contains("纯牛奶厂\n"));
		// The record has no warning: its row stays empty.
		assertTrue(Goods.text(detail.findViewById(R.id.linearLayout_sales)).contains("警示说明：\n\n"));
		assertEquals("    生牛乳\n", Goods.text(detail.findViewById(R.id.peiliaoinfo)));

		// The back button must finish the details screen.
		detail.findViewById(R.id.btn_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void detailsWithoutCertificateShowTheRest() {
		ScannerDto dto = new ScannerDto();
		dto.setGoodsname("挂面");
		dto.setWarning("无");
		// The dto is passed as the ScannerDetail extra in place of a CODE, so the screen shows
		// only what the dto holds.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerDetailAct.class).putExtra("ScannerDetail", dto);
		ScannerDetailAct detail = Robolectric.buildActivity(ScannerDetailAct.class, intent).setup().get();
		assertTrue(Goods.text(detail.findViewById(R.id.linearLayout_sales)).contains("警示说明：\n无\n"));
	}
}
