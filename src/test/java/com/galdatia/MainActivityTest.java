package com.galdatia;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;

import com.galdatia.corezxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ListView showHistory(MainActivity activity) {
		TabHost tabHost = (TabHost) activity.findViewById(R.id.tabhost);
		tabHost.setCurrentTab(1);
		shadowOf(getMainLooper()).idle();
		return (ListView) activity.findViewById(R.id.list);
	}

	@Test
	public void scanButtonOpensCapture() {
		MainActivity activity = start();
		activity.findViewById(R.id.iv_scanner).performClick();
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
	public void firstBackOnScannerTabOnlyWarns() {
		MainActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再点击一次即可退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
