/*
 * Drives MainActivity under Robolectric through four screen behaviours: the scanner button
 * launching the capture screen, the history tab listing a saved item, the first tab's fragment
 * releasing its timer when the activity is torn down, and a first back press warning without
 * closing. Each test builds its own activity. showHistory switches the tab host and runs the main
 * looper so the tab's views exist before they are looked up.
 */
package com.galdatia;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.galdatia.corezxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ListView showHistory(MainActivity activity) {
		TabHost tabHost = (TabHost) activity.findViewById(R.id.tabhost);
		tabHost.setCurrentTab(1);
		// Runs the work that the tab change queued on the main looper, so the list is in place
		// before the lookup below.
		shadowOf(getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.list);
	}

	@Test
	public void scanButtonOpensCapture() {
		MainActivity activity = start();
		activity.findViewById(R.id.iv_scanner).performClick();
		// Robolectric records started intents instead of launching them; if no activity was
		// started this is null and the next line fails the test with a NullPointerException.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void historyTabListsSavedGoods() {
		Goods.save("86.1000.1/100", "燕麦片", "燕麦");
		ListView list = showHistory(start());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("燕麦片\n86.1000.1/100\n", Goods.text(list.getAdapter().getView(0, null, list)));
	}

	@Test
	public void galleryTimerStopsWithItsFragment() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		showHistory(controller.get());
		((TabHost) controller.get().findViewById(R.id.tabhost)).setCurrentTab(0);
		shadowOf(getMainLooper()).idle();
		Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		// The private field is read by its name, so renaming timer in the fragment breaks this
		// test.
		Timer timer = ReflectionHelpers.getField(fragment, "timer");
		class Nothing extends TimerTask {
			@Override
			public void run() {
			}
		}
		// This first call shows the timer still accepts work while the screen is alive.
		timer.schedule(new Nothing(), 0);
		controller.pause().stop().destroy();
		try {
			// A fresh task is needed: java.util.Timer also throws IllegalStateException for a task
			// that was already scheduled, which would let this check pass for the wrong reason.
			timer.schedule(new Nothing(), 0);
			// Once a java.util.Timer is cancelled, schedule throws IllegalStateException, so
			// reaching this line means teardown left the timer running.
			fail("the gallery's timer outlives the screen");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void firstBackOnScannerTabOnlyWarns() {
		MainActivity activity = start();
		// Both halves of a press are sent so the check holds whether the activity reacts to the
		// back key on down or on up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再点击一次即可退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
