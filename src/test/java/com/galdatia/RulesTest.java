/*
 * Checks the storage and parsing rules of the goods database through DataBaseTools, ParseGoodsUtil
 * and InitSystem, against a real SQLite file under the storage card's scanner folder. Rows come in
 * either through the Goods helper or through parseNoteMain. count() opens and closes its own
 * connection for each reading. The tests cover first-run creation, all-or-nothing batches, refused
 * records, ingredient files, page numbering and a table rebuild that keeps old rows.
 */
package com.galdatia;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.galdatia.sqlite.DataBaseTools;
import com.galdatia.utils.InitSystem;
import com.galdatia.utils.ParseGoodsUtil;
import com.galdatia.utils.PubSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ParseGoodsUtil goods = ParseGoodsUtil.getInstance();

	private int count() {
		DataBaseTools dao = new DataBaseTools(context).open();
		int count = dao.getDataCount("BMS_GOODS");
		dao.close();
		return count;
	}

	@Test
	public void firstRunOpensDatabaseAndBatchRollsBack() throws Exception {
		// The storage card holds no scanner folder yet.
		try (Stream<Path> paths = Files.walk(Environment.getExternalStorageDirectory().toPath().resolve("scanner"))) {
			// Reverse order puts each folder's contents before the folder itself, since
			// File.delete fails on a directory that still has entries; Files.walk throws if the
			// scanner folder is absent, so it must already exist here.
			paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
		// Zero rows after the wipe shows that the next open builds a fresh, empty table.
		assertEquals(0, count());
		Goods.save("86.1000.1/301", "挂面", "小麦粉");
		DataBaseTools dao = new DataBaseTools(context).open();
		// Example: the first statement would remove the one saved row and the second fails on an
		// unknown table; false plus a count still at 1 shows the first delete was undone.
		assertFalse(dao.execBatchSql(new ArrayList<String>(Arrays.asList(
				"delete from BMS_GOODS", "delete from NO_SUCH_TABLE"))));
		dao.close();
		assertEquals(1, count());
	}

	@Test
	public void parseRefusesBadContentAndFilesIngredients() throws Exception {
		assertFalse(goods.parseNoteMain(context, "", 0));
		assertFalse(goods.parseNoteMain(context, "<recordset><errorMessage>no</errorMessage></recordset>", 0));
		// The same kind of record built with "1" as its first argument is accepted in
		// rebuildKeepsRowsAndRefusesEmptyTable.
		assertFalse(goods.parseNoteMain(context, Goods.record("0", "86.1000.1/302", "面粉", "小麦"), 0));
		assertEquals(0, count());

		Goods.save("86.1000.1/302", "面粉", "小麦");
		// The ingredients column holds a file name relative to the FDATA folder, and the
		// ingredient text itself sits in that file.
		String file = goods.findGoodsById(context, "86.1000.1/302").getIngredients();
		File fdata = new File(PubSharedPreferences.getValue(context, "FDATA", "String"));
		assertEquals("小麦", new String(Files.readAllBytes(new File(fdata, file).toPath())));
	}

	@Test
	public void pagesStartAtOneAndFollowCredate() throws Exception {
		Goods.save("86.1000.1/303", "大米", "稻谷");
		// Puts more than a second between the saves, so the two creation times differ even at
		// one-second precision.
		Thread.sleep(1100);
		Goods.save("86.1000.1/304", "小米", "粟");
		// With one row per page (second argument), page 0 is empty, page 1 holds the newer 304 and
		// page 2 the older 303.
		assertTrue(goods.findGoodsPage(context, 1, 0).isEmpty());
		assertEquals("86.1000.1/304", goods.findGoodsPage(context, 1, 1).get(0).getIdentifier());
		assertEquals("86.1000.1/303", goods.findGoodsPage(context, 1, 2).get(0).getIdentifier());
	}

	@Test
	public void rebuildKeepsRowsAndRefusesEmptyTable() {
		// The rebuild refuses while BMS_GOODS has no rows.
		assertFalse(InitSystem.getInstance().initDataStruct(context));
		assertTrue(goods.parseNoteMain(context, Goods.record("1", "86.1000.1/305", "豆浆", "大豆").replace("</metadata>",
				"<certificateURL><value>http://cert.example/305</value></certificateURL></metadata>"), 0));
		String credate = goods.findGoodsById(context, "86.1000.1/305").getCredate();
		// A row from an older table, with fields left empty.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Environment.getExternalStorageDirectory(),
				"scanner/database/scanner.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// This row goes in through SQLiteDatabase directly, bypassing the app's own writes, so
		// every column but IDENTIFIER and GOODSNAME stays unset.
		ContentValues values = new ContentValues();
		values.put("IDENTIFIER", "86.1000.1/306");
		values.put("GOODSNAME", "豆腐");
		db.insert("BMS_GOODS", null, values);
		db.close();

		// With rows present the rebuild succeeds, and the checks below require both rows to come
		// through with their stored values.
		assertTrue(InitSystem.getInstance().initDataStruct(context));
		// A page size of 0 returns both rows here, 305 and 306.
		LinkedList<ScannerDto> rows = goods.findGoodsPage(context, 0, 1);
		assertEquals(2, rows.size());
		ScannerDto kept = goods.findGoodsById(context, "86.1000.1/305");
		assertEquals("豆浆", kept.getGoodsname());
		assertEquals("豆浆厂", kept.getCompanyname());
		assertEquals(credate, kept.getCredate());
		// The certificateURL value spliced into the record above lands in excolumn04 and survives
		// the rebuild.
		assertEquals("http://cert.example/305", kept.getExcolumn04());
		// Columns left unset in the old row stay null after the rebuild rather than being filled
		// in.
		assertNull(goods.findGoodsById(context, "86.1000.1/306").getWarning());
	}
}
