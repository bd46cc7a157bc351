/*
 * Runs the app inside Robolectric against a local goods server and prints what the main screen
 * shows. The server is started on a free port with data from stubs/server/goods.xml, and its URL
 * is written to scanner/WebServices.txt under external storage. The application's onCreate is then
 * run again, and the WEBSERVICEURL setting it leaves is printed. Next it builds MainActivity,
 * prints each tab label with the current one marked, and walks the visible view tree, printing
 * each view's class, id name and text.
 */
package com.galdatia;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdatia.app.ScannerApplication;
import com.galdatia.utils.PubSharedPreferences;

import handleservice.GoodsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app in Robolectric against the goods server stand-in
 * and prints what the main screen shows. Run it with mvn test -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick any free port.
		GoodsServer server = GoodsServer.start(0, new File("stubs/server/goods.xml"));
		File scanner = new File(Environment.getExternalStorageDirectory(), "scanner");
		Files.write(new File(scanner, "WebServices.txt").toPath(), server.url().getBytes());
		// Robolectric creates the application before the test body runs, so onCreate is called
		// again once the file exists.
		ScannerApplication.app.onCreate();
		System.out.println("WEBSERVICEURL: " + PubSharedPreferences.getValue(ScannerApplication.app, "WEBSERVICEURL", "String"));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = (TabHost) activity.findViewById(R.id.tabhost);
		for (String tag : new String[] { "scanner", "his" }) {
			System.out.println("tab: " + ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabHost).getSpecByTag(tag))).getIndicatorLabel()
					+ (tag.equals(tabHost.getCurrentTabTag()) ? " (shown)" : ""));
		}
		print(activity, activity.getWindow().getDecorView(), "");
		server.stop();
	}

	private static void print(MainActivity activity, View view, String indent) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id (any non-positive value) print no name.
		String id = view.getId() > 0 ? " " + activity.getResources().getResourceEntryName(view.getId()) : "";
		// TextViews print their text in quotes, ImageViews print the word image, and other views
		// print neither.
		String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
				: view instanceof ImageView ? " image" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + shows);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(activity, ((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
