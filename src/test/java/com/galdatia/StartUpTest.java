/*
 * Checks what ScannerApplication does at start: the folder tree on the storage card, the
 * shared-preference keys that point into it, the server address read from WebServices.txt, and a
 * log file that records uncaught crashes without the subscriber identity. Robolectric creates the
 * application before each test, so the folders are checked first. onCreate is then run again by
 * hand once the address file and subscriber identity are in place.
 */
package com.galdatia;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.galdatia.app.ScannerApplication;
import com.galdatia.utils.PubSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private final File scanner = new File(Environment.getExternalStorageDirectory(), "scanner");

	@Test
	public void startMakesFoldersAndReadsServerAddress() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Eleven key and folder pairs: each key must hold the full path of its folder under
		// scanner.
		String[][] settings = { { "FDATA", "fdata" }, { "IMG", "img" }, { "UPDATA", "updata" },
				{ "UPATTATCH", "upattatch" }, { "DOWNDATA", "downdata" }, { "NEWDATA", "newdata" },
				{ "PUSHDATA", "pushdata" }, { "DOWNATTACH", "downattach" }, { "FEEDBACK", "feedback" },
				{ "APNXML", "apn" }, { "DOWNBMSDATA", "downbmsdata" } };
		for (String[] setting : settings) {
			File folder = new File(scanner, setting[1]);
			assertTrue(folder.isDirectory());
			assertEquals(folder.getPath(), PubSharedPreferences.getValue(app, setting[0], "String"));
		}
		// The log and database folders are made too, but no preference key is checked for them.
		assertTrue(new File(scanner, "log").isDirectory());
		assertTrue(new File(scanner, "database").isDirectory());

		Files.write(new File(scanner, "WebServices.txt").toPath(),
				"http://localhost:8099/handleSystem/service/HandleParseService\n".getBytes());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
		// Runs start-up a second time so that the new file and the subscriber identity are read.
		ScannerApplication.app.onCreate();
		// The file's text is stored as it is, trailing newline included, without trimming.
		assertEquals("http://localhost:8099/handleSystem/service/HandleParseService\n",
				PubSharedPreferences.getValue(app, "WEBSERVICEURL", "String"));
		// The subscriber identity stays out of the log on the shared storage card.
		String log = new String(Files.readAllBytes(new File(scanner, "log/log.txt").toPath()));
		assertFalse(log.contains("460001234567890"));
	}

	@Test
	public void crashReachesLog() throws Exception {
		Thread crash = new Thread() {
			@Override
			public void run() {
				throw new IllegalStateException("scanner crashed");
			}
		};
		crash.start();
		// The uncaught-exception handler runs on the dying thread before join returns, so the log
		// has been written by the time it is read.
		crash.join();
		String log = new String(Files.readAllBytes(new File(scanner, "log/log.txt").toPath()));
		assertTrue(log.contains("IllegalStateException: scanner crashed"));
	}
}
