/*
 * Tests the goods lookup from a scanned code through to the details and history screens, against a
 * local goods server. Before each test the server starts on a free port with data from
 * stubs/server/goods.xml, and its URL is stored as WEBSERVICEURL; after the test the server stops.
 * lookUp opens ScannerDetailAct with a CODE extra, then sleeps and idles the main looper until the
 * product section has children. Further tests cover a record with no goods data, an unreachable
 * server, and a request whose first value is empty.
 */
package com.galdatia;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galdatia.utils.PubSharedPreferences;
import com.galdatia.utils.ReqWebService;
import com.galdatia.utils.SynGoods;

import handleservice.GoodsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsLookupTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private GoodsServer server;

	@Before
	public void startServer() throws Exception {
		server = GoodsServer.start(0, new File("stubs/server/goods.xml"));
		// Stored before any activity is built, so lookups made in the test go to this server.
		PubSharedPreferences.setValue(context, "WEBSERVICEURL", server.url(), "String");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Opens the details for a scanned code and waits for the lookup to fill them.
	 */
	private static ScannerDetailAct lookUp(String code) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerDetailAct.class).putExtra("CODE", code);
		ScannerDetailAct activity = Robolectric.buildActivity(ScannerDetailAct.class, intent).setup().get();
		ViewGroup product = (ViewGroup) activity.findViewById(R.id.linearLayout_product);
		// Up to 300 rounds of 100 ms, about 30 seconds. The loop stops as soon as the product
		// layout gets a child, and the activity is returned even if it never does.
		for (int i = 0; i < 300 && product.getChildCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void knownCodeShowsRecordAndJoinsHistory() throws Exception {
		ScannerDetailAct activity = lookUp("http://86.1000.1/6901234567892");
		String shown = Goods.text(activity.findViewById(R.id.linearLayout_product))
				+ Goods.text(activity.findViewById(R.id.linearLayout_company));
		assertTrue(shown, shown.contains("五谷杂粮饼干"));
		assertTrue(shown, shown.contains("石家庄禾丰食品有限公司"));
		// The ingredients text is expected with four leading spaces.
		assertEquals("    小麦粉、燕麦、玉米粉、白砂糖、植物油、食用盐\n", Goods.text(activity.findViewById(R.id.peiliaoinfo)));

		// A new main screen reads the history, which the lookup above must have saved.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = MainActivityTest.showHistory(main);
		assertEquals("五谷杂粮饼干\n86.1000.1/6901234567892\n", Goods.text(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void unknownCodeSaysNotFound() throws Exception {
		ScannerDetailAct activity = lookUp("http://86.1000.1/0000000000000");
		// For a code the server does not know, the product section holds one empty line and then
		// the not-found message.
		assertEquals("\n未查到产品信息或验证失败\n", Goods.text(activity.findViewById(R.id.linearLayout_product)));
	}

	@Test
	public void requestFailsWhenNothingIsSaved() throws Exception {
		// The server's record holds no goods data.
		File data = File.createTempFile("goods", ".xml");
		// The record has a header but no metadata, so there is no goods data to save.
		Files.write(data.toPath(), ("<recordset><ListRecords><record><header><identifier>86.1000.1/9</identifier>"
				+ "<state>1</state></header></record></ListRecords></recordset>").getBytes("UTF-8"));
		GoodsServer bare = GoodsServer.start(0, data);
		PubSharedPreferences.setValue(context, "WEBSERVICEURL", bare.url(), "String");
		// requestGoodsInfo must give false when the answer holds nothing to save.
		assertFalse(new SynGoods().requestGoodsInfo(context, "86.1000.1/9", 0));
		bare.stop();

		// The server can't be reached, on the first try or the retry.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Closing the socket right after binding leaves a loopback port that refuses connections.
		closed.close();
		PubSharedPreferences.setValue(context, "WEBSERVICEURL", "http://127.0.0.1:" + closed.getLocalPort() + GoodsServer.PATH, "String");
		// With nothing listening, the request must return false rather than throw.
		assertFalse(new SynGoods().requestGoodsInfo(context, "86.1000.1/6901234567892", 0));
	}

	@Test
	public void requestNeedsFirstValueAndAnswer() throws Exception {
		// The values vectors below pair with these four names by position.
		Vector<String> names = new Vector<String>(Arrays.asList("handleId", "relationFlag", "levelFlag", "deepRelationFlag"));
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		String url = "http://127.0.0.1:" + socket.getLocalPort() + GoodsServer.PATH;
		// An empty first value must give an empty string without opening any connection, which the
		// accept below checks.
		assertEquals("", ReqWebService.getInstance().getWebserviceData(names,
				new Vector<String>(Arrays.asList("", "1", "0", "0")), url));
		// Waits half a second for a connection that must never arrive.
		socket.setSoTimeout(500);
		try {
			socket.accept();
			fail("a request was sent");
		} catch (SocketTimeoutException expected) {
		}
		// Once this socket is closed, the port refuses connections, so even a full request must
		// give an empty string.
		socket.close();
		assertEquals("", ReqWebService.getInstance().getWebserviceData(names,
				new Vector<String>(Arrays.asList("86.1000.1/6901234567892", "1", "0", "0")), url));
	}
}
